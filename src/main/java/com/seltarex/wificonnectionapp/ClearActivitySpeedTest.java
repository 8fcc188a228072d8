/*
 * Displays speed test results handed over in the launching Intent: ping, download and upload as
 * text, and the download speed on a needle gauge. The unit suffix picks the dial image and the
 * scale, Mbps through getDegree and Kbps through getDegreeKB, and the chosen angle is animated
 * from last_degree. It also loads, from one shared AdRequest, a banner ad that slides in on load
 * and an interstitial ad. The back image shows the interstitial, and the system back key returns
 * to WifiConnectActivity.
 */
package com.seltarex.wificonnectionapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class ClearActivitySpeedTest extends Activity {
    private ImageView back;
    LinearLayout layoutAds;
    RelativeLayout lytSpeedometer;
    private TextView txtPing, txtDownload, txtUpload, txtShowDownload;
    private ImageView needle,bgTester;
    /**
     * Angle where the previous needle animation ended, so the next one starts from there. It
     * starts at 0, which is the gauge's 1 Mbps or 100 Kbps mark.
     */
    private int last_degree = 0;
    private int cur_degree = 0;
    private String pingResult;
    private String downloadResult;
    private String uploadResult;
    private String suffixDownload;
    private double speedDownload;
    InterstitialAd intAd;
    AdView adView;
    AdRequest adRequest;
    String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_view_speedtest);

        Intent intent = getIntent();
        pingResult = intent.getStringExtra("pingResult");
        downloadResult = intent.getStringExtra("downloadResult");
        uploadResult = intent.getStringExtra("uploadResult");
        suffixDownload = intent.getStringExtra("suffixDownload");
        // A missing speed extra reads as 0, which maps to -30 degrees on either scale.
        speedDownload = intent.getDoubleExtra("speedDownload", 0.00);

        txtPing = (TextView) findViewById(R.id.txt_ping);
        txtDownload = (TextView) findViewById(R.id.txt_download);
        txtUpload = (TextView) findViewById(R.id.txt_upload);

        lytSpeedometer = (RelativeLayout) findViewById(R.id.lyt_speedometer);
        txtShowDownload = (TextView) findViewById(R.id.textViewDownload);
        needle = (ImageView) findViewById(R.id.needle);
        bgTester = (ImageView) findViewById(R.id.tester);

        layoutAds = (LinearLayout) findViewById(R.id.ads_layout2);

        back = (ImageView) findViewById(R.id.ib_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClearActivitySpeedTest.this.finish();
                // intAd is assigned near the end of onCreate; a click can only arrive after
                // onCreate returns, so it is set by then.
                intAd.show();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });

        // suffixDownload must be present, since equals is called on it. Any suffix other than
        // these two leaves the needle and dial as the layout defines them.
        if (suffixDownload.equals("Mbps")) {
            needle.setVisibility(View.VISIBLE);
            bgTester.setImageResource(R.drawable.meter_mbps);
            // The cast drops the fraction: for example, 7.9 Mbps is drawn as 7, at 102 degrees.
            startAnimationMB((int) speedDownload);
        } else if (suffixDownload.equals("Kbps")) {
            needle.setVisibility(View.VISIBLE);
            bgTester.setImageResource(R.drawable.meter_kbps);
            startAnimationKB((int) speedDownload);
        }
        txtShowDownload.setText("Wifi Speed increased by");

        txtPing.setText(pingResult);
        txtDownload.setText(downloadResult);
        txtUpload.setText(uploadResult);

        date = new SimpleDateFormat("yyyy").format(new Date());
        adRequest = new AdRequest.Builder()
                .setBirthday(new GregorianCalendar(Integer.parseInt(date)-14, 1, 1).getTime())
                .tagForChildDirectedTreatment(true)
                .build();

        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);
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

        intAd = new InterstitialAd(ClearActivitySpeedTest.this);
        intAd.setAdUnitId(getResources().getString(R.string.inter));
        intAd.loadAd(adRequest);
    }

    private void startAnimationMB(int speed) {
        cur_degree = getDegree(speed);
        // A pivot x of 1 relative to self turns the needle about the midpoint of its right edge.
        RotateAnimation rotateAnimation = new RotateAnimation(last_degree, cur_degree,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.5f);
        // fillAfter keeps the needle at the end angle instead of snapping back to the start.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1000);
        last_degree = cur_degree;
        needle.startAnimation(rotateAnimation);
    }

    private void startAnimationKB(int speed) {
        cur_degree = getDegreeKB(speed);
        RotateAnimation rotateAnimation = new RotateAnimation(last_degree, cur_degree,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1000);
        last_degree = cur_degree;
        needle.startAnimation(rotateAnimation);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; WifiConnectActivity is then started
        // in its place.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), WifiConnectActivity.class));
        finish();
    }

    /**
     * Maps Mbps to a needle angle, and the first matching band wins on shared edges. Examples: 0
     * gives -30, 1 gives 0, 4 gives 60 + 15 = 75, 7 gives 60 + 105/2.5 = 102, 20 gives 150 and 40
     * gives 195.
     * Above 50, or negative, gives 210.
     */
    private int getDegree(double speed) {
        // Callers pass whole numbers, so of the first band only 0 is reached. Neighbouring bands
        // agree where they meet: 3 gives 60, 5 gives 90, 10 gives 120, 30 gives 180, and 50 gives
        // 210, the same as the fallback.
        if (speed >= 0 && speed < 1) {
            return -(30 - (int) (speed * 30));
        } else if (speed >= 1 && speed <= 3) {
            return (int) ((speed * 15) / 0.5) - 30;
        } else if (speed >= 3 && speed <= 5) {
            return (int) (speed * 15) + 15;
        } else if (speed >= 5 && speed <= 10) {
            return (int) (60 + (speed * 15) / 2.5);
        } else if (speed >= 10 && speed <= 30) {
            return (int) (90 + (speed * 15) / 5);
        } else if (speed >= 30 && speed <= 50) {
            return (int) (120 + (speed * 15) / 10) + 15;
        } else {
            return 210;
        }
    }

    /**
     * Same curve as getDegree with speeds scaled by 100, so 100 Kbps sits where 1 Mbps does.
     * Examples: 50 gives -(30 - 15) = -15, 200 gives 60 - 30 = 30, 400 gives 60 + 15 = 75, 2000
     * gives 90 + 60 = 150, and 5000 gives 120 + 75 + 15 = 210. Above 5000, or negative, gives 210.
     */
    private int getDegreeKB(double speed) {
        if (speed >= 0 && speed <= 100) {
            return -(30 - (int) ((speed * 30) / 100));
        } else if (speed >= 100 && speed <= 300) {
            return (int) ((speed * 15) / 50) - 30;
        } else if (speed >= 300 && speed <= 500) {
            return (int) ((speed * 15) / 100) + 15;
        } else if (speed >= 500 && speed <= 1000) {
            return (int) (60 + (speed * 15) / 250);
        } else if (speed >= 1000 && speed <= 3000) {
            return (int) (90 + (speed * 15) / 500);
        } else if (speed >= 3000 && speed <= 5000) {
            return (int) (120 + (speed * 15) / 1000) + 15;
        } else {
            return 210;
        }
    }
}
