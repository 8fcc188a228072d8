/*
 * Shows the SSID of the network the device is now joined to, read once when the screen is created,
 * with its surrounding double quotes removed.
 */
package com.seltarex.wificonnectionapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Shows the network now connected; its back button leads on to AdviewActivity.
 */
public class SuccessActivity extends Activity {

    private ImageButton ib_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_success);

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ((TextView) findViewById(R.id.wifi_name)).setText(wifiManager.getConnectionInfo().getSSID().replace("\"", ""));

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button does not return to the previous screen: it finishes this one and
                // starts AdviewActivity in its place, without the slide transition the other
                // screens use.
                SuccessActivity.this.finish();
                startActivity(new Intent(SuccessActivity.this, AdviewActivity.class));
            }
        });
    }
}
