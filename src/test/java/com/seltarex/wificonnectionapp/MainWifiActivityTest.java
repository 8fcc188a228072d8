/*
 * Checks the home screen's network name, panels, pulse animation, radio switching and rate-us
 * sheet, each test running after Host.connect. launch is also the entry point that the other test
 * classes use. sendWifiState reproduces the system's Wi-Fi state broadcast so the screen's
 * receivers react as they would on a device.
 */
package com.seltarex.wificonnectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home screen as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainWifiActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.connect();
    }

    /** Launches the home screen as a new process would, with no launch counted yet in it. */
    static MainWifiActivity launch() {
        // Resetting this static flag makes the activity count a launch, as a new process would.
        MainWifiActivity.valueOfLaunchCountModified = false;
        return Robolectric.buildActivity(MainWifiActivity.class).setup().get();
    }

    @Test
    public void wifiOnShowsSsidTwoSecondsAfterScanAndEnablesPanels() {
        MainWifiActivity activity = launch();
        TextView name = activity.findViewById(R.id.name_wifi);
        assertEquals("Waiting...", name.getText().toString());
        assertFalse(activity.findViewById(R.id.rl_bottom).isEnabled());

        // At 1900 ms the name still reads Waiting, and at 2100 ms it shows the SSID, so the delay
        // lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals("Waiting...", name.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Host.SSID, name.getText().toString());
        assertTrue(activity.findViewById(R.id.rl_bottom).isEnabled());
        assertTrue(activity.findViewById(R.id.rl_scan).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_disable).getVisibility());
    }

    @Test
    public void destroyingTheHomeScreenEndsThePulse() {
        // Runs the whole lifecycle through destroy before sampling alpha; if the pulse were still
        // running, alpha would change over the next 400 ms.
        MainWifiActivity activity = Robolectric.buildActivity(MainWifiActivity.class).setup().pause().stop().destroy().get();
        View border = activity.findViewById(R.id.home_cicle_border);
        float alpha = border.getAlpha();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(alpha, border.getAlpha(), 0);
    }

    @Test
    public void wifiOffShowsOverlayAndButtonsSwitchRadio() {
        // The radio is turned off before launch, so the overlay shows from the start.
        Host.wifi().setWifiEnabled(false);
        MainWifiActivity activity = launch();
        assertEquals("No Connected", ((TextView) activity.findViewById(R.id.name_wifi)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_disable).getVisibility());

        // The overlay button turns the radio on and hides the overlay at once, before any
        // broadcast.
        activity.findViewById(R.id.btnOnWifi).performClick();
        assertTrue(Host.wifi().isWifiEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_disable).getVisibility());
        // The checkbox follows the radio only once the state broadcast arrives.
        sendWifiState(WifiManager.WIFI_STATE_ENABLED);
        CheckBox toggle = activity.findViewById(R.id.checkBox_selected);
        assertTrue(toggle.isChecked());

        // Clicking the toggle switches the radio off, and the disabled broadcast brings back the
        // overlay and the "No Connected" name.
        toggle.performClick();
        assertFalse(Host.wifi().isWifiEnabled());
        sendWifiState(WifiManager.WIFI_STATE_DISABLED);
        assertEquals("No Connected", ((TextView) activity.findViewById(R.id.name_wifi)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_disable).getVisibility());
    }

    static void sendWifiState(int state) {
        // Sent through the application so any registered receiver gets it; the idle call then runs
        // delivery on the main looper.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutShowsManifestVersionName() throws Exception {
        // Row 9 opens About, whose version text must match the manifest's version name.
        Activity about = Host.start(DrawerAndRatingTest.tapRow(launch(), 9));
        assertEquals("1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
    }

    @Test
    public void openBottomSheetShowsRateUsSheet() {
        MainWifiActivity activity = launch();
        // The sheet becomes the latest dialog, which is what the lookup below relies on.
        activity.openBottomSheet();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(activity.getString(R.string.rate_us),
                ((TextView) sheet.findViewById(R.id.rate_us_text)).getText().toString());
    }
}
