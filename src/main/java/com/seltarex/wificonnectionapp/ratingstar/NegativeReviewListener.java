/*
 * Callback interface that passes an int rating to onNegativeReview.
 */
package com.seltarex.wificonnectionapp.ratingstar;

public interface NegativeReviewListener {
    void onNegativeReview(int rating);
}
