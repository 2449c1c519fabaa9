package app.days.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import ui.widgets.CircleBitmapDrawable;

import e.h.a.d0;
import e.h.a.t;

public class LockScreenFragmentWallpaperTarget implements d0 {
    public final LockScreenFragment fragment;
    public final int size;

    public LockScreenFragmentWallpaperTarget(LockScreenFragment fragment, int size) {
        this.fragment = fragment;
        this.size = size;
    }

    public void a(Drawable placeHolderDrawable) {
    }

    public void b(Exception e, Drawable errorDrawable) {
    }

    /**
     * Only the first bitmap becomes the cached circle drawable. Each load still resizes the pad
     * image to size by size.
     */
    public void c(Bitmap bitmap, t.d_2 from) {
        if (this.fragment.wallpaper == null) {
            this.fragment.wallpaper = new CircleBitmapDrawable(bitmap);
        }

        this.fragment.glowPad.k(this.fragment.wallpaper, this.size, this.size);
    }
}
