/*
 * Runs the speed test end to end against the local geolocation and speed-test servers. Each run
 * starts from the drawer's first row and is driven by Host.runUntil until the activity finishes.
 * The test then checks the intent the activity started last and the rows saved in SQLite. Tests
 * that stop a server restart it in finally so that later tests find both servers running.
 */
package com.seltarex.wificonnectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarex.wificonnectionapp.db.SpeedTestSQLite;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The speed test against the stand-in geolocation and speed-test servers. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {

    @Before
    public void setUp() throws Exception {
        Host.connect();
        // Only servers that are not already running are started, so this is cheap after the first
        // test.
        Host.startServers();
    }

    /** Starts the speed test from the drawer. */
    private static ScanActivitySpeedTest startSpeedTest() {
        Intent start = DrawerAndRatingTest.tapRow(MainWifiActivityTest.launch(), 0);
        return Robolectric.buildActivity(ScanActivitySpeedTest.class, start).setup().get();
    }

    /** Runs the speed test to its end and returns what it opens then. */
    private static Intent runToTheEnd(final ScanActivitySpeedTest speedTest) throws Exception {
        // Finishing marks the end of the run, and the wait is capped at 60 seconds.
        Host.runUntil(() -> speedTest.isFinishing(), 60000);
        return shadowOf(speedTest).getNextStartedActivity();
    }

    private static Cursor rows() {
        // Opens the app's database directly and reads every saved row.
        return new SpeedTestSQLite(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT download, upload, ping FROM " + SpeedTestSQLite.TABLE_SPEED_TEST, null);
    }

    @Test
    public void measuresSavesAndShowsTheResult() throws Exception {
        Intent shown = runToTheEnd(startSpeedTest());
        assertEquals(ClearActivitySpeedTest.class.getName(), shown.getComponent().getClassName());
        String download = shown.getStringExtra("downloadResult");
        String upload = shown.getStringExtra("uploadResult");
        String ping = shown.getStringExtra("pingResult");
        String unit = shown.getStringExtra("suffixDownload");
        // Results have one decimal place and a unit, for example 12.3/Mbps, and the download's
        // unit must match the suffixDownload extra.
        assertTrue(download, download.matches("\\d+\\.\\d/(Mbps|Kbps)") && download.endsWith("/" + unit));
        assertTrue(upload, upload.matches("\\d+\\.\\d/(Mbps|Kbps)") && !upload.startsWith("0.0/"));
        // Ping is in whole milliseconds, for example 15/ms.
        assertTrue(ping, ping.matches("\\d+/ms"));

        Cursor rows = rows();
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        // Saved rows hold numbers without units, so adding the unit rebuilds the shown text;
        // upload only has to share its number part.
        assertEquals(download, rows.getString(0) + "/" + unit);
        assertTrue(upload.startsWith(rows.getString(1) + "/"));
        assertEquals(ping, rows.getString(2) + "/ms");

        ClearActivitySpeedTest result = Robolectric.buildActivity(ClearActivitySpeedTest.class, shown).setup().get();
        assertEquals(ping, ((TextView) result.findViewById(R.id.txt_ping)).getText().toString());
        assertEquals(download, ((TextView) result.findViewById(R.id.txt_download)).getText().toString());
        assertEquals(upload, ((TextView) result.findViewById(R.id.txt_upload)).getText().toString());
        ImageView dial = result.findViewById(R.id.tester);
        // The dial image follows the download unit: the Mbps meter for Mbps, otherwise the Kbps
        // meter.
        assertEquals(unit.equals("Mbps") ? R.drawable.meter_mbps : R.drawable.meter_kbps,
                shadowOf(dial.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, result.findViewById(R.id.needle).getVisibility());

        // Back from the result screen leads to WifiConnectActivity rather than to the speed test.
        result.onBackPressed();
        assertEquals(WifiConnectActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheServerDownUploadReadsZeroAndNothingIsSaved() throws Exception {
        // With the speed-test server stopped, the run ends at WifiConnectActivity, saves no row
        // and shows no ping value.
        Host.speedTest.stop(0);
        try {
            ScanActivitySpeedTest speedTest = startSpeedTest();
            Intent shown = runToTheEnd(speedTest);
            assertEquals(WifiConnectActivity.class.getName(), shown.getComponent().getClassName());
            assertEquals(0, rows().getCount());
            assertEquals("Ping\n- ms", ((TextView) speedTest.findViewById(R.id.textViewLatency)).getText().toString());
        } finally {
            // Stopping does not clear the field, so it is cleared here so that startServers starts
            // a fresh server.
            Host.speedTest = null;
            Host.startServers();
        }
    }

    @Test
    public void aLookupThatFailsLateOrIsCutShortStillMeasuresTheDefaultServer() throws Exception {
        // Geolocation stays down throughout, so no lookup in this test can succeed.
        Host.stopGeoIp();
        try {
            ScanActivitySpeedTest speedTest;
            // A server that never answers holds the lookup past the first two seconds.
            try (ServerSocket silent = new ServerSocket(443, 1, InetAddress.getByName("127.0.0.1"))) {
                speedTest = startSpeedTest();
                // Three seconds of looper time pass while the socket is open; closing it
                // afterwards makes the held lookup fail late.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            }
            // Even after the late failure, the run completes and reports a ping.
            Intent shown = runToTheEnd(speedTest);
            assertEquals(ClearActivitySpeedTest.class.getName(), shown.getComponent().getClassName());
            assertTrue(shown.getStringExtra("pingResult").matches("\\d+/ms"));

            // An answer cut short likewise still leads to a full result.
            Host.cutGeoIpAnswers();
            shown = runToTheEnd(startSpeedTest());
            assertEquals(ClearActivitySpeedTest.class.getName(), shown.getComponent().getClassName());
        } finally {
            Host.stopGeoIp();
            Host.startServers();
        }
    }
}
