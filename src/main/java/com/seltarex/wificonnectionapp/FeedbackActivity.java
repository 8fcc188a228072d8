/*
 * Collects a feedback message and, once it is non-empty, hands it to an e-mail app as a new
 * message to the support address, with the app name as subject. The back button closes the screen
 * with a slide to the right.
 */
package com.seltarex.wificonnectionapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

/**
 * Hands the user's message to an e-mail app, addressed to the support address.
 */
public class FeedbackActivity extends Activity {

    private ImageButton ib_back;
    private EditText message;
    private Button btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);

        message = (EditText) findViewById(R.id.feedback_message);
        btnSend = (Button) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty message stops here with a toast, so no blank e-mail is ever started.
                if (message.length() == 0) {
                    Toast.makeText(FeedbackActivity.this, R.string.empty_feedback, Toast.LENGTH_SHORT).show();
                    return;
                }
                // ACTION_SENDTO with a mailto URI is resolved only by apps that handle e-mail, and
                // the subject and message text travel to that app as extras.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_support_email)));
                email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                email.putExtra(Intent.EXTRA_TEXT, message.getText().toString());
                startActivity(email);
            }
        });

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedbackActivity.this.finish();
                // The transition is set straight after finish so that it replaces the default
                // animation for this close.
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });
    }
}
