package util.common.view.helpers;

import android.graphics.Point;
import android.view.Display;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Small shared helpers: screen size, a visible image view's drawable request, string builders and
 * linear interpolation.
 */
public class CommonUtils {

    public static Point getScreenSize(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Sets the view's visibility and starts a Picasso request for the drawable; the caller sizes
     * it and loads it into the view.
     */
    public static RequestCreator loadImage(ImageView view, int visibility, int resId) {
        // Visibility changes now, but nothing loads until the caller calls into.
        view.setVisibility(visibility);
        return Picasso.get().load(resId);
    }

    public static StringBuilder createBuilder(String start) {
        // A null start is appended as "null".
        return new StringBuilder().append(start);
    }

    public static StringBuilder concat(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /**
     * base plus the distance from b to a scaled by t: interpolate(to, from, t, from) runs from
     * "from" at t 0 to "to" at t 1.
     */
    public static float interpolate(float a, float b, float t, float base) {
        // Not clamped: interpolate(10, 0, 0.25, 0) is 2.5, and a t of 2 gives 20.
        return base + (a - b) * t;
    }
}
