/*
 * Tests the network map screen and the hotspot screen. The map shows local addressing from the
 * DHCP data set in Host.connect, then geolocation fetched from the local server. The hotspot
 * screen is started through the drawer and judged by the AP configuration and radio state read
 * back from the shadowed WifiManager. One test replaces WifiManager's internal service with a
 * proxy so the screen finds a hotspot already running.
 */
package com.seltarex.wificonnectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The hotspot and the network map. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMapAndHotspotTest {

    @Before
    public void setUp() throws Exception {
        Host.connect();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void networkMapShowsLocalDetailsGeolocationAndMarker() throws Exception {
        Host.startServers();
        // Built from the intent that row 3 starts, so the screen receives exactly what the drawer
        // sends.
        final NetworkMapActivity map = Robolectric.buildActivity(NetworkMapActivity.class,
                DrawerAndRatingTest.tapRow(MainWifiActivityTest.launch(), 3)).setup().get();
        // These values come straight from the connection and DHCP data that Host.connect set,
        // before any network call.
        assertEquals("127.0.0.1", text(map, R.id.local_ip));
        assertEquals("0:0:0:0:0:0:0:1", text(map, R.id.ipv6));
        assertEquals("127.0.0.254", text(map, R.id.gateway));
        assertEquals("255.0.0.0", text(map, R.id.netmask));
        assertEquals("127.0.0.53", text(map, R.id.dns_1));

        // Waits up to 20 seconds for mMap to be set, after which the geolocation fields are
        // checked.
        Host.runUntil(() -> map.mMap != null, 20000);
        assertEquals("127.0.0.1", text(map, R.id.ip));
        // These are the values expected in the local geolocation server's answer.
        assertEquals("DE", text(map, R.id.country_code));
        assertEquals("Hamburg", text(map, R.id.city));
        assertEquals("Europe/Berlin", text(map, R.id.time_zone));
        assertEquals("53.5511", text(map, R.id.latitude));
        assertEquals("0", text(map, R.id.metro_code));
        MarkerOptions marker = map.mMap.markers.get(0);
        // The marker and the camera both sit on the returned position, latitude 53.5511 and
        // longitude 9.9937.
        assertEquals(53.5511, marker.position.latitude, 1e-9);
        assertEquals(9.9937, marker.position.longitude, 1e-9);
        assertEquals(53.5511, map.mMap.cameraTarget.latitude, 1e-9);
    }

    @Test
    public void networkMapTellsWhenTheLookupFailsOrIsCutShort() throws Exception {
        Host.startServers();
        // With the server stopped, the lookup fails and the screen shows exactly one "No Connect"
        // toast.
        Host.stopGeoIp();
        try {
            Robolectric.buildActivity(NetworkMapActivity.class).setup();
            Host.runUntil(() -> ShadowToast.shownToastCount() == 1, 20000);
            assertEquals("No Connect", ShadowToast.getTextOfLatestToast());

            // A cut-short answer produces the second toast, leaves the IP text empty and never
            // sets the map.
            Host.cutGeoIpAnswers();
            NetworkMapActivity cut = Robolectric.buildActivity(NetworkMapActivity.class).setup().get();
            Host.runUntil(() -> ShadowToast.shownToastCount() == 2, 20000);
            assertEquals("", text(cut, R.id.ip));
            assertNull(cut.mMap);
        } finally {
            // Stopping and then starting restores a normal geolocation server for later tests,
            // even when an assertion fails, since cutGeoIpAnswers changed the running one.
            Host.stopGeoIp();
            Host.startServers();
        }
    }

    private static HotSpotActivity hotspot(String name, int securityType, String key) {
        HotSpotActivity hotspot = Robolectric.buildActivity(HotSpotActivity.class,
                DrawerAndRatingTest.tapRow(MainWifiActivityTest.launch(), 2)).setup().get();
        ((Spinner) hotspot.findViewById(R.id.spinner)).setSelection(securityType);
        // Choosing the type posts the spinner's selection callback; idling runs it before the
        // fields are filled and start is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) hotspot.findViewById(R.id.netid_input)).setText(name);
        ((EditText) hotspot.findViewById(R.id.key_input)).setText(key);
        hotspot.findViewById(R.id.start_btn).performClick();
        return hotspot;
    }

    @Test
    public void wpaHotspotStartsWithNameAndKeyAndSecondPressStops() {
        // Position 1 selects WPA PSK, as the key management check confirms, and the key is exactly
        // eight characters.
        HotSpotActivity hotspot = hotspot("MyHotspot", 1, "12345678");
        WifiConfiguration config = Host.wifi().getWifiApConfiguration();
        assertEquals("MyHotspot", config.SSID);
        assertEquals("12345678", config.preSharedKey);
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        // Starting the hotspot leaves Wi-Fi off.
        assertFalse(Host.wifi().isWifiEnabled());
        Button start = hotspot.findViewById(R.id.start_btn);
        // While the hotspot runs, the button reads Stop and both fields are locked; a second press
        // unlocks them and restores Start.
        assertEquals("Stop", start.getText().toString());
        assertFalse(hotspot.findViewById(R.id.netid_input).isEnabled());
        assertFalse(hotspot.findViewById(R.id.key_input).isEnabled());

        start.performClick();
        assertEquals("Start", start.getText().toString());
        assertTrue(hotspot.findViewById(R.id.netid_input).isEnabled());
    }

    @Test
    public void hotspotAlreadyRunningShowsStopAndPressingStopsIt() throws Exception {
        // The real service is kept so that every other call passes through to it.
        final Object service = ReflectionHelpers.getField(Host.wifi(), "mService");
        Class<?> type = Class.forName("android.net.wifi.IWifiManager");
        // Only getWifiApEnabledState is answered by the proxy, so the manager reports the access
        // point as enabled before the screen opens.
        ReflectionHelpers.setField(Host.wifi(), "mService", Proxy.newProxyInstance(type.getClassLoader(),
                new Class<?>[]{type}, (proxy, method, args) -> method.getName().equals("getWifiApEnabledState")
                        ? WifiManager.WIFI_AP_STATE_ENABLED : method.invoke(service, args)));
        // Because the screen finds a running access point, this press writes no configuration,
        // leaves Wi-Fi on and ends with the button reading Start.
        HotSpotActivity hotspot = hotspot("MyHotspot", 0, "");
        assertEquals("Start", ((Button) hotspot.findViewById(R.id.start_btn)).getText().toString());
        assertNull(Host.wifi().getWifiApConfiguration());
        assertTrue(Host.wifi().isWifiEnabled());
    }

    @Test
    public void emptyNameOrShortKeyStartsNothing() {
        // An empty name is refused with its own message.
        hotspot("", 0, "");
        assertEquals("Please fill the empty fields", ShadowToast.getTextOfLatestToast());
        // A 7-character key is refused, so eight is the shortest key accepted, as the WPA test's
        // 8-character key shows.
        HotSpotActivity hotspot = hotspot("MyHotspot", 1, "1234567");
        assertEquals("Password length must be greater than 8", ShadowToast.getTextOfLatestToast());
        // Neither refusal writes a configuration or turns Wi-Fi off.
        assertNull(Host.wifi().getWifiApConfiguration());
        assertTrue(Host.wifi().isWifiEnabled());
        assertEquals("Start", ((Button) hotspot.findViewById(R.id.start_btn)).getText().toString());
    }
}
