/*
 * Static toast and logging shortcuts that turn any value into text by concatenating it with an
 * empty string, so null prints as "null". The array overloads write each element as its own log
 * entry, and log uses the fixed tag "tag".
 */
package com.seltarex.wificonnectionapp.utility;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Print {

    public static <E> void Toast(Context context, E str) {
        Toast.makeText(context, str + "", Toast.LENGTH_SHORT).show();
    }

    public static <E> void loge(String tag, E[] str) {
        for (int i = 0; i < str.length; i++) {
            Log.d(tag + "", str[i] + "");
        }
    }

    public static <E> void logw(String tag, E[] str) {
        for (int i = 0; i < str.length; i++) {
            Log.w(tag + "", str[i] + "");
        }
    }

    public static <E> void loge(String tag, E str) {
        Log.d(tag + "", str + "");
    }

    public static <E> void log(E str) {
        Log.w("tag", str + "");
    }

    /**
     * Splits the text into 2000-character chunks and logs them in order; a 4500-character string
     * gives chunks 0–2000, 2000–4000 and 4000–4500.
     */
    public static void longmsg(String tag, String str) {
        int i = 0;
        final int len = 2000;
        for (; i <= str.length() / len; i++) {
            String newStr = str.substring(i * len, i * len + len > str.length() ? str.length() : i * len + len);
            Log.w(tag, newStr);
        }
    }
}
