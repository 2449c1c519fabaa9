/*
 * Draws a bitmap as a circle or oval. The constructor crops the bitmap to a centered square of its
 * shorter side and puts it in a clamped BitmapShader. draw then fills an oval over the current
 * bounds with that shader. A null bitmap gives a 0 by 0 drawable whose draw and setters do
 * nothing. The rectangle used by draw is kept in step by onBoundsChange, so nothing shows until
 * bounds are set.
 */
package ui.widgets;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;

public class CircleBitmapDrawable extends Drawable {
    public final Bitmap bitmap;
    /**
     * The drawable's bounds as floats for drawOval; null when there is no bitmap.
     */
    public final RectF bounds;
    public final Paint paint;
    public final int width;
    public final int height;

    public CircleBitmapDrawable(Bitmap bitmap) {
        int height;
        if (bitmap != null) {
            int bitmapHeight = bitmap.getHeight();
            int bitmapWidth = bitmap.getWidth();
            // The square side is the shorter side, so a 300 by 400 bitmap becomes 300 by 300, cut
            // from its middle.
            if (bitmapHeight >= bitmapWidth) {
                this.bitmap = ThumbnailUtils.extractThumbnail(bitmap, bitmapWidth, bitmapWidth);
            } else {
                this.bitmap = ThumbnailUtils.extractThumbnail(bitmap, bitmapHeight, bitmapHeight);
            }
            this.bounds = new RectF();
            Paint paint = new Paint();
            this.paint = paint;
            paint.setAntiAlias(true);
            paint.setDither(true);
            // CLAMP repeats the edge pixels past the bitmap, so an oval larger than the square
            // shows edge colors rather than tiles.
            paint.setShader(new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // The intrinsic size is the side of the square, so width and height are equal.
            this.width = this.bitmap.getWidth();
            height = this.bitmap.getHeight();
        } else {
            this.bitmap = null;
            this.paint = null;
            height = 0;
            this.width = 0;
            this.bounds = null;
        }
        // Assigned once after both branches, so the final field is set exactly once.
        this.height = height;
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rectF = this.bounds;
        if (rectF != null) {
            Paint currentPaint = this.paint;
            if (currentPaint != null) {
                // Over square bounds the oval is a circle.
                canvas.drawOval(rectF, currentPaint);
            }
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return this.height;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.width;
    }

    @SuppressLint({"WrongConstant"})
    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT; the corners outside the oval are left transparent.
        return -3;
    }

    @Override
    public void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        RectF rectF = this.bounds;
        if (rectF != null) {
            // Copies the integer bounds into the float rectangle read by draw.
            rectF.set(rect);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Redraws only when the alpha actually changes.
        if (this.paint != null && this.paint.getAlpha() != alpha) {
            this.paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        Paint currentPaint = this.paint;
        if (currentPaint != null) {
            currentPaint.setColorFilter(colorFilter);
        }
    }

    @Override
    public void setDither(boolean z) {
        Paint currentPaint = this.paint;
        if (currentPaint != null) {
            currentPaint.setDither(z);
            invalidateSelf();
        }
    }

    @Override
    public void setFilterBitmap(boolean z) {
        Paint currentPaint = this.paint;
        if (currentPaint != null) {
            currentPaint.setFilterBitmap(z);
            invalidateSelf();
        }
    }
}
