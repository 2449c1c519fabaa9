// Stand-in for Facebook Audience Network's InterstitialAd: it never has an ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    @Override
    public void loadAd() {
        NoFillAd.reportNoFill(this, listener);
    }

    /**
     * Always false here, whereas the real class returns true once a load has succeeded.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
    }
}
