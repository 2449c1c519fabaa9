// Stand-in for Facebook Audience Network's NativeAd: it never loads, so it has no texts to show.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    public NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        listener = adListener;
    }

    @Override
    public void loadAd() {
        NoFillAd.reportNoFill(this, listener);
    }

    @Override
    public void destroy() {
    }

    public void unregisterView() {
    }

    /**
     * Does nothing here; the real class registers these views for click handling and impression
     * logging.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }
}
