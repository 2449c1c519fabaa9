// Stand-in for Google Mobile Ads' AdView (not served), under the name its caller uses: an empty
// view that never shows an ad.
package e.d.b.a.a;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;

public class h_2 extends FrameLayout {
    public h_2(Context context) {
        super(context);
    }

    public void setAdSize(f_2 adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** loadAd: there is no ad to load. */
    public void a(AdRequest request) {
    }
}
