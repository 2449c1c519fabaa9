/*
 * A Picasso target for LockScreenFragment that wraps a loaded bitmap in a CircleBitmapDrawable and
 * passes it, with size for both dimensions, to the fragment's glow pad. Placeholders and failures
 * are ignored.
 */
package app.days.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import ui.widgets.CircleBitmapDrawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class LockScreenFragmentWallpaperTarget implements Target {
    public final LockScreenFragment fragment;
    public final int size;

    public LockScreenFragmentWallpaperTarget(LockScreenFragment fragment, int size) {
        this.fragment = fragment;
        this.size = size;
    }

    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Only the first bitmap builds the drawable. Later loads reuse the cached one and do not
        // show their own bitmap.
        if (this.fragment.wallpaper == null) {
            this.fragment.wallpaper = new CircleBitmapDrawable(bitmap);
        }

        this.fragment.glowPad.k(this.fragment.wallpaper, this.size, this.size);
    }
}
