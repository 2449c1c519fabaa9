package big.joker.lovedaycalculator;

import android.app.Application;

import ui.widgets.AppSettings;

/**
 * Gives AppSettings its context before any component of the process reads it.
 */
public class LoveDayApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in Application.onCreate, which runs before any activity, service or receiver of the
        // process is created.
        AppSettings.context = this;
    }
}
