/*
 * Stores one flag in a private SharedPreferences file. isRating reads it, false by default, and
 * setRating sets it to true; nothing here clears it.
 */
package com.seltarex.wificonnectionapp.utils;

import android.content.Context;

/**
 * What the app remembers of its user across launches.
 */
public class PersistentUser {

    private static final String PREFS_FILE_NAME = "persistent_user";
    private static final String RATING = "rating";

    /**
     * True once the user has rated the app in FiveStarsDialog.
     */
    public static boolean isRating(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getBoolean(RATING, false);
    }

    public static void setRating(Context context) {
        // commit writes before returning, so an isRating call right after sees true.
        context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(RATING, true).commit();
    }
}
