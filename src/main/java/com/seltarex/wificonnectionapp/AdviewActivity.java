/*
 * Shows a banner ad, which slides into view once it loads, and preloads an interstitial ad that is
 * shown when the user leaves through the back button. InitUi builds one child-directed AdRequest
 * and uses it for both ads, then looks up the layouts and wires the back button. The back button
 * finishes this screen and opens WifiConnectActivity before showing the interstitial.
 */
package com.seltarex.wificonnectionapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class AdviewActivity extends Activity {

    private CircleProgressBar solid_progress;
    AdView adView;
    private Context mContext;
    AdRequest adRequest;
    private ImageButton ib_back;
    LinearLayout layoutAds;
    /**
     * Current year as four digits, parsed back into an int for the ad request birthday.
     */
    String date;
    private InterstitialAd intAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView (R.layout.activity_ad_view);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        mContext = this;
        InitUi();
    }

    private void InitUi(){

        date = new SimpleDateFormat("yyyy").format(new Date());
        // Calendar months are zero-based, so month 1 is February: for year Y the birthday is
        // February 1 of Y minus 14.
        adRequest = new AdRequest.Builder()
                .setBirthday(new GregorianCalendar(Integer.parseInt(date)-14, 1, 1).getTime())
                .tagForChildDirectedTreatment(true)
                .build();

        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);
        // The callback reads layoutAds, which is assigned later in InitUi. This works because the
        // load completes asynchronously, after InitUi has returned.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_ads);
                adView.setVisibility(View.VISIBLE);
                layoutAds.startAnimation(animation);
            }
        });

        //Interstitial ads

        intAd = new InterstitialAd(AdviewActivity.this);
        intAd.setAdUnitId(getResources().getString(R.string.inter));
        intAd.loadAd(adRequest);

        solid_progress = (CircleProgressBar)findViewById(R.id.solid_progress);

        layoutAds = (LinearLayout) findViewById(R.id.ads_layout2);

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdviewActivity.this.finish();
                Intent i = new Intent(mContext, WifiConnectActivity. class);
                startActivity(i);
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                // The interstitial loaded above with the shared request is shown only here, after
                // the next screen has been started.
                intAd.show();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
}
