package big.joker.lovedaycalculator.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows nothing and closes at once; being opened after boot is all it is for.
 */
public class AvoidSmartManagerActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set and the activity finishes at once, so nothing is drawn.
        finish();
    }
}
