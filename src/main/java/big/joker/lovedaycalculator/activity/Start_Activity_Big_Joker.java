/*
 * Start screen that loads a native ad and an interstitial ad while showing a start button. The
 * button opens BaseActivity and finishes this screen, so Back from the main screen does not return
 * here. onDestroy releases both ads.
 */
package big.joker.lovedaycalculator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.base.StartInterstitialAdListener;
import app.base.StartNativeAdListener;
import big.joker.lovedaycalculator.R;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

/**
 * Start screen after the splash: a native ad above the start button, which opens the main screen.
 */
public class Start_Activity_Big_Joker extends AppCompatActivity {

    public NativeAd nativeAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout adView;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new StartNativeAdListener(this));
        // loadAd returns at once; the listener, which gets this activity, is called when the ad
        // loads or fails.
        nativeAd.loadAd();

        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(new StartInterstitialAdListener(this));
        interstitialAd.loadAd();

        findViewById(R.id.start).setOnClickListener(v -> {
            startActivity(new Intent(this, BaseActivity.class));
            finish();
        });
    }

    @Override
    public void onDestroy() {
        // Both ads are destroyed before super.onDestroy, while the activity is still valid.
        nativeAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }
}
