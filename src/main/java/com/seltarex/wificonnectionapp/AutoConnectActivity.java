/*
 * Simulates an automatic connection: it spins an image for a fixed time, then opens
 * SuccessActivity and closes itself, with no network work in between. onCreate must call InitUi
 * before simulateProgress, since the animation runs on the view that InitUi looks up.
 */
package com.seltarex.wificonnectionapp;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

public class AutoConnectActivity extends Activity {

    private ImageButton ib_back;
    private ImageView im_rudder;
    ValueAnimator animator;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView (R.layout.activity_auto_connect);
        mContext = this;
        InitUi();
        simulateProgress();
    }

    private void InitUi() {
        im_rudder = (ImageView)findViewById(R.id.im_rudder);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back leaves with the slide-right transition instead of waiting for the
                // animation.
                AutoConnectActivity.this.finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });
    }

    private void simulateProgress() {
        // Pivots of 0.5 relative to the view turn it about its own centre, one full turn per
        // cycle.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Two repeats give three cycles, so at 1500 ms each the success screen opens after about
        // 4.5 seconds.
        rotateAnimation.setRepeatCount(2);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starting SuccessActivity and then finishing keeps this screen out of the back
                // stack, so going back from the success screen does not replay the animation.
                Intent i =new Intent(AutoConnectActivity.this, SuccessActivity.class);
                startActivity(i);
                finish();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        im_rudder.startAnimation(rotateAnimation);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
}
