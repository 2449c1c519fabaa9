package app.days.ui;

public class ImageLoadListener implements e.h.a.e_2 {

    // Host
    public final MenuListener menuListener;

    public ImageLoadListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void a() {
        // Half a second lets the loaded background draw before the capture.
        menuListener.fragment.shareBackground.postDelayed(new ShareRunnable(this), 500);
    }
}
