/*
 * A Picasso target for LockScreenActivity that wraps a loaded bitmap in a CircleBitmapDrawable and
 * passes it, with the requested size for both dimensions, to the activity's glow pad. It then
 * forces a redraw. It ignores placeholders and failures.
 */
package app.base;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import ui.widgets.CircleBitmapDrawable;

import big.joker.lovedaycalculator.activity.LockScreenActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class LockScreenWallpaperTarget implements Target {
    public final LockScreenActivity activity;
    public final int size;

    public LockScreenWallpaperTarget(LockScreenActivity activity, int size) {
        this.activity = activity;
        this.size = size;
    }

    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The drawable is built only once and cached in activity.state. Later loads reuse the
        // first drawable and leave the new bitmap unused.
        if (this.activity.state == null) {
            this.activity.state = new CircleBitmapDrawable(bitmap);
        }

        this.activity.glowPad.k(this.activity.state, this.size, this.size);
        // Redraws the glow pad so the new drawable appears without waiting for another layout
        // pass.
        this.activity.glowPad.invalidate();
    }
}
