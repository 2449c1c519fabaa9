// Stand-in for the app's customised GlowPadView (net.frakbot.glowpadbackport, not served), under
// the names its callers use: a handle in the centre and targets 0 (right), 1 (top) and 2 (left)
// around it. Grabbing the handle calls e, letting it go on a target calls c with that target, and
// every release calls a.
package net.frakbot.glowpadbackport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch pad with a centre handle and three targets on a ring at right, top and left, whose
 * radius is a third of the view's smaller side. A press counts only within the hit radius of the
 * centre; the handle then follows the finger. Lifting it within the hit radius of a target reports
 * that target through c, and every lift or cancel then reports a release through a.
 */
public class GlowPadView extends View {
    /** OnTriggerListener */
    public interface f_2 {
        /** onReleased */
        void a(View view, int handle);

        /** onFinishFinalAnimation */
        void b();

        /** onTrigger */
        void c(View view, int target);

        /** onGrabbedStateChange */
        void d(View view, int handle);

        /** onGrabbed */
        void e(View view, int handle);
    }

    public static final int TARGET_COUNT = 3;
    public f_2 triggerListener;
    public Handler hilightedListener;
    public int pointsMultiplier;
    public Drawable handleDrawable;
    public int handleWidth;
    public int handleHeight;
    public boolean grabbed;
    public float handleX;
    public float handleY;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GlowPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPointsMultiplier(int multiplier) {
        pointsMultiplier = multiplier;
    }

    public void setOnHilightedListener(Handler handler) {
        hilightedListener = handler;
    }

    public void setOnTriggerListener(f_2 listener) {
        triggerListener = listener;
    }

    /** Sets the handle's drawable, drawn w by h in the centre. */
    public void k(Drawable drawable, int w, int h) {
        handleDrawable = drawable;
        handleWidth = w;
        handleHeight = h;
        invalidate();
    }

    /** reset: the handle goes back to the centre. */
    public void i(boolean animate) {
        // The animate flag is ignored here, so the handle jumps straight back, whereas the
        // library's reset can animate it.
        grabbed = false;
        handleX = getWidth() / 2f;
        handleY = getHeight() / 2f;
        invalidate();
    }

    public float ringRadius() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    public float hitRadius() {
        return Math.max(ringRadius() / 3f, 24f);
    }

    public float targetX(int target) {
        double angle = Math.PI / 2 * target;
        return (float) (getWidth() / 2f + ringRadius() * Math.cos(angle));
    }

    public float targetY(int target) {
        double angle = Math.PI / 2 * target;
        return (float) (getHeight() / 2f - ringRadius() * Math.sin(angle));
    }

    public int targetAt(float x, float y) {
        for (int target = 0; target < TARGET_COUNT; target++) {
            if (Math.hypot(x - targetX(target), y - targetY(target)) <= hitRadius()) {
                return target;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (Math.hypot(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f) > hitRadius()) {
                    return false;
                }
                grabbed = true;
                if (triggerListener != null) {
                    triggerListener.e(this, 0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handleX = event.getX();
                handleY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!grabbed) {
                    return false;
                }
                int target = event.getActionMasked() == MotionEvent.ACTION_UP ? targetAt(event.getX(), event.getY()) : -1;
                i(false);
                if (target >= 0 && triggerListener != null) {
                    triggerListener.c(this, target);
                }
                if (triggerListener != null) {
                    triggerListener.a(this, 0);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.WHITE);
        for (int target = 0; target < TARGET_COUNT; target++) {
            canvas.drawCircle(targetX(target), targetY(target), hitRadius() / 2, paint);
        }
        float x = grabbed ? handleX : getWidth() / 2f;
        float y = grabbed ? handleY : getHeight() / 2f;
        if (handleDrawable != null) {
            handleDrawable.setBounds((int) (x - handleWidth / 2f), (int) (y - handleHeight / 2f),
                    (int) (x + handleWidth / 2f), (int) (y + handleHeight / 2f));
            handleDrawable.draw(canvas);
        } else {
            canvas.drawCircle(x, y, hitRadius(), paint);
        }
    }
}
