/*
 * Built with chained setters and shown through showAfter, which counts calls in its own
 * preferences file and shows the dialog once the count reaches the given number. The dialog's
 * RatingBar reports back to this object. The first rating change decides where the user is sent,
 * records the rating through PersistentUser and dismisses the dialog.
 */
package com.seltarex.wificonnectionapp.ratingstar;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seltarex.wificonnectionapp.R;
import com.seltarex.wificonnectionapp.utils.PersistentUser;

/**
 * Asks for a rating of one to five stars. A rating above the upper bound, or any rating in force
 * mode, opens the app's store page; a lower one opens an e-mail to the support address. Either
 * way the rating is recorded, so the home screen stops asking.
 */
public class FiveStarsDialog implements RatingBar.OnRatingBarChangeListener {

    private static final String PREFS_FILE_NAME = "five_stars_dialog";
    /**
     * Key of the call counter; the counter only grows, and nothing in this class resets it.
     */
    private static final String SHOW_COUNT = "showCount";

    private final Context context;
    private final String supportEmail;
    private String title;
    private String rateText;
    private boolean isForceMode;
    /**
     * Ratings strictly above this count as high. With the default 4, five stars opens the store,
     * and four or fewer opens e-mail.
     */
    private int upperBound = 4;
    /**
     * Created in show. onRatingChanged can only run after that, because the listener is attached
     * there.
     */
    private AlertDialog alertDialog;

    public FiveStarsDialog(Context context, String supportEmail) {
        this.context = context;
        this.supportEmail = supportEmail;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public FiveStarsDialog setForceMode(boolean forceMode) {
        this.isForceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    /**
     * Counts this call, and shows the dialog once numberOfAccess earlier calls have been counted.
     */
    public void showAfter(int numberOfAccess) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // For showAfter(3), calls that find stored counts 0, 1 and 2 only raise the count to 3.
        // The fourth call shows the dialog, and every later call shows it again, because the count
        // is no longer written.
        int count = prefs.getInt(SHOW_COUNT, 0);
        if (count >= numberOfAccess) {
            show();
        } else {
            // commit writes synchronously, so the new count is stored before the method returns.
            prefs.edit().putInt(SHOW_COUNT, count + 1).commit();
        }
    }

    private void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.five_stars_dialog, null);
        ((TextView) view.findViewById(R.id.rate_text)).setText(rateText);
        ((RatingBar) view.findViewById(R.id.rating_bar)).setOnRatingBarChangeListener(this);
        alertDialog = new AlertDialog.Builder(context).setTitle(title).setView(view).create();
        alertDialog.show();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // fromUser is not checked, so the first change of the bar, as soon as a star is tapped,
        // sends the user on.
        if (isForceMode || rating > upperBound) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
            }
        } else {
            Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail));
            email.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            context.startActivity(email);
        }
        PersistentUser.setRating(context);
        alertDialog.dismiss();
    }
}
