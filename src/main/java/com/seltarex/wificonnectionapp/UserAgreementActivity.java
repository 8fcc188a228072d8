/*
 * Loads a bundled HTML page into a WebView when the screen is created. The back button finishes
 * with a slide to the right.
 */
package com.seltarex.wificonnectionapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;

/**
 * Shows the user agreement that ships in the app's assets.
 */
public class UserAgreementActivity extends Activity {

    public static final String USER_AGREEMENT_URL = "file:///android_asset/user_agreement.html";
    private ImageButton ib_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_agreement);

        ((WebView) findViewById(R.id.web_view)).loadUrl(USER_AGREEMENT_URL);

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserAgreementActivity.this.finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });
    }
}
