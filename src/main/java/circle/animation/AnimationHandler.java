/*
 * Runs a CircleProgressView's spin and value animations as a state machine on the main looper,
 * dispatching each message first by the ordinal of view.H and then by message type. Every
 * assignment to view.H is passed to view.I when view.I is non-null. Running states keep going by
 * posting a TICK about every view.E ms that updates view.y, view.A or view.s and invalidates the
 * view. The chain stops when a TICK arrives in the idle state, which posts nothing.
 */
package circle.animation;

import android.animation.TimeInterpolator;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import at.grabner.circleprogress.CircleProgressView;

import util.common.view.helpers.CommonUtils;

import java.lang.ref.WeakReference;

/**
 * Handles the spinning and value animations of a CircleProgressView.
 */
public class AnimationHandler extends Handler {

    /**
     * The view is held weakly so that queued messages do not keep it alive; once it has been
     * collected, every message is dropped.
     */
    public final WeakReference<CircleProgressView> viewRef;

    public AnimationHandler(CircleProgressView view) {
        // Binding to the main looper means view fields are touched and invalidate is called on the
        // UI thread, whichever thread sends the messages.
        super(view.getContext().getMainLooper());
        viewRef = new WeakReference<>(view);
    }

    /**
     * the interpolator used when decelerating (to a stop)
     */
    public TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();
    /**
     * the interpolator used when animating (value to value)
     */
    public TimeInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * Internal state variables used in animating the spin and value motions.
     */
    public float startAngle;
    /**
     * Spin progress is (now - progressStartMillis) / progressDuration, clamped to 1. Both values
     * are set by startSpinning and computeDuration.
     */
    public double progressDuration;
    public long startTimeMillis;
    public long progressStartMillis;

    /**
     * Uptime at which handling of the current message started.
     */
    public long lastUptime = 0;

    @Override
    public void handleMessage(Message msg) {
        CircleProgressView view = viewRef.get();
        if (view == null) {
            return;
        }

        // msg.what must be an AnimationMessageType ordinal; any other value throws
        // ArrayIndexOutOfBoundsException here.
        AnimationMessageType messageType = AnimationMessageType.values()[msg.what];
        if (messageType == AnimationMessageType.TICK) {
            // Some paths post a TICK while one may already be queued, for example a
            // set-value-animated message in state 3. Clearing the queued ticks keeps a single tick
            // chain instead of several.
            removeMessages(AnimationMessageType.TICK.ordinal());
        }

        // Recorded before any work, so each reschedule subtracts the time this call took: with
        // view.E at 16 and 3 ms spent, the next tick comes 13 ms later. Handler treats a negative
        // delay as zero.
        lastUptime = SystemClock.uptimeMillis();

        // States and messages are dispatched by their ordinal:
        // messages 0 = start spinning, 1 = stop spinning, 2 = set value, 3 = set value animated, 4 = tick
        switch (view.H.ordinal()) {
            case 0: // idle
                switch (messageType.ordinal()) {
                    case 0:
                        startSpinning(view);
                        break;

                    case 2:
                        resetToIdle(msg, view);
                        break;

                    case 3: {
                        // msg.obj must be a float[]. From idle, element 0 goes to view.u and
                        // element 1 to view.t, and the first tick then starts stepAnimation from
                        // startTimeMillis.
                        float[] values = ((float[]) msg.obj);
                        view.u = values[0];
                        view.t = values[1];
                        startTimeMillis = System.currentTimeMillis();
                        view.H = AnimationState.ANIMATING;
                        if (view.I != null) {
                            view.I.onAnimationStateChanged(view.H);
                        }
                        sendEmptyMessageDelayed(AnimationMessageType.TICK.ordinal(), view.E - (SystemClock.uptimeMillis() - lastUptime));
                        break;
                    }

                    case 4:
                        // A tick arriving in idle clears the queue and posts nothing. This is how
                        // the ending-spin and animating states come to rest after they switch to
                        // IDLE.
                        removeMessages(AnimationMessageType.TICK.ordinal());
                        break;
                }
                break;

            case 1: // spinning
                switch (messageType.ordinal()) {
                    case 1:
                        view.H = AnimationState.END_SPINNING;
                        // The slowdown is sized and timed from the current view.y, so the
                        // ending-spin ticks decay it from there to zero.
                        computeDuration(view);

                        if (view.I != null) {
                            view.I.onAnimationStateChanged(view.H);
                        }
                        sendEmptyMessageDelayed(AnimationMessageType.TICK.ordinal(), view.E - (SystemClock.uptimeMillis() - lastUptime));
                        break;

                    case 2:
                        resetToIdle(msg, view);
                        break;

                    case 3:
                        beginAnimatingAfterSpin(view, msg);
                        break;

                    case 4: {
                        // view.y eases from startAngle toward view.z using DecelerateInterpolator,
                        // 1-(1-t)^2, and snaps to view.z when within 1 of it. In the else branch,
                        // startAngle 90, view.z 40 and half the duration gone give 0.75, so 90 -
                        // 50*0.75 = 52.5.
                        float dif = view.y - view.z;
                        float elapsed = (float) ((System.currentTimeMillis() - progressStartMillis) / progressDuration);
                        if (elapsed > 1) {
                            elapsed = 1;
                        }
                        float decelerate = decelerateInterpolator.getInterpolation(elapsed);
                        float newAngle;
                        if (Math.abs(dif) < 1) {
                            newAngle = view.z;
                        } else if (view.y < view.z) {
                            newAngle = CommonUtils.interpolate(view.z, startAngle, decelerate, startAngle);
                        } else {
                            newAngle = startAngle - ((startAngle - view.z) * decelerate);
                        }
                        view.y = newAngle;
                        view.A += view.B;
                        if (view.A > 360) {
                            view.A = 0;
                        }
                        sendEmptyMessageDelayed(AnimationMessageType.TICK.ordinal(), view.E - (SystemClock.uptimeMillis() - lastUptime));
                        view.invalidate();
                        break;
                    }
                }
                break;

            case 2: // ending the spin
                switch (messageType.ordinal()) {
                    case 0:
                        view.H = AnimationState.SPINNING;
                        if (view.I != null) {
                            view.I.onAnimationStateChanged(view.H);
                        }
                        sendEmptyMessageDelayed(AnimationMessageType.TICK.ordinal(), view.E - (SystemClock.uptimeMillis() - lastUptime));
                        break;

                    case 2:
                        resetToIdle(msg, view);
                        break;

                    case 3:
                        beginAnimatingAfterSpin(view, msg);
                        break;

                    case 4: {
                        float elapsed = (float) ((System.currentTimeMillis() - progressStartMillis) / progressDuration);
                        if (elapsed > 1) {
                            elapsed = 1;
                        }
                        float decelerate = decelerateInterpolator.getInterpolation(elapsed);
                        // view.y decays from startAngle to 0; for example, startAngle 40 with
                        // decelerate 0.75 gives 10. Below 0.01 the state becomes IDLE, and the
                        // tick still posted here ends the chain.
                        float newAngle = startAngle * (1 - decelerate);
                        view.y = newAngle;

                        view.A += view.B;

                        if (newAngle < 0.01f) {
                            view.H = AnimationState.IDLE;
                            if (view.I != null) {
                                view.I.onAnimationStateChanged(view.H);
                            }
                        }
                        sendEmptyMessageDelayed(AnimationMessageType.TICK.ordinal(), view.E - (SystemClock.uptimeMillis() - lastUptime));
                        view.invalidate();
                        break;
                    }
                }
                break;

            case 3: // ending the spin, then animating to the value
                switch (messageType.ordinal()) {
                    case 0:
                        // Leaving this state clears view.F, so that a later entry starts again
                        // with the first phase of its tick.
                        view.F = false;
                        startSpinning(view);
                        break;

                    case 2:
                        view.F = false;
                        resetToIdle(msg, view);
                        break;

                    case 3:

                        //The values are only applied (and animated on next tick)
                        view.u = 0;
                        // Only element 1 is read, and view.u is reset to 0 as in
                        // beginAnimatingAfterSpin.
                        view.t = ((float[]) msg.obj)[1];

                        sendEmptyMessageDelayed(AnimationMessageType.TICK.ordinal(), view.E - (SystemClock.uptimeMillis() - lastUptime));
                        break;

                    // The tick has two phases keyed on view.F. While view.F is false, view.y
                    // decays and view.A advances; the first tick with view.A above 360 sets
                    // view.F, restarts startTimeMillis and resizes the slowdown from view.y. After
                    // that, view.A stays at 360, stepAnimation advances view.s, and view.y decays
                    // again; under 0.1 the state becomes ANIMATING and view.y returns to view.z.
                    case 4:

                        if (view.y > view.z && !view.F) {

                            float elapsed, decelerate, newAngle;

                            elapsed = (float) ((System.currentTimeMillis() - progressStartMillis) / progressDuration);
                            if (elapsed > 1) {
                                elapsed = 1;
                            }
                            decelerate = decelerateInterpolator.getInterpolation(elapsed);
                            newAngle = startAngle * (1 - decelerate);
                            view.y = newAngle;

                        }

                        view.A += view.B;
                        if (view.A > 360 && !view.F) {
                            startTimeMillis = System.currentTimeMillis();
                            view.F = true;
                            computeDuration(view);
                            if (view.I != null) {
                                // START_ANIMATING_AFTER_SPINNING is only reported; view.H keeps
                                // its value until view.y falls below 0.1.
                                view.I.onAnimationStateChanged(AnimationState.START_ANIMATING_AFTER_SPINNING);
                            }
                        }

                        if (view.F) {

                            //Open gap
                            view.A = 360;
                            view.y -= view.B;
                            stepAnimation(view);


                            float elapsed, decelerate, newAngle;
                            elapsed = (float) ((System.currentTimeMillis() - progressStartMillis) / progressDuration);
                            if (elapsed > 1) {
                                elapsed = 1;
                            }

                            decelerate = decelerateInterpolator.getInterpolation(elapsed);
                            newAngle = startAngle * (1 - decelerate);
                            view.y = newAngle;

                        }

                        if (view.y < 0.1) {
                            view.H = AnimationState.ANIMATING;

                            if (view.I != null) {
                                view.I.onAnimationStateChanged(view.H);
                            }
                            view.invalidate();

                            //Reset
                            view.F = false;
                            view.y = view.z;

                        } else {

                            view.invalidate();

                        }

                        // Recall next tick
                        sendEmptyMessageDelayed(AnimationMessageType.TICK.ordinal(), view.E - (SystemClock.uptimeMillis() - lastUptime));
                        break;
                }
                break;

            case 5: // animating
                switch (messageType.ordinal()) {
                    case 0:
                        startSpinning(view);
                        break;

                    case 2:
                        resetToIdle(msg, view);
                        break;

                    case 3:
                        startTimeMillis = System.currentTimeMillis();
                        // A new target during an animation restarts the timer from the current
                        // view.s. No tick is posted, because the running chain continues.
                        view.u = view.s;
                        view.t = ((float[]) msg.obj)[1];
                        break;

                    case 4:
                        // Once the clamp reaches 1, view.s is set exactly to view.t, and the tick
                        // posted after IDLE ends the chain.
                        if (stepAnimation(view)) {
                            // finished !
                            view.H = AnimationState.IDLE;
                            if (view.I != null) {
                                view.I.onAnimationStateChanged(view.H);
                            }
                            view.s = view.t;
                        }
                        sendEmptyMessageDelayed(AnimationMessageType.TICK.ordinal(), view.E - (SystemClock.uptimeMillis() - lastUptime));
                        view.invalidate();
                        break;
                }
                break;
        }
    }

    /**
     * Stops spinning and starts animating towards the target value in the message.
     */
    public final void beginAnimatingAfterSpin(CircleProgressView view, Message msg) {
        // Unlike the stop-spinning path, progressDuration is kept; only the clock and startAngle
        // restart from the current view.y.
        view.H = AnimationState.END_SPINNING_START_ANIMATING;
        if (view.I != null) {
            view.I.onAnimationStateChanged(view.H);
        }
        view.u = 0;
        view.t = ((float[]) msg.obj)[1];
        progressStartMillis = System.currentTimeMillis();
        startAngle = view.y;
        sendEmptyMessageDelayed(AnimationMessageType.TICK.ordinal(), view.E - (SystemClock.uptimeMillis() - lastUptime));
    }

    /**
     * view.s is mapped at 360 / view.v per unit, so view.v 100 and view.s 25 give 90 for both
     * view.y and view.A. The slowdown lasts twice the ticks needed to cover view.z at view.B per
     * tick: view.z 40, view.B 4 and view.E 10 give 200 ms.
     */
    public final void startSpinning(CircleProgressView view) {
        view.H = AnimationState.SPINNING;
        if (view.I != null) {
            view.I.onAnimationStateChanged(view.H);
        }
        view.y = (360f / view.v) * view.s;
        view.A = view.y;
        progressStartMillis = System.currentTimeMillis();
        startAngle = view.y;
        progressDuration = ((view.z / view.B) * view.E) * 2;
        sendEmptyMessageDelayed(AnimationMessageType.TICK.ordinal(), view.E - (SystemClock.uptimeMillis() - lastUptime));
    }

    /**
     * Uses the same sizing as startSpinning, but based on the current view.y. Callers set the
     * state and post the tick themselves.
     */
    public final void computeDuration(CircleProgressView view) {
        progressDuration = ((view.y / view.B) * view.E) * 2;
        progressStartMillis = System.currentTimeMillis();
        startAngle = view.y;
    }

    /**
     * Eases view.s over view.D using AccelerateDecelerateInterpolator, which gives 0.5 at half
     * time. It returns true on the tick whose clamp reaches 1, after setting that final view.s.
     */
    public final boolean stepAnimation(CircleProgressView view) {
        float elapsed = (float) ((System.currentTimeMillis() - startTimeMillis) / view.D);
        if (elapsed > 1) {
            elapsed = 1;
        }
        float accelerateDecelerate = accelerateDecelerateInterpolator.getInterpolation(elapsed);
        view.s = CommonUtils.interpolate(view.t, view.u, accelerateDecelerate, view.u);
        if (elapsed >= 1) {
            return true; // we're done
        } else {
            return false; // not yet
        }
    }

    /**
     * Jumps without animating: view.u takes the old view.t, and view.s and view.t both take
     * element 0, so any pending tick then ends the chain.
     */
    public final void resetToIdle(Message msg, CircleProgressView view) {
        view.u = view.t;
        view.s = view.t = ((float[]) msg.obj)[0];
        view.H = AnimationState.IDLE;
        if (view.I != null) {
            view.I.onAnimationStateChanged(view.H);
        }
        view.invalidate();
    }
}
