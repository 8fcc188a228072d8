// Stand-in for the ad network's full-screen ad (stubs/, see README): no ad is ever delivered, so
// show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Ignores the request; the library's loadAd fetches an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void show() {
    }
}
