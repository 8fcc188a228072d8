/*
 * Callback interface that passes an int rating to its single onReview method.
 */
package com.seltarex.wificonnectionapp.ratingstar;

public interface ReviewListener {
    void onReview(int rating);
}
