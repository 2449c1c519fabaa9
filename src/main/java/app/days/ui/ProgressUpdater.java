package app.days.ui;

import at.grabner.circleprogress.CircleProgressView;

/**
 * Posts the day count to the owner's progress ring as a value from 0 to 100.
 */
public class ProgressUpdater implements Runnable {

    public final int value;
    public final MainFragment owner;

    public ProgressUpdater(MainFragment mainFragment, int value) {
        this.value = value;
        owner = mainFragment;
    }

    @Override
    public void run() {
        // Only the remainder within the current hundred is shown; a full hundred shows as complete
        if (value % 100 != 0) {
            owner.progressView.setValueAnimated(value % 100);

        } else {
            // Zero shows an empty ring. Any other multiple of 100, for example 200, shows a full
            // ring of 100.
            if (value == 0) {
                owner.progressView.setValueAnimated(0);
            } else {
                owner.progressView.setValueAnimated(100);
            }
        }
    }
}
