/*
 * Tests the screens opened from the drawer and the home screen. Each test starts from a connected,
 * launched home screen whose two-second name delay has already passed. row opens a drawer row and
 * builds the activity it starts, and Host.next builds whatever an activity started last.
 */
package com.seltarex.wificonnectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screens that the drawer and the home screen open. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * One home screen per test, shared by every row and panel click in that test.
     */
    private MainWifiActivity main;

    @Before
    public void setUp() throws Exception {
        Host.connect();
        main = MainWifiActivityTest.launch();
        // 2100 ms covers the home screen's two-second delay, so the panels are enabled by the time
        // they are clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    private Activity row(int position) throws Exception {
        return Host.start(DrawerAndRatingTest.tapRow(main, position));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void wifiInformationShowsTheConnection() throws Exception {
        Activity info = row(1);
        assertEquals("SSID: HomeNet\nBSSID: " + Host.BSSID + "\nIP: 127.0.0.1\nLink speed: 72 Mbps"
                + "\nSignal level: -50 dBm\nFrequency: 2437 MHz", text(info, R.id.wifi_info));
        // The back button finishes the screen.
        info.findViewById(R.id.ib_back).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void scanPanelShowsTheSecurityOfTheConnectedNetwork() throws Exception {
        // The scan panel opens a security screen that names the connected SSID and reads WPA2 from
        // the scan result's capabilities.
        main.findViewById(R.id.rl_scan).performClick();
        Activity security = Host.next(main);
        assertEquals(Host.SSID, text(security, R.id.wifi_name));
        assertEquals("WPA2", text(security, R.id.wifi_security));
    }

    @Test
    public void feedbackGoesToAnEmailAndAnEmptyMessageNowhere() throws Exception {
        Activity feedback = row(5);
        // Sending an empty message shows a toast and starts nothing.
        feedback.findViewById(R.id.btn_send).performClick();
        assertEquals(feedback.getString(R.string.empty_feedback), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).getNextStartedActivity());

        ((EditText) feedback.findViewById(R.id.feedback_message)).setText("Works well");
        feedback.findViewById(R.id.btn_send).performClick();
        Intent email = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + feedback.getString(R.string.feedback_support_email), email.getDataString());
        assertEquals("Works well", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void updateShowsTheVersionAndOpensTheStorePage() throws Exception {
        Activity about = row(9);
        // About's update button opens the update screen, which shows the version and links to this
        // package's store page.
        about.findViewById(R.id.btn_update).performClick();
        Activity update = Host.next(about);
        assertEquals("1.0", text(update, R.id.app_version));
        update.findViewById(R.id.btn_store).performClick();
        assertEquals("market://details?id=" + update.getPackageName(),
                shadowOf(update).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsOpenTheDevicesWifiSettings() throws Exception {
        Activity settings = row(8);
        settings.findViewById(R.id.btn_wifi_settings).performClick();
        // The settings button hands off to the system's Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void licenseButtonShowsTheShippedUserAgreement() throws Exception {
        main.findViewById(R.id.license_button).performClick();
        Activity agreement = Host.next(main);
        // The web view loads USER_AGREEMENT_URL, and the bundled user_agreement.html asset must
        // open with a readable, non-zero first byte.
        assertEquals(UserAgreementActivity.USER_AGREEMENT_URL,
                shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(agreement.getAssets().open("user_agreement.html").read() > 0);
    }
}
