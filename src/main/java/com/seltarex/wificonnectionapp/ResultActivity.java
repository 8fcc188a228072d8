/*
 * Reads the current connection from WifiManager once, when the screen is created, and writes its
 * SSID, BSSID, IP address, link speed, signal level and frequency into one text view. The text is
 * not refreshed while the screen stays open.
 */
package com.seltarex.wificonnectionapp;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Wi-Fi information: the connected network as WifiManager.getConnectionInfo() reports it.
 */
public class ResultActivity extends Activity {

    private ImageButton ib_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_result);

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getSSID wraps a name in double quotes, so they are stripped before display. The IP
        // address is an int stored lowest byte first, and formatIpAddress turns it into dotted
        // form, for example 0x0100A8C0 as 192.168.0.1.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        ((TextView) findViewById(R.id.wifi_info)).setText("SSID: " + wifiInfo.getSSID().replace("\"", "")
                + "\nBSSID: " + wifiInfo.getBSSID()
                + "\nIP: " + Formatter.formatIpAddress(wifiInfo.getIpAddress())
                + "\nLink speed: " + wifiInfo.getLinkSpeed() + " " + WifiInfo.LINK_SPEED_UNITS
                + "\nSignal level: " + wifiInfo.getRssi() + " dBm"
                + "\nFrequency: " + wifiInfo.getFrequency() + " " + WifiInfo.FREQUENCY_UNITS);

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResultActivity.this.finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });
    }
}
