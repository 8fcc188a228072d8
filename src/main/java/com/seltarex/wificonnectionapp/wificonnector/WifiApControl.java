/*
 * Wraps a WifiManager so callers can query and switch the device's access point through methods
 * looked up by reflection once, when the class loads. getApControl uses those lookups to decide
 * whether an instance can exist at all. Every instance then routes its calls through invoke, which
 * turns any failure into false.
 */
package com.seltarex.wificonnectionapp.wificonnector;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * Reaches WifiManager's hidden access-point methods by reflection. Where setWifiApEnabled is gone
 * (SDK 26 on), the configuration is set and the access point started or stopped with
 * setWifiApConfiguration, startSoftAp and stopSoftAp.
 */
public class WifiApControl {

    /**
     * These are looked up once per class load, and each stays null when WifiManager lacks that
     * method; getApControl checks the nulls before any instance is made.
     */
    private static final Method isWifiApEnabled = find("isWifiApEnabled");
    private static final Method setWifiApEnabled = find("setWifiApEnabled", WifiConfiguration.class, boolean.class);
    private static final Method setWifiApConfiguration = find("setWifiApConfiguration", WifiConfiguration.class);
    private static final Method startSoftAp = find("startSoftAp", WifiConfiguration.class);
    private static final Method stopSoftAp = find("stopSoftAp");

    private final WifiManager mgr;

    private WifiApControl(WifiManager mgr) {
        this.mgr = mgr;
    }

    /**
     * getMethod finds only public methods, and a missing one yields null instead of an exception.
     */
    private static Method find(String name, Class<?>... parameterTypes) {
        try {
            return WifiManager.class.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Returns null where the platform offers no access-point control.
     */
    public static WifiApControl getApControl(WifiManager mgr) {
        // Switching needs either the single-call method or all three of the others, and
        // isWifiApEnabled is required in both cases.
        boolean canSwitch = setWifiApEnabled != null
                || (setWifiApConfiguration != null && startSoftAp != null && stopSoftAp != null);
        if (isWifiApEnabled == null || !canSwitch) {
            return null;
        }
        return new WifiApControl(mgr);
    }

    public boolean isWifiApEnabled() {
        return invoke(isWifiApEnabled);
    }

    public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
        if (setWifiApEnabled != null) {
            return invoke(setWifiApEnabled, config, enabled);
        }
        if (!enabled) {
            return invoke(stopSoftAp);
        }
        // The result of setting the configuration is ignored; only startSoftAp's result is
        // returned.
        invoke(setWifiApConfiguration, config);
        return invoke(startSoftAp, config);
    }

    /**
     * Any exception is printed and reported as false, including one thrown while unboxing a null
     * return.
     */
    private boolean invoke(Method method, Object... args) {
        try {
            return (Boolean) method.invoke(mgr, args);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
