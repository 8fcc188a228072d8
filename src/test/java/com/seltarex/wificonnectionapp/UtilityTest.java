/*
 * Checks the app's helper classes under Robolectric by calling each one directly with a real
 * application context and asserting what it returns or leaves behind. Tests that change the
 * default locale or time zone put the old value back in a finally block, so later tests see the
 * usual defaults. The preferences test depends on call order: first its setters, then logOut, then
 * ResetOrderData, with each assertion reading what the calls before it left in storage.
 */
package com.seltarex.wificonnectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seltarex.wificonnectionapp.utility.DateUtil;
import com.seltarex.wificonnectionapp.utility.JsonValidator;
import com.seltarex.wificonnectionapp.utility.NumberUtil;
import com.seltarex.wificonnectionapp.utility.Print;
import com.seltarex.wificonnectionapp.utility.SharedPreferencesHelper;
import com.seltarex.wificonnectionapp.utility.SquareView;
import com.seltarex.wificonnectionapp.utility.Utility;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The helpers offered to callers. */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dateUtilWritesEnglishDateAndTimeWhateverTheLocale() {
        Locale locale = Locale.getDefault();
        // French month names are lower case and French times carry no AM or PM marker, so the
        // match below fails unless DateUtil fixes an English locale of its own.
        Locale.setDefault(Locale.FRANCE);
        try {
            assertTrue(DateUtil.GetCurrentDateWithTime().matches("\\d{2}-[A-Z][a-z]{2}-\\d{2} \\d{2}:\\d{2}:\\d{2} (AM|PM)"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void jsonValidatorReadsValuesAndDefaultsMissingKeys() throws Exception {
        JSONObject json = new JSONObject("{\"s\":\"x\",\"i\":7,\"b\":true,\"d\":1.5}");
        JsonValidator validator = new JsonValidator();
        assertEquals("x", validator.getString(json, "s"));
        assertEquals(7, validator.getInt(json, "i"));
        assertTrue(validator.getBoolen(json, "b"));
        assertEquals(1.5, validator.getDouble(json, "d"), 0);
        // A missing key, a non-numeric value read as an int and a null object all give the type's
        // default instead of throwing.
        assertEquals("", validator.getString(json, "none"));
        assertEquals(0, validator.getInt(json, "s"));
        assertFalse(validator.getBoolen(null, "b"));
        assertEquals(0.0, validator.getDouble(json, "none"), 0);
    }

    @Test
    public void numberUtilFormatsTwoDecimals() {
        assertEquals("3.46", NumberUtil.getFormattedValue("3.456"));
        // An empty string formats as zero, while text that is not a number comes back unchanged.
        assertEquals("0.00", NumberUtil.getFormattedValue(""));
        assertEquals("abc", NumberUtil.getFormattedValue("abc"));
    }

    @Test
    public void printToastsAnyValueAsText() {
        Print.Toast(context, 42);
        assertEquals("42", ShadowToast.getTextOfLatestToast());
        // A null value is toasted as the text null rather than rejected.
        Print.Toast(context, null);
        assertEquals("null", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void utilityWritesDatesAndSizesListsToTheirRows() {
        TimeZone zone = TimeZone.getDefault();
        // Pinned to UTC so that millisecond 0 falls on the epoch day; in a zone west of UTC it
        // would give the day before.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("1970-01-01", Utility.getDate(0));
        } finally {
            TimeZone.setDefault(zone);
        }

        ListView list = new ListView(context);
        // Adding the list to a parent gives it layout params; a view with no parent has none for
        // the helper to set the height on.
        new FrameLayout(context).addView(list);
        list.setDividerHeight(2);
        // Resource 0 is never inflated, because getView is overridden to build each row in code.
        list.setAdapter(new ArrayAdapter<String>(context, 0, new String[]{"a", "b", "c"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = new TextView(getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                // The layout params and the minimum height both fix a row at 100 px, so it
                // measures 100 px whether or not the helper's measure spec honours the params.
                row.setMinHeight(100);
                return row;
            }
        });
        Utility.setListViewHeightBasedOnChildren(list);
        // Three rows of 100 px plus the two 2 px dividers between them give 300 + 4 = 304.
        assertEquals(304, list.getLayoutParams().height);

        list.setAdapter(new ArrayAdapter<String>(context, 0));
        Utility.setListViewHeightBasedOnChildren(list);
        // With no rows there are no dividers either, so the height drops to 0.
        assertEquals(0, list.getLayoutParams().height);
    }

    @Test
    public void sharedPreferencesResetAndLogOutClearWhatTheySay() {
        SharedPreferencesHelper.setUsername(context, "ann");
        SharedPreferencesHelper.setPassword(context, "pw");
        SharedPreferencesHelper.setUserId(context, "7");
        SharedPreferencesHelper.setTableNmber(context, "4");
        SharedPreferencesHelper.setNumberOfGuest(context, "2");
        SharedPreferencesHelper.setServerTime(context, "12:00");
        SharedPreferencesHelper.setGrandTotal(context, "9.50");
        SharedPreferencesHelper.setTotalVat(context, "0.50");
        SharedPreferencesHelper.setSubTotal(context, "9.00");
        SharedPreferencesHelper.setKotNo(context, "K1");
        SharedPreferencesHelper.setLogin(context);
        assertEquals("ann", SharedPreferencesHelper.getUsername(context));
        assertEquals("K1", SharedPreferencesHelper.getKotNo(context));
        assertTrue(SharedPreferencesHelper.isLogged(context));

        // logOut clears the user and table fields and the login flag but keeps the grand total,
        // which only ResetOrderData clears.
        SharedPreferencesHelper.logOut(context);
        assertFalse(SharedPreferencesHelper.isLogged(context));
        assertEquals("", SharedPreferencesHelper.getUsername(context));
        assertEquals("", SharedPreferencesHelper.getPassword(context));
        assertEquals("", SharedPreferencesHelper.getUserId(context));
        assertEquals("", SharedPreferencesHelper.getTableNmber(context));
        assertEquals("", SharedPreferencesHelper.getNumberOfGuest(context));
        assertEquals("9.50", SharedPreferencesHelper.getGrandTotal(context));

        // ResetOrderData clears only the order figures; the server time saved earlier survives
        // both calls.
        SharedPreferencesHelper.ResetOrderData(context);
        assertEquals("", SharedPreferencesHelper.getGrandTotal(context));
        assertEquals("", SharedPreferencesHelper.getTotalVat(context));
        assertEquals("", SharedPreferencesHelper.getSubTotal(context));
        assertEquals("", SharedPreferencesHelper.getKotNo(context));
        assertEquals("12:00", SharedPreferencesHelper.getServerTime(context));
    }

    @Test
    public void squareViewIsAsHighAsItIsWide() {
        SquareView square = new SquareView(context, null);
        square.addView(new View(context));
        // The width is fixed at 200 px and the height is left unspecified, so a 200 px height can
        // only come from the view squaring itself.
        square.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(200, square.getMeasuredWidth());
        assertEquals(200, square.getMeasuredHeight());
        assertEquals(200, square.getChildAt(0).getMeasuredWidth());
        assertEquals(200, square.getChildAt(0).getMeasuredHeight());
    }
}
