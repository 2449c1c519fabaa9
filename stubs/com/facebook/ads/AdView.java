// Stand-in for Facebook Audience Network's banner AdView: an empty view that never shows an ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    @Override
    public void loadAd() {
        NoFillAd.reportNoFill(this, listener);
    }

    @Override
    public void destroy() {
    }
}
