/*
 * Formats a numeric string with two decimals and the default locale's separator: "3.456" gives
 * "3.46" and "" gives "0.00". Text that doesn't parse comes back unchanged.
 */
package com.seltarex.wificonnectionapp.utility;

import java.text.DecimalFormat;

public class NumberUtil {

    public static String getFormattedValue(String amount) {
        String result = "";

        if (amount.length() == 0) {
            amount = "0";
        }
        try {
            result = new DecimalFormat("#0.00").format(Double
                    .parseDouble(amount));
        } catch (Exception e) {
            result = amount;
        }

        return result;
    }
}
