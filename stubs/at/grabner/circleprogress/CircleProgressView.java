// Stand-in for CircleProgressView (at.grabner.circleprogress, not served): a ring that draws its
// value out of the max value and animates through the project's circle.animation.AnimationHandler,
// which reads and writes the fields below under the names it uses.
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import circle.animation.AnimationHandler;
import circle.animation.AnimationMessageType;
import circle.animation.AnimationState;

public class CircleProgressView extends View {
    public interface AnimationStateChangedListener {
        void onAnimationStateChanged(AnimationState state);
    }

    /** current value */
    public float s = 0;
    /** value animated to */
    public float t = 0;
    /** value animated from */
    public float u = 0;
    /** max value */
    public float v = 100;
    /** spinning bar length now and at rest, in degrees */
    public float y = 42;
    public float z = 42;
    /** spinner angle and its speed per frame */
    public float A = 0;
    public float B = 2.8f;
    /** value animation duration in ms */
    public double D = 900;
    /** frame delay in ms */
    public int E = 10;
    /** draw the bar while spinning */
    public boolean F = false;
    public AnimationState H = AnimationState.IDLE;
    public AnimationStateChangedListener I;
    public final AnimationHandler handler;
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    /**
     * Only the base View reads the XML attributes here; the library's view also reads its own
     * styled attributes, such as colours and widths.
     */
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new AnimationHandler(this);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(16);
        ringPaint.setColor(0x55FFFFFF);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(16);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.WHITE);
    }

    public void setMaxValue(float maxValue) {
        v = maxValue;
    }

    public void setValue(float value) {
        send(AnimationMessageType.SET_VALUE, value, value);
    }

    public void setValueAnimated(float value) {
        send(AnimationMessageType.SET_VALUE_ANIMATED, s, value);
    }

    public void setOnAnimationStateChangedListener(AnimationStateChangedListener listener) {
        I = listener;
    }

    public void send(AnimationMessageType type, float from, float to) {
        Message msg = Message.obtain(handler, type.ordinal());
        msg.obj = new float[]{from, to};
        handler.sendMessage(msg);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = barPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        canvas.drawArc(bounds, -90, 360f * s / v, false, barPaint);
        if (H == AnimationState.SPINNING || H == AnimationState.END_SPINNING) {
            canvas.drawArc(bounds, A - 90, y, false, barPaint);
        }
    }
}
