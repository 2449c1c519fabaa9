/*
 * Picasso callback for the share background: once the image has loaded, it posts a ShareRunnable
 * 500 ms later; a failed load does nothing, so no share follows.
 */
package app.days.ui;

import com.squareup.picasso.Callback;

public class ImageLoadListener implements Callback {

    // Host
    public final MenuListener menuListener;

    public ImageLoadListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onSuccess() {
        menuListener.fragment.shareBackground.postDelayed(new ShareRunnable(this), 500);
    }

    @Override
    public void onError(Exception e) {
    }
}
