/*
 * Looks up the current connection, then walks the last scan results for the access point with the
 * same BSSID and turns its capabilities into a security label. The SSID and that label fill two
 * text views. The static getSecurity is also what WifiConnectActivity uses to choose how to join a
 * network.
 */
package com.seltarex.wificonnectionapp;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Shows the connected network's name and its security, read from the last scan's result with the
 * same BSSID.
 */
public class WifiSecurityActivity extends Activity {

    private ImageButton ib_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wifi_security);

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The unknown label stays when no scan result matches, for example when the device is not
        // connected or the access point was missing from the last scan.
        String security = getString(R.string.unknown);
        for (ScanResult result : wifiManager.getScanResults()) {
            // Results with a null BSSID are skipped. The loop does not stop at a match, so if
            // several results share the BSSID, the last one decides.
            if (result.BSSID != null && result.BSSID.equals(wifiInfo.getBSSID())) {
                security = getSecurity(result);
            }
        }
        ((TextView) findViewById(R.id.wifi_name)).setText(wifiInfo.getSSID().replace("\"", ""));
        ((TextView) findViewById(R.id.wifi_security)).setText(security);

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WifiSecurityActivity.this.finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });
    }

    /**
     * Open, WEP, WPA or WPA2, from the capabilities that the scan reports.
     */
    public static String getSecurity(ScanResult result) {
        // Null capabilities are treated as empty text, which ends up as Open.
        String capabilities = result.capabilities == null ? "" : result.capabilities;
        // WPA2 is tested before WPA because the text WPA2 also contains WPA, and RSN marks WPA2 as
        // well. An access point that lists both WPA and WPA2 therefore reports WPA2, and WEP is
        // reached only when no WPA mark is present.
        if (capabilities.contains("WPA2") || capabilities.contains("RSN")) {
            return "WPA2";
        } else if (capabilities.contains("WPA")) {
            return "WPA";
        } else if (capabilities.contains("WEP")) {
            return "WEP";
        }
        return "Open";
    }
}
