/*
 * Lets the user start or stop a Wi-Fi hotspot with a chosen network name and either no security or
 * a WPA-PSK password, with a banner ad at the top. The spinner position is stored in securityType
 * and enables the password views only when it is not 0. StartHotspot validates the fields, then
 * either builds a WifiConfiguration and has WifiApControl enable the access point, or disables it.
 * wifiOpen and the button label record which state the screen believes it is in. On Android 6.0
 * and later, onCreate also opens the system screen for granting permission to write settings when
 * that permission is not yet granted.
 */
package com.seltarex.wificonnectionapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.seltarex.wificonnectionapp.wificonnector.WifiApControl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class HotSpotActivity extends AppCompatActivity {
    /**
     * True while the screen believes the access point is on; StartHotspot uses it to choose
     * between starting and stopping.
     */
    boolean wifiOpen;
    Button start_btn;
    ImageButton ib_back;
    /**
     * Spinner position: 0 is an open network and 1 is WPA-PSK. The length and empty-key checks
     * apply only to 1.
     */
    int securityType;
    /**
     * net_id is assigned by IsEmptyField and the start helpers, not in onCreate.
     */
    EditText s_key, pass_key, net_id;
    Spinner spinner;
    AdView adView;
    String date;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotspot);

        date = new SimpleDateFormat("yyyy").format(new Date());
        adRequest = new AdRequest.Builder()
                .setBirthday(new GregorianCalendar(Integer.parseInt(date)-14, 1, 1).getTime())
                .tagForChildDirectedTreatment(true)
                .build();

        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HotSpotActivity.this.finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });

        start_btn = (Button)findViewById(R.id.start_btn);

        spinner = (Spinner) findViewById(R.id.spinner);
        final TextView pass_txt = (TextView) findViewById(R.id.pass_text);
        pass_key = (EditText) findViewById(R.id.key_input);
        final CheckBox pass_checkBox = (CheckBox) findViewById(R.id.checkBox);
        // Same view as pass_key, so both names refer to the one password field.
        s_key = (EditText) findViewById(R.id.key_input);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.SecurityType, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                securityType = position;
                // Position 0 means an open network, so the password label, field and show-password
                // box are disabled.
                if (position == 0) {
                    pass_txt.setEnabled(false);
                    pass_key.setEnabled(false);
                    pass_checkBox.setEnabled(false);
                } else {
                    pass_txt.setEnabled(true);
                    pass_key.setEnabled(true);
                    pass_checkBox.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                securityType = 0;
            }
        });
        pass_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    s_key.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    s_key.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // onCreate does not wait for the user to answer; the rest of the screen is set up at
            // once.
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        // Sets the button label and wifiOpen from the AP state reported by WifiApControl.
        wifiOpen = false;
        setSwitchHotSpotState();
    }

    public void setSwitchHotSpotState(){
        WifiApControl wifiControl = WifiApControl.getApControl((WifiManager)this.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        // A null controller is treated the same as a disabled access point.
        if (wifiControl != null && wifiControl.isWifiApEnabled()){
            start_btn.setText("Stop");
            wifiOpen = true;
        } else{
            start_btn.setText("Start");
            wifiOpen = false;

        }
    }

    public void StartHotspot(View view){
        // Besides validating, IsEmptyField assigns net_id, which both branches below use, so it
        // has to run first.
        if (IsEmptyField())
            return;

        // Only WPA keys are length-checked: 7 characters are rejected and 8 pass.
        if ((s_key.length() < 8) && (securityType == 1)){
            s_key.setTextColor(Color.RED);
            Toast.makeText(getApplicationContext(), "Password length must be greater than 8", Toast.LENGTH_SHORT).show();
            return;
        }
        // Restores the normal colour after an earlier rejection turned the key red.
        s_key.setTextColor(Color.DKGRAY);

        if (!wifiOpen) {
            switch (securityType) {
                case 0:
                    startOpenHotSpot();
                    break;
                case 1:
                    startWPAHotSpot();
                    break;
            }
            start_btn.setText("Stop");
            // The name, key and spinner stay locked while the access point is on and are unlocked
            // when it is stopped.
            net_id.setEnabled(false);
            pass_key.setEnabled(false);
            spinner.setEnabled(false);
        }else {
            net_id.setEnabled(true);
            pass_key.setEnabled(true);
            spinner.setEnabled(true);

            start_btn.setText("Start");
            // wifiOpen is cleared here directly, while the start helpers set it to true.
            wifiOpen = false;
            turnOnOffHotspot(new WifiConfiguration(), this.getApplicationContext(), false);

        }
    }

    private void startOpenHotSpot(){
        WifiManager manager = (WifiManager)this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi client mode is switched off before the access point is requested.
        manager.setWifiEnabled(false);
        WifiConfiguration wifiConfig = new WifiConfiguration();
        net_id = (EditText)findViewById(R.id.netid_input);
        wifiConfig.SSID = net_id.getText().toString();
        turnOnOffHotspot(wifiConfig, this.getApplicationContext(), true);
        wifiOpen = true;
    }

    private void startWPAHotSpot(){
        WifiManager manager = (WifiManager)this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        manager.setWifiEnabled(false);
        WifiConfiguration wifiConfig = new WifiConfiguration();
        net_id = (EditText)findViewById(R.id.netid_input);
        EditText key = (EditText)findViewById(R.id.key_input);
        wifiConfig.SSID = net_id.getText().toString();
        // WPA_PSK key management, with the typed key as the pre-shared key; the SSID is passed as
        // typed, without added quotes.
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifiConfig.preSharedKey = key.getText().toString();
        turnOnOffHotspot(wifiConfig, this.getApplicationContext(), true);
        wifiOpen = true;
    }

    /**
     * Returns true and shows a toast when the network name is empty, or when the key is empty with
     * WPA selected; an empty key with an open network passes.
     */
    private boolean IsEmptyField(){
        net_id = (EditText)findViewById(R.id.netid_input);
        EditText key = (EditText)findViewById(R.id.key_input);

        if ((net_id.getText().length() == 0) || ((key.getText().length() == 0) && (securityType == 1))){
            Toast.makeText(getApplicationContext(), "Please fill the empty fields", Toast.LENGTH_SHORT).show();
            return true;
        }
        else
            return false;
    }

    /**
     * Static, so it can be called with any Context; it does nothing when
     * WifiApControl.getApControl returns null. It is called with open set to true to start and
     * false to stop.
     */
    public static void turnOnOffHotspot(WifiConfiguration config, Context mContext, boolean open){
        WifiApControl wifiControl = WifiApControl.getApControl((WifiManager)mContext.getSystemService(Context.WIFI_SERVICE));
        if(wifiControl != null)
            wifiControl.setWifiApEnabled(config, open);
    }
}
