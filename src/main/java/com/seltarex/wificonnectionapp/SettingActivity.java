/*
 * Holds one button that starts the system Wi-Fi settings screen through
 * Settings.ACTION_WIFI_SETTINGS, and a back button that finishes with a slide to the right.
 */
package com.seltarex.wificonnectionapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

/**
 * The app keeps no settings of its own: this screen opens the device's Wi-Fi settings.
 */
public class SettingActivity extends Activity {

    private ImageButton ib_back;
    private Button btnWifiSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);

        btnWifiSettings = (Button) findViewById(R.id.btn_wifi_settings);
        btnWifiSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings screen is started without asking for a result, so this activity
                // does not learn what the user changed there.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.finish();
                // Setting the transition right after finish makes the close slide out to the right
                // instead of using the default animation.
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });
    }
}
