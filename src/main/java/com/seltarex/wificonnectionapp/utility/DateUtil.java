/*
 * Formats the current moment as day, abbreviated English month and two-digit year, then 12-hour
 * time with seconds and an AM/PM marker.
 */
package com.seltarex.wificonnectionapp.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String GetCurrentDateWithTime(){
        Date currentDate = new Date();
        // convert date to string
        return new SimpleDateFormat("dd-MMM-yy hh:mm:ss a", Locale.ENGLISH).format(currentDate);
    }
}
