/*
 * Runs the home screen of the Wi-Fi tool. A toolbar check box and a button switch the radio
 * through WifiManager, and a broadcast receiver keeps the screen in step with the radio's state
 * and shows the connected network's name after each scan. A navigation drawer and two tiles open
 * the other screens. onCreate binds every view before setSwitchWifi reads them; onResume registers
 * the receiver and starts a scan, and onPause unregisters it. A pulsing border, a child-directed
 * banner ad and a rating prompt, shown on every fourth counted launch until the user has rated,
 * run alongside.
 */
package com.seltarex.wificonnectionapp;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.seltarex.wificonnectionapp.fragment.NavigationDrawerFragment;
import com.seltarex.wificonnectionapp.ratingstar.FiveStarsDialog;
import com.seltarex.wificonnectionapp.utility.DrawerCallbacks;
import com.seltarex.wificonnectionapp.utils.PersistentUser;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class MainWifiActivity extends AppCompatActivity implements DrawerCallbacks {

    private Toolbar mToolbar;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    Intent intent;
    Context mContext;
    String date;
    /**
     * Static, so the preferences, launch counter and its flag outlive this activity instance and
     * are shared by any later instance in the same process; launchCount mirrors the stored
     * launchCount preference after each increment.
     */
    public static SharedPreferences preferences;
    static int launchCount;
    /**
     * Set once this process's increment has been saved, so recreations skip counting again; it is
     * cleared when the rating prompt is shown, which lets the next onCreate count again.
     */
    public static boolean valueOfLaunchCountModified;

    private AdRequest adRequest;
    private AdView adView;


    int selectedmenu = -1;
    /**
     * Codes passed to SelectedMenu; they must match its case labels 100 and 101.
     */
    int wifiOn = 100;
    int wifiOff = 101;
    private CheckBox checkBox_selected;
    /**
     * 0 while Wi-Fi is on and 1 while it is off, as set by SelectedMenu; the Speed Test drawer
     * entry opens its screen only at 0.
     */
    int checkOpenWifi = 0;
    RelativeLayout layoutDisable;
    WifiInfo wifiInfo;
    WifiManager wifiManager;
    Button btnOnWifi;

    private ImageView home_cicle_border;
    TextView nameWifi;
    private RelativeLayout rl_bottom, rl_scan;

    TextView vendorTextview;
    TextView policyButton;

    private CircleProgressBar solid_progress;
    /**
     * Runs the border pulse; assigned by animateCircle during onCreate and cleared of callbacks in
     * onDestroy.
     */
    Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_wifi_main);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        mContext = this;

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.fragment_drawer);
        mNavigationDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), mToolbar);

        // Google Advertise Config
        date = new SimpleDateFormat("yyyy").format(new Date());
        // The birthday is February 1 of the year fourteen years before the current four-digit year
        // held in date, because Calendar months count from 0.
        adRequest = new AdRequest.Builder()
                .setBirthday(new GregorianCalendar( Integer.parseInt(date) - 14, 1, 1 ).getTime() )
                .tagForChildDirectedTreatment(true)
                .build();
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd( adRequest );

        // The banner is made visible only once an ad has loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                adView.setVisibility( View.VISIBLE);
            }
        });

        // The check box sits inside the toolbar, so it is looked up there. A click updates the
        // disabled overlay at once, then asks WifiManager to switch; the receiver later confirms
        // the real state.
        checkBox_selected = (CheckBox) mToolbar.findViewById(R.id.checkBox_selected);
        checkBox_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox_selected.isChecked()) { // Turn Wifi on
                    SelectedMenu(wifiOn);
                    wifiManager.setWifiEnabled(true);
                } else { // Turn Wifi off
                    SelectedMenu(wifiOff);
                    wifiManager.setWifiEnabled(false);
                }
            }
        });

        // Only turns Wi-Fi on, with the same two steps as the checked branch above.
        btnOnWifi = (Button) findViewById(R.id.btnOnWifi);
        btnOnWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectedMenu(wifiOn);
                wifiManager.setWifiEnabled(true);
            }
        });

        home_cicle_border = (ImageView) findViewById(R.id.home_cicle_border);
        layoutDisable = (RelativeLayout) findViewById(R.id.layout_disable);
        // Bound after the click listeners above that use it; those run only on later clicks, so it
        // is set before any of them can fire.
        wifiManager = ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE));
        wifiInfo = this.wifiManager.getConnectionInfo();
        nameWifi = (TextView) findViewById(R.id.name_wifi);
        // Starts the self-rescheduling border pulse and sets the handler field that onDestroy
        // clears.
        animateCircle();

        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        // Stays disabled until the first delayed scan handler re-enables it; it opens the connect
        // screen with a left slide.
        rl_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WifiConnectActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });

        rl_scan = (RelativeLayout) findViewById(R.id.rl_scan);
        rl_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WifiSecurityActivity.class);
                startActivity(intent);
            }
        });

        vendorTextview = (TextView) findViewById(R.id.vendor_textview);
        vendorTextview.setText(getString(R.string.about_vendor) + " " + getString(R.string.app_name));

        policyButton = (TextView) findViewById(R.id.license_button);
        policyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initUserAgreementWebView();
            }
        });

        // Runs after every view it touches has been bound, and sets the tiles, check box, name
        // text and overlay from the radio's current state.
        setSwitchWifi();

        // Launches are counted only while the user has not rated. Example: a stored 3 becomes 4
        // and is saved, and the flag is set. Because 4 % 4 == 0, the flag is cleared and the
        // prompt shows. Stored values that yield 5 through 7 show nothing.
        if (!PersistentUser.isRating(this)) {
            if (!valueOfLaunchCountModified) {
                preferences = getPreferences(MODE_PRIVATE);
                launchCount = preferences.getInt("launchCount", 0);

                // If commit fails, the flag stays false. The prompt check below is then skipped,
                // and the next onCreate in this process reads and increments the stored value
                // again.
                if (preferences.edit().putInt("launchCount", ++launchCount).commit()) {
                    valueOfLaunchCountModified = true;
                }
                Log.e("launchCount", launchCount + "-" + valueOfLaunchCountModified);
            }

            // Clearing the flag after the prompt means a recreated activity in the same process
            // counts another launch instead of showing the prompt again for the same count.
            if ((launchCount % 4 == 0) && valueOfLaunchCountModified) {
                valueOfLaunchCountModified = false;
                ShowDialog();
                Log.e("launchCountFinish", launchCount + "-" + valueOfLaunchCountModified);
            }
        }
    }

    /**
     * Configures the rating dialog with the feedback address from string resources and calls
     * showAfter with 0.
     */
    public void ShowDialog() {
        FiveStarsDialog dialog = new FiveStarsDialog(
                this, getText(R.string.feedback_support_email).toString());
        dialog.setTitle("Rate your experience")
                .setRateText("How would you rate our app?")
                .setForceMode(false)
                .setUpperBound(4)
                .showAfter(0);
    }

    /**
     * Opens the user agreement screen from the license text link.
     */
    public void initUserAgreementWebView() {
        Intent launchUserAgreement = new Intent(MainWifiActivity.this, UserAgreementActivity.class);
        startActivity(launchUserAgreement);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both filters feed the same receiver, and the single unregisterReceiver in onPause
        // removes it for both. startScan then requests a scan whose results broadcast fills in the
        // network name.
        registerReceiver(this.receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        registerReceiver(this.receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        this.wifiManager.startScan();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops state and scan broadcasts while the screen is in the background.
        unregisterReceiver(this.receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the border pulse, which would otherwise reschedule itself after this screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Positions follow the drawer's item order, 0 to 9, and any other position does nothing. Share
     * and Rating leave the drawer open; every other handled entry closes it after acting.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {

        switch (position) {
            default:
                break;
            case 0: // Speed Test

                // Speed Test needs Wi-Fi on (checkOpenWifi 0); otherwise a toast is shown and no
                // screen opens, though the drawer still closes.
                if (checkOpenWifi == 0)
                {
                    intent = new Intent(mContext, ScanActivitySpeedTest.class);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(mContext, "No Connect", Toast.LENGTH_SHORT).show();
                }
                mNavigationDrawerFragment.closeDrawer();

                break;

            case 1: // Wifi Information
                intent = new Intent(mContext, ResultActivity.class);
                startActivity(intent);
                mNavigationDrawerFragment.closeDrawer();

                break;

            case 2: // HotSpot Mobile
                intent = new Intent(mContext, HotSpotActivity.class);
                startActivity(intent);
                mNavigationDrawerFragment.closeDrawer();
                break;

            case 3: // Network Map
                intent = new Intent(mContext, NetworkMapActivity.class);
                startActivity(intent);
                mNavigationDrawerFragment.closeDrawer();
                break;

            case 4: // Share
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "Your subject here");
                share.putExtra(Intent.EXTRA_TEXT, "Your body here");
                startActivity(Intent.createChooser(share, "Share using"));
                break;

            case 5: // Feedback
                intent = new Intent(mContext, FeedbackActivity.class);
                startActivity(intent);
                mNavigationDrawerFragment.closeDrawer();
                break;

            case 6: // Rating
                // Tries the store app's market URI first, and falls back to the store's web page
                // when no activity can handle it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName())));
                }
                break;

            case 7: // Update
                intent = new Intent(mContext, UpdateActivity.class);
                startActivity(intent);
                mNavigationDrawerFragment.closeDrawer();
                break;

            case 8: // Settings
                intent = new Intent(mContext, SettingActivity.class);
                startActivity(intent);
                mNavigationDrawerFragment.closeDrawer();
                break;

            case 9: // About
                intent = new Intent(mContext, AboutActivity.class);
                startActivity(intent);
                mNavigationDrawerFragment.closeDrawer();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does it leave the screen.
        if (this.mNavigationDrawerFragment.isDrawerOpen()) {
            this.mNavigationDrawerFragment.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Keeps checkOpenWifi and the disabled overlay in step: 100 hides the overlay and marks Wi-Fi
     * on, 101 shows it and marks Wi-Fi off, and any other value changes nothing.
     */
    public void SelectedMenu(int selected) {

        switch (selected) {
            case 100: // Wifi On

                checkOpenWifi = 0;
                layoutDisable.setVisibility(View.GONE);
                break;

            case 101: // Wifi Off

                checkOpenWifi = 1;
                layoutDisable.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

    }

    /**
     * Both branches disable the two tiles, and only the delayed scan handler in receiver enables
     * them again. With Wi-Fi on, the name reads Waiting... until that handler replaces it, and
     * receiver is also registered for scan results; with Wi-Fi off, the overlay is shown.
     */
    public void setSwitchWifi() {

        if (this.wifiManager.isWifiEnabled()) {
            rl_bottom.setEnabled(false);
            rl_scan.setEnabled(false);
            checkBox_selected.setChecked(true);
            registerReceiver(this.receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            nameWifi.setText("Waiting...");
            Log.e("Wifi ", "Enabled");

        } else {
            rl_bottom.setEnabled(false);
            rl_scan.setEnabled(false);
            checkBox_selected.setChecked(false);
            nameWifi.setText("No Connected");
            Log.e("Wifi ", "Disabled");
            layoutDisable.setVisibility(View.VISIBLE);
        }

    }

    /**
     * onReceive runs on the main thread, so the Handler created inside it posts to the main looper
     * and its runnable may touch views.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {

                // Waits 2000 ms before reading the connection, then enables the tiles whether or
                // not a network name is found.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl_bottom.setEnabled(true);
                        rl_scan.setEnabled(true);

                        wifiInfo = wifiManager.getConnectionInfo();
                        // With no network connected, getSSID returns the placeholder UNKNOWN_SSID,
                        // which is no name to show.
                        if (wifiManager.isWifiEnabled() && !WifiManager.UNKNOWN_SSID.equals(wifiInfo.getSSID())) {
                            // getSSID wraps a UTF-8 name in double quotes, and substring drops the
                            // first and last character, so a quoted "HomeNet" becomes HomeNet.
                            nameWifi.setText(String.format(wifiInfo.getSSID()).substring(1, String.format(wifiInfo.getSSID()).length() - 1));
                            Log.e("Wifi ", String.format(wifiInfo.getSSID()).substring(1, String.format(wifiInfo.getSSID()).length() - 1));
                        }

                    }
                }, 2000);

            }
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // The transitional enabling and disabling states, and the -1 default, fall through
                // without action.
                switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1)) {

                    // Syncing the overlay, then the widgets, then scanning lets the next scan
                    // result fill in the name.
                    case WifiManager.WIFI_STATE_ENABLED:
                        SelectedMenu(wifiOn);
                        setSwitchWifi();
                        wifiManager.startScan();
                        break;

                    // No scan is started here; setSwitchWifi shows No Connected and the overlay.
                    case WifiManager.WIFI_STATE_DISABLED:
                        SelectedMenu(wifiOff);
                        setSwitchWifi();
                        break;
                }
            }
        }
    };

    /**
     * Shows rate_us_dialog as a cancelable, full-width sheet anchored to the bottom edge.
     */
    public void openBottomSheet() {
        View view = getLayoutInflater().inflate(R.layout.rate_us_dialog, null);

        Dialog mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
    }


    /**
     * Every 80 ms alpha is applied, then moved by 0.05. Starting at 0.5, it falls to about 0.15,
     * where being below 0.2 turns it upward. It then climbs to about 1.05, where being above 1.0
     * turns it back. Each swing takes roughly 18 steps, about 1.4 s.
     */
    private void animateCircle() {
        handler = new Handler();
        Runnable runnable = new Runnable()
        {
            // The state lives in the runnable itself, so each run continues from the last value.
            float alpha = 0.5f;
            boolean flag = false;

            @Override
            public void run() {
                home_cicle_border.setAlpha(alpha);

                if (alpha < 0.2f) {
                    flag = true;
                }

                if (alpha > 1.0f) {
                    flag = false;
                }

                if (flag == true) {
                    alpha += 0.05f;
                }else {
                    alpha -= 0.05f;
                }

                // The runnable reschedules itself, so the pulse continues until onDestroy removes
                // it from this handler.
                handler.postDelayed(this, 80);

            }};
        handler.postDelayed(runnable, 80);
    }

}
