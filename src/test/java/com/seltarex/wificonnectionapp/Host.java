/*
 * Shared helpers for the Robolectric tests. connect fills the shadowed WifiManager with one
 * connected network, and startServers, cutGeoIpAnswers and stopGeoIp manage two local HTTP servers
 * through static fields. The remaining methods advance the main looper or build activities from
 * recorded intents. The server fields persist across calls, so code that stops a server must set
 * its field to null and call startServers again, as stopGeoIp does.
 */
package com.seltarex.wificonnectionapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import stubserver.GeoIpServer;
import stubserver.SpeedTestServer;

/** The host's part of the app's world: the Wi-Fi radio, the main looper and the stand-in servers. */
final class Host {

    /**
     * The single scan result reports the same SSID and BSSID, so screens that compare it to the
     * connection find a match.
     */
    static final String SSID = "HomeNet";
    static final String BSSID = "00:11:22:33:44:55";
    /** 127.0.0.1, 127.0.0.254, 255.0.0.0 and 127.0.0.53 as DhcpInfo holds them, lowest byte first. */
    static final int IP = 0x0100007f, GATEWAY = 0xfe00007f, NETMASK = 0x000000ff, DNS = 0x3500007f;

    /**
     * Null means not running, and startServers starts only the ones that are null.
     */
    static HttpServer geoIp;
    static HttpServer speedTest;

    static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** Wi-Fi on and connected to SSID with an address, DHCP details and one WPA2 scan result. */
    static void connect() throws Exception {
        // The screens read each of these values back; for example, link speed 72 and RSSI -50
        // appear in the Wi-Fi information text.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(SSID);
        shadowOf(info).setBSSID(BSSID);
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
        shadowOf(info).setLinkSpeed(72);
        shadowOf(info).setRssi(-50);
        shadowOf(info).setFrequency(2437);
        shadowOf(wifi()).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = IP;
        dhcp.gateway = GATEWAY;
        dhcp.netmask = NETMASK;
        dhcp.dns1 = DNS;
        // The gateway address also serves as the second DNS server.
        dhcp.dns2 = GATEWAY;
        shadowOf(wifi()).setDhcpInfo(dhcp);
        shadowOf(wifi()).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance(SSID, BSSID, "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
        // The radio is on after this, and tests that need it off switch it afterwards.
        wifi().setWifiEnabled(true);
    }

    /**
     * Synchronized so that two callers cannot both see null and start a second server.
     */
    static synchronized void startServers() throws Exception {
        if (geoIp == null) {
            geoIp = GeoIpServer.start();
        }
        if (speedTest == null) {
            speedTest = SpeedTestServer.start();
        }
    }

    /** Makes the geolocation stand-in cut each answer short, as a dropped connection would. */
    static void cutGeoIpAnswers() throws Exception {
        startServers();
        geoIp.removeContext("/json/");
        // The handler promises a 100-byte body and closes without sending it, so a client sees the
        // stream end early.
        geoIp.createContext("/json/", exchange -> {
            exchange.sendResponseHeaders(200, 100);
            exchange.close();
        });
    }

    /** Stops the geolocation stand-in; startServers starts it anew. */
    static void stopGeoIp() {
        if (geoIp != null) {
            // Stop waits no time for open exchanges.
            geoIp.stop(0);
        }
        // Clearing the field lets the next startServers call start a new server.
        geoIp = null;
    }

    /** Builds and shows the activity that the given one started last. */
    static Activity next(Activity from) throws ClassNotFoundException {
        return start(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name a component; its class is loaded by name and run from create
        // through resume, with the intent attached.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }

    /** Draws frames while the clock moves, as the screen would, so that slides and animations end. */
    static void drawFrames(Activity activity, int millis) {
        // A tiny bitmap is enough, because only the draw calls matter for animations that advance
        // as views are drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Each 16 ms step is about one 60 Hz frame, so 1000 ms gives 63 steps (0 to 992).
        for (int time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** Runs the main looper about as fast as the clock until done answers true. */
    static void runUntil(Callable<Boolean> done, long timeoutMillis) throws Exception {
        // The timeout uses wall time, since the looper clock moves only through idleFor.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The real sleep gives background threads, such as network requests, time to finish
            // and post back to the main looper.
            Thread.sleep(10);
        }
    }
}
