/*
 * Holds this package's C2D_MESSAGE permission name as a constant string.
 */
package com.seltarex.wificonnectionapp;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.seltarex.wificonnectionapp.permission.C2D_MESSAGE";
    }
}
