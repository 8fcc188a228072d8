/*
 * Turns the int form of an IPv4 address into dotted text. It also finds an IPv6 address on the
 * network interface that holds a given IPv4 address, returning an empty string when none is found
 * or the lookup fails.
 */
package com.seltarex.wificonnectionapp.utility;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Address helpers for the IPv4 addresses that WifiInfo and DhcpInfo hold as ints, lowest byte
 * first.
 */
public class SysInfo {

    public static String ipv4AddressToStr(int address) {
        return (address & 0xff) + "." + ((address >> 8) & 0xff) + "."
                + ((address >> 16) & 0xff) + "." + ((address >>> 24) & 0xff);
    }

    /**
     * Returns the IPv6 address of the network interface that holds the given IPv4 address, or ""
     * when there is none.
     */
    public static String getIPv6AddressForIPv4Addr(int address) {
        try {
            // The bytes are unpacked in the same lowest-first order as ipv4AddressToStr to build
            // the address.
            InetAddress ipv4 = InetAddress.getByAddress(new byte[]{(byte) address,
                    (byte) (address >> 8), (byte) (address >> 16), (byte) (address >>> 24)});
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(ipv4);
            if (networkInterface != null) {
                // The first IPv6 address in the interface's enumeration is returned, whatever its
                // kind.
                for (InetAddress candidate : Collections.list(networkInterface.getInetAddresses())) {
                    if (candidate instanceof Inet6Address) {
                        // Java writes the interface's scope after a '%'; the address is what comes before.
                        return candidate.getHostAddress().split("%")[0];
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
