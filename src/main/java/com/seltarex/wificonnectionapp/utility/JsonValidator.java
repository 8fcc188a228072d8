/*
 * Reads typed values from a JSONObject without throwing. Each getter wraps the matching org.json
 * getter, prints the stack trace of any exception, and returns a default instead: empty string, 0,
 * false or 0.0. A missing key, a value that can't be converted, or a null object therefore looks
 * to the caller the same as a stored default.
 */
package com.seltarex.wificonnectionapp.utility;

import org.json.JSONObject;

public class JsonValidator {

    public String getString(JSONObject JObj, String key) {
        String val = "";
        try {
            val = JObj.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    public int getInt(JSONObject JObj, String key) {
        int val = 0;
        try {
            val = JObj.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    public boolean getBoolen(JSONObject JObj, String key) {
        boolean val = false;
        try {
            val = JObj.getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return val;
    }

    public double getDouble(JSONObject JObj, String key) {
        double val = 0.0;
        try {
            val = JObj.getDouble(key);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return val;
    }
}
