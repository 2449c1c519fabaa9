/*
 * Shows and removes an invisible overlay dialog over an activity that swallows touches. show2
 * creates and shows a dialog only when none is held, and dismiss closes it and clears the field,
 * so repeated calls do no harm. The dialog has zero size, cannot be canceled, is raised to a
 * system overlay window type and is flagged to show over the lock screen.
 */
package ui.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import big.joker.lovedaycalculator.R;

public class OverlayManager {
    /**
     * Held from a successful show2 until dismiss.
     */
    public OverlayDialog dialog;

    /**
     * Does nothing while a dialog is already held.
     */
    public void show2(final Activity activity) {
        if (this.dialog == null) {
            try {
                this.dialog = new OverlayDialog(activity);
                dialog.show();
            } catch (Exception exception) {
                // A dialog that failed to show is dropped, so the next show2 tries again.
                exception.printStackTrace();
                this.dialog = null;
            }
        }
    }

    public void dismiss() {
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
            dialog = null;
        }
    }

    public static class OverlayDialog extends AlertDialog {

        public OverlayDialog(Activity activity) {
            super(activity, R.style.OverlayDialog);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // This system window type needs the overlay permission. Without it, show() throws.
            // From API 26 apps may only add overlays of TYPE_APPLICATION_OVERLAY.
            attributes.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            // No dimming and a size of zero, so the screen behind it looks unchanged.
            attributes.dimAmount = 0.f;
            attributes.width = 0;
            attributes.height = 0;
            attributes.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(attributes);
            // Within the 0xFFFFFF mask, these two flags replace whatever window flags were set
            // before.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    0xFFFFFF);
            setOwnerActivity(activity);
            // Not cancelable, so back does not close it; only dismiss does.
            setCancelable(false);
        }

        @Override
        public final void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            FrameLayout frameLayout = new FrameLayout(getContext());
            // Color 0 is fully transparent, so the content shows nothing.
            frameLayout.setBackgroundColor(0);
            setContentView(frameLayout);
        }

        @Override
        public final boolean dispatchTouchEvent(MotionEvent event) {
            // Returning true consumes every touch sent to the dialog without passing it on.
            return true;
        }
    }
}
