/*
 * Drives the home screen's navigation drawer and its rating prompt under Robolectric, with every
 * test starting from a connected Wi-Fi set up by Host.connect. Screens are launched through
 * MainWifiActivityTest.launch, so each launch counts as a fresh process. tapRow is shared with the
 * other test classes, which build the screen it returns.
 */
package com.seltarex.wificonnectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;

import com.seltarex.wificonnectionapp.fragment.NavigationDrawerFragment;
import com.seltarex.wificonnectionapp.utils.PersistentUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The navigation drawer and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class DrawerAndRatingTest {

    @Before
    public void setUp() throws Exception {
        // Rows such as the speed test behave differently with Wi-Fi off, so every test begins
        // connected.
        Host.connect();
    }

    /**
     * The fragment is looked up by its layout id, and callers rely on its view being the ListView
     * of rows.
     */
    private static NavigationDrawerFragment drawer(Activity activity) {
        return (NavigationDrawerFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_drawer);
    }

    /** Opens the drawer, taps a row, and returns what the row started once the drawer has closed. */
    static Intent tapRow(MainWifiActivity activity, int position) {
        ((DrawerLayout) activity.findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false);
        // Opening without animation makes the drawer open at once, so this check needs no frames
        // drawn.
        assertTrue(drawer(activity).isDrawerOpen());
        ListView rows = (ListView) drawer(activity).getView();
        // The row view comes from the adapter, so the click carries a real view; the id passed is
        // simply the position.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        // One second of drawn frames lets the closing slide finish, and isDrawerOpen turns false
        // only after that.
        Host.drawFrames(activity, 1000);
        assertFalse(drawer(activity).isDrawerOpen());
        // Taking the next started intent consumes it, so each call sees only its own row's start;
        // the result is null when the row started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String startedClass(MainWifiActivity activity, int position) {
        // This fails for rows whose intent has no component, which is why rows 4 and 6 are checked
        // through tapRow instead.
        return tapRow(activity, position).getComponent().getClassName();
    }

    @Test
    public void everyRowStartsItsScreenAndClosesTheDrawer() {
        MainWifiActivity activity = MainWifiActivityTest.launch();
        ListView rows = (ListView) drawer(activity).getView();
        // Ten rows; positions 0 to 9 match the screens checked below, in order.
        assertEquals(10, rows.getCount());
        assertEquals(ScanActivitySpeedTest.class.getName(), startedClass(activity, 0));
        assertEquals(ResultActivity.class.getName(), startedClass(activity, 1));
        assertEquals(HotSpotActivity.class.getName(), startedClass(activity, 2));
        assertEquals(NetworkMapActivity.class.getName(), startedClass(activity, 3));
        // Row 4 starts a chooser, so it is identified by its action rather than a class.
        assertEquals(Intent.ACTION_CHOOSER, tapRow(activity, 4).getAction());
        assertEquals(FeedbackActivity.class.getName(), startedClass(activity, 5));
        // Row 6 opens this package's store page through its market URI.
        assertEquals("market://details?id=" + activity.getPackageName(), tapRow(activity, 6).getDataString());
        assertEquals(UpdateActivity.class.getName(), startedClass(activity, 7));
        assertEquals(SettingActivity.class.getName(), startedClass(activity, 8));
        assertEquals(AboutActivity.class.getName(), startedClass(activity, 9));
    }

    @Test
    public void speedTestRowWithWifiOffShowsNoConnect() {
        MainWifiActivity activity = MainWifiActivityTest.launch();
        ((CheckBox) activity.findViewById(R.id.checkBox_selected)).performClick();
        assertNull(tapRow(activity, 0));
        assertEquals("No Connect", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesAnOpenDrawer() {
        MainWifiActivity activity = MainWifiActivityTest.launch();
        ((DrawerLayout) activity.findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false);
        // Back with the drawer open must close the drawer rather than finish the activity.
        activity.onBackPressed();
        Host.drawFrames(activity, 1000);
        assertFalse(drawer(activity).isDrawerOpen());
        assertFalse(activity.isFinishing());
    }

    /**
     * Each call counts as one new launch; the result is null when that launch showed no dialog.
     */
    private static Dialog launchAndGetPrompt() {
        MainWifiActivityTest.launch();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void everyFourthLaunchPromptsUntilTheUserRates() {
        // Launches 1 to 3 show nothing, and the fourth shows the prompt.
        for (int launch = 1; launch < 4; launch++) {
            assertNull(launchAndGetPrompt());
        }
        Dialog prompt = launchAndGetPrompt();
        assertTrue(prompt.isShowing());

        ((RatingBar) prompt.findViewById(R.id.rating_bar)).setRating(5);
        // Setting a rating dismisses the prompt and records that the user has rated.
        assertFalse(prompt.isShowing());
        assertTrue(PersistentUser.isRating(prompt.getContext()));
        // Clears the remembered dialog so later lookups return null unless a new one appears.
        ShadowDialog.reset();
        // Launches 5 to 8 include the eighth, which would otherwise prompt again, so this shows
        // that rating ends the cycle.
        for (int launch = 5; launch <= 8; launch++) {
            assertNull(launchAndGetPrompt());
        }
    }

    @Test
    public void reopeningInOneProcessCountsNoNewLaunchAndShowsNoPrompt() {
        assertNull(launchAndGetPrompt());
        for (int reopen = 2; reopen <= 3; reopen++) {
            // Building the activity directly leaves valueOfLaunchCountModified set from the first
            // launch, so the activity treats these openings as the same process.
            Robolectric.buildActivity(MainWifiActivity.class).setup();
            assertNull(ShadowDialog.getLatestDialog());
        }
        // Three openings leave the stored count at 1.
        assertEquals(1, MainWifiActivity.preferences.getInt("launchCount", 0));
    }

    @Test
    public void fiveStarsOpenTheStorePageAndThreeAnEmail() {
        MainWifiActivity activity = MainWifiActivityTest.launch();
        // ShowDialog shows the prompt directly, without regard to the launch count.
        activity.ShowDialog();
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar)).setRating(5);
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.ShowDialog();
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar)).setRating(3);
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + activity.getString(R.string.feedback_support_email), email.getDataString());
    }
}
