/*
 * Makes a circular bitmap for Picasso. It crops the input to a centered square of its shorter
 * side, then draws that square through a shader as a filled circle on a new bitmap of the same
 * size.
 */
package ui.widgets;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransformation implements Transformation {
    @Override
    public String key() {
        // Picasso puts this key into its cache keys, so every output of this class carries it.
        return "circle";
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // These offsets center the square. A 400 by 300 bitmap gives size 300, x 50 and y 0.
        int x = (bitmap.getWidth() - size) / 2;
        int y = (bitmap.getHeight() - size) / 2;
        Bitmap squaredBitmap = Bitmap.createBitmap(bitmap, x, y, size, size);
        // createBitmap can return the source itself, so the input is recycled only when a separate
        // square was made.
        if (squaredBitmap != bitmap) {
            bitmap.recycle();
        }
        Bitmap output = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2.0F;
        canvas.drawCircle(r, r, r, paint);
        // The square is recycled after drawing; the returned bitmap holds the circle.
        squaredBitmap.recycle();
        return output;
    }
}
