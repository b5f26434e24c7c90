// Stand-in for the Facebook Audience Network ad service: no ad ever loads, so none shows.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** There is no ad service, so it reports that no ad is there. */
    public void loadAd() {
        // The error comes back at once, inside loadAd, whereas the real SDK loads asynchronously
        // and reports later.
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
