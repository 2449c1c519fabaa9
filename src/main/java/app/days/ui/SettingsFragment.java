package app.days.ui;

import app.base.ContentRefreshable;
import b.r.g_2;

public class SettingsFragment extends g_2 {

    public static SettingsFragment instance;
    /**
     * Listeners cast this to BaseActivity, so it must hold one before any preference changes.
     */
    public static ContentRefreshable activity;
}
