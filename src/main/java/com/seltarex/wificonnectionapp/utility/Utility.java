/*
 * Static helpers that format a millisecond time as a yyyy-MM-dd date, size a ListView to fit all
 * its rows, and launch an activity by class. The list sizing builds and measures each adapter row
 * in turn. It then sets the list's height to the sum of the row heights plus one divider between
 * each pair of rows.
 */
package com.seltarex.wificonnectionapp.utility;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class Utility {
    public static GregorianCalendar month;

    public static ArrayList<String> startDates = new ArrayList<String>();

    /**
     * Uses the device's default time zone and locale, so the same instant can give different days
     * on different devices.
     */
    public static String getDate(long milliSeconds) {
        String dateFormat = "yyyy-MM-dd";
        // Create a DateFormatter object for displaying date in specified
        // format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in
        // milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // Rows are measured against the list's current width, which is still 0 if the list hasn't
        // been laid out yet.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing the previous row back as the convert view lets the adapter reuse one view
            // for every row.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Three 100px rows with 2px dividers give 300 + 2*2 = 304, and no rows give 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        listView.setLayoutParams(params);
        // Asks for a new layout pass so the changed height takes effect.
        listView.requestLayout();
    }

    public static void StartActivity(Context context, Class<?> activity) {
        context.startActivity(new Intent(context, activity));

    }


}
