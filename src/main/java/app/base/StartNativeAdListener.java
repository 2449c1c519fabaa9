/*
 * Builds the native ad view for Start_Activity_Big_Joker once the activity's current NativeAd
 * finishes loading. onAdLoaded reads the ad from activity.nativeAd and stores the container and
 * inflated view back into activity.nativeAdLayout and activity.adView. The activity must therefore
 * have assigned nativeAd to the loading ad before this callback arrives. The method inflates
 * fb_native_ad into native_ad_container, places one AdOptionsView in the choices container, and
 * fills title, body, social context, CTA and sponsored label from the ad's metadata. Only then
 * does it bind the views for clicks. Errors, media downloads, clicks and impressions are ignored.
 */
package app.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import big.joker.lovedaycalculator.R;
import big.joker.lovedaycalculator.activity.Start_Activity_Big_Joker;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;

public class StartNativeAdListener implements NativeAdListener {
    public final Start_Activity_Big_Joker activity;

    public StartNativeAdListener(Start_Activity_Big_Joker activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Drops callbacks for a stale or foreign ad, such as one from an earlier load that was
        // replaced in the field, so the views always match the ad currently held by the activity.
        if (this.activity.nativeAd == null || this.activity.nativeAd != ad) {
            return;
        }

        // Clears any earlier view binding before registerViewForInteraction binds the new views at
        // the end.
        this.activity.nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        this.activity.nativeAdLayout = (NativeAdLayout) this.activity.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        // Inflate the Ad view.
        this.activity.adView = (LinearLayout) inflater.inflate(R.layout.fb_native_ad, this.activity.nativeAdLayout, false);
        // Inflating with attachToRoot false gives back the ad view itself, which is then added to
        // the container explicitly.
        this.activity.nativeAdLayout.addView(this.activity.adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = this.activity.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this.activity, this.activity.nativeAd, this.activity.nativeAdLayout);
        // Emptying the container first keeps exactly one options view; index 0 puts it before any
        // other child.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = this.activity.adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = this.activity.adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = this.activity.adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = this.activity.adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = this.activity.adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = this.activity.adView.findViewById(R.id.native_ad_sponsored_label);
        // Every id is looked up inside the inflated fb_native_ad view. An id missing from that
        // layout yields null, and the setText calls below would then throw.
        Button nativeAdCallToAction = this.activity.adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(this.activity.nativeAd.getAdvertiserName());
        nativeAdBody.setText(this.activity.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(this.activity.nativeAd.getAdSocialContext());
        // INVISIBLE, unlike GONE, keeps the button's space, so the layout does not shift when an
        // ad has no call to action.
        nativeAdCallToAction.setVisibility(this.activity.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(this.activity.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(this.activity.nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        this.activity.nativeAd.registerViewForInteraction(
                this.activity.adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
