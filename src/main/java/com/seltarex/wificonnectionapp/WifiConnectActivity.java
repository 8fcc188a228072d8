/*
 * Builds a list from the scan results WifiManager holds when the screen is created, one row per
 * result with its SSID and signal level. A tap picks the result at the same position.
 * WifiSecurityActivity.getSecurity then decides whether the network is joined at once as open or
 * whether askKey first asks for a key. connect adds a network configuration, enables it and moves
 * straight on to AutoConnectActivity.
 */
package com.seltarex.wificonnectionapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the networks of the last scan. A tap connects to one, asking for the key of a secured
 * network, and then shows AutoConnectActivity.
 */
public class WifiConnectActivity extends Activity {

    private ImageButton ib_back;
    private ListView listWifi;
    private WifiManager wifiManager;
    private List<ScanResult> scanResults;
    /**
     * Holds the activity itself, so the dialog and the toasts get an activity context; an
     * AlertDialog needs one to attach its window.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wifi_connect);
        mContext = this;

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The scan list is taken only once. The rows show whatever the last scan found, and they
        // stay fixed while the screen is open.
        scanResults = wifiManager.getScanResults();
        List<String> rows = new ArrayList<String>();
        for (ScanResult result : scanResults) {
            // Rows are added in the order of scanResults, so the click handler can use the row
            // position as an index into that list; row 2, for example, maps to scanResults.get(2).
            rows.add(result.SSID + "  " + result.level + " dBm");
        }
        listWifi = (ListView) findViewById(R.id.list_wifi);
        listWifi.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        listWifi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScanResult result = scanResults.get(position);
                if ("Open".equals(WifiSecurityActivity.getSecurity(result))) {
                    connect(result, null);
                } else {
                    askKey(result);
                }
            }
        });

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WifiConnectActivity.this.finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });
    }

    private void askKey(final ScanResult result) {
        final EditText key = new EditText(mContext);
        // The password variation masks the key as it is typed.
        key.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(mContext)
                .setTitle(result.SSID)
                .setView(key)
                .setPositiveButton(R.string.connect, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes on either button, so an empty key only shows a toast,
                        // and the user must tap the network again.
                        if (key.length() == 0) {
                            Toast.makeText(mContext, R.string.empty_key, Toast.LENGTH_SHORT).show();
                        } else {
                            connect(result, key.getText().toString());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * A null key joins an open network.
     */
    private void connect(ScanResult result, String key) {
        // WifiConfiguration wants the SSID in double quotes, so a scan name MyNet becomes "MyNet".
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + result.SSID + "\"";
        // An open network uses key management NONE and no key. A WEP network also uses NONE but
        // puts the key, quoted as text, in slot 0. Every other network, that is WPA or WPA2, gets
        // the key as a quoted pre-shared passphrase.
        if (key == null) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if ("WEP".equals(WifiSecurityActivity.getSecurity(result))) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepKeys[0] = "\"" + key + "\"";
        } else {
            config.preSharedKey = "\"" + key + "\"";
        }
        // addNetwork returns the new network id, and enableNetwork with true asks the system to
        // connect to that network at once.
        wifiManager.enableNetwork(wifiManager.addNetwork(config), true);
        // The next screen starts right away; whether the join succeeds is not checked here.
        startActivity(new Intent(mContext, AutoConnectActivity.class));
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }
}
