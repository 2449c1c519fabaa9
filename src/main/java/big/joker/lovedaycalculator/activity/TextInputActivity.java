/*
 * Shows a text entry dialog over the app's chosen background and sends the typed text back by
 * starting BaseActivity with it as the "text" extra, rather than by returning a result. The
 * starting intent may carry "edit" together with "text" to prefill the field, and "title" for the
 * heading. The back, cancel and save paths each hide the keyboard, finish this screen, start
 * BaseActivity and fade between the two. Only save attaches the text.
 */
package big.joker.lovedaycalculator.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import big.joker.lovedaycalculator.utils.AppUtils;

import big.joker.lovedaycalculator.R;

import ui.widgets.AppSettings;
import util.common.view.helpers.CommonUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

@SuppressLint("WrongConstant")
public class TextInputActivity extends AppCompatActivity {

    /**
     * Set from the "edit" extra in onCreate. The incoming "text" is copied into the field only
     * when this is true.
     */
    public boolean editMode = false;

    public ImageView background;
    public TextView titleView;
    public EditText inputText;
    public Button clearButton;
    public Button cancelButton;
    public Button saveButton;

    @Override
    public void onBackPressed () {
        // Leaves the same way as the cancel button, with no "text" extra, so BaseActivity receives
        // nothing from this screen.
        AppUtils.hideKeyboard(this);
        finish();
        startActivity(new Intent(this, BaseActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_input_text_main);

        background = findViewById(R.id.background);

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // A positive preset id wins over a stored picture path. The path is used only when the
        // preset id is exactly 0, and a negative id shows neither.
        int bgPresetId = AppSettings.getInstance().bgPresetId;
        String bgPath = AppSettings.getInstance().backgroundPath;

         // Show either the preset wallpaper or the user's own picture behind the dialog
         if (bgPresetId != 0) {
             if (bgPresetId > 0) {
                 Point point = CommonUtils.getScreenSize(getWindowManager().getDefaultDisplay());
                 int screenWidth = point.x;
                 int screenHeight = point.y;
                 final RequestCreator nrb = bgPresetId == 0
                         ? CommonUtils.loadImage(background, 0, R.drawable.bg_chat_default)
                         : CommonUtils.loadImage(background, 0, bgPresetId);
                 // Decodes at half the screen size to save memory, e.g. a 1080x2340 screen loads a
                 // 540x1170 image, which centerCrop then scales to fill the view without
                 // distortion.
                 nrb.resize(screenWidth / 2, screenHeight / 2);
                 nrb.centerCrop();
                 nrb.into(background, null);
             }
         } else if (bgPath != null && !bgPath.isEmpty()) {
             File file = new File(bgPath);
             Point point = CommonUtils.getScreenSize(getWindowManager().getDefaultDisplay());
             int screenWidth = point.x;
             int screenHeight = point.y;
             background.setVisibility(View.VISIBLE);
             final RequestCreator nrb = Picasso.get().load(Uri.fromFile(file));
             nrb.resize(screenWidth / 2, screenHeight / 2);
             nrb.centerCrop();
             nrb.into(background, null);
         }

        titleView = findViewById(R.id.layout_input_title);
        inputText = findViewById(R.id.layout_input_text);
        clearButton = findViewById(R.id.layout_input_text_clear);
        cancelButton = findViewById(R.id.layout_input_btn_cancel);
        saveButton = findViewById(R.id.layout_input_btn_save);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                inputText.setText("");
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                AppUtils.hideKeyboard(TextInputActivity.this);
                finish();
                startActivity(new Intent(TextInputActivity.this, BaseActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // The "text" extra sent below is always a string, possibly empty, never null.
                String inputTextString = inputText.getText().toString().isEmpty() ? "" : inputText.getText().toString();
                AppUtils.hideKeyboard(TextInputActivity.this);
                finish();
                startActivity(new Intent(TextInputActivity.this, BaseActivity.class).putExtra("text", inputTextString));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        final EditText edittext_et_text = inputText;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open, then focus moves to the field so typing goes straight
        // into it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        edittext_et_text.requestFocus();

        Intent startingIntent = getIntent();

        if (startingIntent != null) {

            // Edit previous message
            editMode = startingIntent.getBooleanExtra("edit", false);
            if (editMode) {
                String startingText = startingIntent.getStringExtra("text");
                if (startingText != null) {
                    inputText.setText(startingText);
                    // Puts the cursor after the prefilled text so editing continues at its end.
                    inputText.setSelection(startingText.length());
                }
            }

            // Show dialog title
            String title = startingIntent.getStringExtra("title");
            // Without a "title" extra the heading from the layout stays.
            if (title != null) titleView.setText(title);

        }

    }

}
