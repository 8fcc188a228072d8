/*
 * Shows the installed app's version name and offers two exits: a button that closes this screen
 * and opens UpdateActivity, and a back button that just closes it. onCreate publishes the package
 * name to a static field, reads the version with getVersion, then wires the views in InitUi.
 * getVersion has to run first because InitUi copies versionName into the label.
 */
package com.seltarex.wificonnectionapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class AboutActivity extends Activity {

    Button btnUpdate;
    TextView appVersion;
    private Context mContext;
    private ImageButton ib_back;
    /**
     * Static, so it holds the package name set by the latest onCreate of any instance and can be
     * read from other classes.
     */
    static public  String PACKAGE_NAME;
    String versionName ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        overridePendingTransition (R.anim.slide_in, R.anim.slide_out);
        mContext = this;
        PACKAGE_NAME = this.getPackageName();
        getVersion();
        InitUi();
    }

    private void InitUi() {
        appVersion = (TextView)findViewById(R.id.app_version);
        appVersion.setText(versionName);
        btnUpdate = (Button)findViewById(R.id.btn_update);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing before starting UpdateActivity leaves this screen out of the back
                // stack.
                finish();
                Intent i = new Intent(mContext,UpdateActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });

        ib_back = (ImageButton) findViewById(R.id.ib_back);

        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutActivity.this.finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });
    }

    public void getVersion(){
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure versionName stays unset, so the version label gets no version text.
            Log.e(getClass().getSimpleName(), "Name not found", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
}
