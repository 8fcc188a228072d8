/*
 * Drives the Wi-Fi join flow: launch the main screen, open the network list from its bottom panel,
 * tap the first scanned network and answer the key dialog. chooseNetwork does these shared steps
 * and hands back the started WifiConnectActivity through a one-element array, because its return
 * value is already the dialog. The first test follows a typed key through the saved network,
 * AutoConnectActivity, SuccessActivity and the ad screen back to the list. The second checks that
 * an empty key stops everything.
 */
package com.seltarex.wificonnectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.wifi.WifiConfiguration;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Joining a network from the home screen's bottom panel. */
@RunWith(RobolectricTestRunner.class)
public class WifiConnectFlowTest {

    @Before
    public void setUp() throws Exception {
        Host.connect();
    }

    /** Opens the network list from the home screen's bottom panel and taps the scanned network. */
    private static AlertDialog chooseNetwork(WifiConnectActivity[] screen) throws Exception {
        MainWifiActivity main = MainWifiActivityTest.launch();
        // Runs whatever the main looper has due within 2.1 s of fake time before the panel is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.findViewById(R.id.rl_bottom).performClick();
        screen[0] = (WifiConnectActivity) Host.next(main);
        ListView networks = screen[0].findViewById(R.id.list_wifi);
        // Each row reads as the SSID, two spaces and the signal level in dBm.
        assertEquals(Host.SSID + "  -50 dBm", networks.getAdapter().getItem(0));
        networks.performItemClick(null, 0, 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void securedNetworkWithKeyConnectsAndLeadsThroughSuccessAndAdBackToTheList() throws Exception {
        WifiConnectActivity[] screen = new WifiConnectActivity[1];
        AlertDialog askKey = chooseNetwork(screen);
        ((EditText) shadowOf(askKey).getView()).setText("secret123");
        askKey.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        WifiConfiguration added = Host.wifi().getConfiguredNetworks().get(0);
        // Android stores an SSID and a text key wrapped in double quotes, hence the added quote
        // marks.
        assertEquals("\"" + Host.SSID + "\"", added.SSID);
        assertEquals("\"secret123\"", added.preSharedKey);
        // The network enabled last must be the one just added.
        assertEquals(added.networkId, (int) shadowOf(Host.wifi()).getLastEnabledNetwork().first);

        Activity autoConnect = Host.next(screen[0]);
        assertTrue(autoConnect instanceof AutoConnectActivity);
        // The host runs the rudder's spin through as the activity starts.
        Activity success = Host.next(autoConnect);
        assertTrue(success instanceof SuccessActivity);
        assertEquals(Host.SSID, ((TextView) success.findViewById(R.id.wifi_name)).getText().toString());

        // Back from the success screen goes to the ad screen, and back from that returns to the
        // network list.
        success.findViewById(R.id.ib_back).performClick();
        Activity ad = Host.next(success);
        assertTrue(ad instanceof AdviewActivity);
        ad.findViewById(R.id.ib_back).performClick();
        assertTrue(Host.next(ad) instanceof WifiConnectActivity);
    }

    @Test
    public void emptyKeyConnectsNothing() throws Exception {
        WifiConnectActivity[] screen = new WifiConnectActivity[1];
        chooseNetwork(screen).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty key is refused with a toast before any network is saved or any screen is
        // started.
        assertEquals("Please enter the password", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.wifi().getConfiguredNetworks().isEmpty());
        assertNull(shadowOf(screen[0]).getNextStartedActivity());
    }
}
