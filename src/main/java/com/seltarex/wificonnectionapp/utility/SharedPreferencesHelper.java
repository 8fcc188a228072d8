/*
 * Stores login state and session and order values in one private preferences file; every value is
 * a string except the boolean LOGIN flag. Each getter opens the file by name and returns an empty
 * string when the key was never written. Each setter writes a single key and commits it before
 * returning. ResetOrderData and logOut both clear values by writing empty strings through those
 * setters, so cleared keys and never-set keys read the same. logOut clears the user and table keys
 * and the flag but leaves the order keys, which only ResetOrderData clears; neither of them clears
 * timeStampServer.
 */
package com.seltarex.wificonnectionapp.utility;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesHelper {

    /**
     * Every method opens the file by this name, so changing it points them all at a new, empty
     * file and values saved under the old name are no longer read.
     */
    private static final String PREFS_FILE_NAME = "shopmenu";
    /**
     * The key strings, not the constant names, are what ends up on disk; changing a string leaves
     * any value saved under the old key unread.
     */
    private static final String timeStampServer = "timeStampServer";
    private static final String tableNmber = "tableNmber";
    private static final String NumberOfGuest = "NumberOfGuest";
    private static final String UserId = "UserId";
    private static final String PASSWORD = "password";
    private static final String USERNAME = "username";
    private static final String GrandTotal = "GrandTotal";
    private static final String KotNo = "KotNo";
    private static final String TotalVat = "totalVat";
    private static final String SubTotal = "subTotal";


    /**
     * Returns "" until setServerTime has stored a value.
     */
    public static String getServerTime(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE).getString(timeStampServer, "");
    }

    public static void setServerTime(Context context, String username) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(timeStampServer, username);
        // commit performs the write on the calling thread and returns only once it has been
        // written to storage.
        editor.commit();
    }

    public static String getNumberOfGuest(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE).getString(NumberOfGuest, "");
    }

    public static void setNumberOfGuest(Context context, String username) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(NumberOfGuest, username);
        editor.commit();
    }

    /**
     * Table and guest values are plain strings like the rest; nothing checks that they are numeric
     * when stored or read.
     */
    public static String getTableNmber(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE).getString(tableNmber, "");
    }

    public static void setTableNmber(Context context, String username) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(tableNmber, username);
        editor.commit();
    }

    public static String getUserId(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE).getString(UserId, "");
    }

    public static void setUserId(Context context, String username) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(UserId, username);
        editor.commit();
    }

    public static String getUsername(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE).getString(USERNAME, "");
    }

    public static void setUsername(Context context, String username) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(USERNAME, username);
        editor.commit();
    }

    public static String getPassword(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE).getString(PASSWORD, "");
    }

    public static void setPassword(Context context, String password) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PASSWORD, password);
        editor.commit();
    }

    /**
     * Totals are stored as strings, so a caller that needs a number must parse them and handle "";
     * NumberUtil.getFormattedValue turns "" into "0.00".
     */
    public static String getGrandTotal(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE).getString(GrandTotal, "");
    }

    public static void setGrandTotal(Context context, String grandTotal) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(GrandTotal, grandTotal);
        editor.commit();
    }

    public static String getTotalVat(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE).getString(TotalVat, "");
    }

    public static void setKotNo(Context context, String kotno) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(KotNo, kotno);
        editor.commit();
    }

    public static String getKotNo(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE).getString(KotNo, "");
    }

    public static void setTotalVat(Context context, String totalVat) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(TotalVat, totalVat);
        editor.commit();
    }

    public static String getSubTotal(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE).getString(SubTotal, "");
    }

    public static void setSubTotal(Context context, String subTotal) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(SubTotal, subTotal);
        editor.commit();
    }

    /**
     * Each setter commits on its own, so this is four separate writes rather than one. The keys
     * stay present with empty values rather than being removed.
     */
    public static void ResetOrderData(Context context) {
        setGrandTotal(context, "");
        setTotalVat(context, "");
        setSubTotal(context, "");
        setKotNo(context, "");

    }

    /**
     * Performs six separate commits, the flag first and then five user and table keys. Order keys
     * and the server time are kept, so ResetOrderData must also be called when those need
     * clearing.
     */
    public static void logOut(Context context) {
        // The "LOGIN" literal is repeated in setLogin and isLogged and must match in all three
        // places.
        context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE).edit().putBoolean("LOGIN", false).commit();
        setNumberOfGuest(context, "");
        setPassword(context, "");
        setUsername(context, "");
        setTableNmber(context, "");
        setUserId(context, "");


    }

    /**
     * Sets only the flag; the user values are stored separately through their own setters.
     */
    public static void setLogin(Context context) {
        context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE).edit().putBoolean("LOGIN", true).commit();

    }

    /**
     * Returns false when the flag was never written or after logOut.
     */
    public static boolean isLogged(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE).getBoolean("LOGIN", false);

    }

}
