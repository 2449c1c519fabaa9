/*
 * Lets the user enter a phone number on a screen that can appear over the keyguard. The background
 * comes from a preset resource when bgPresetId is non-zero, otherwise from a saved image file.
 * Save stores the text through AppSettings.setPhone, and empty input stores an empty string. The
 * "edit", "text" and "title" intent extras pre-fill the field and the heading. Back returns to
 * BaseActivity, while cancel and save only finish this screen.
 */
package big.joker.lovedaycalculator.activity;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class PhoneNumberInputActivity extends AppCompatActivity {

	public TextView titleView;
	public EditText inputText;
	public Button clearButton;
	public Button cancelButton;
	public Button saveButton;

	/**
	 * Taken from the "edit" extra. When true, the "text" extra must be present, because its length
	 * is read to place the cursor.
	 */
	public boolean editMode = false;

	public ImageView backgroundView;

	@Override
	public void onBackPressed() {

		AppUtils.hideKeyboard(this);
		finish();
		// The activity finishes and then starts BaseActivity, so back leads to the main screen
		// rather than to whatever was below this one.
		startActivity(new Intent(this, BaseActivity.class));
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); //시작시 애니메이션
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_input_phone);

		final Window window = getWindow();
		// These flags let the screen show over the lock screen, dismiss the keyguard, turn the
		// display on and keep it on while the user types.
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
		);

		backgroundView = (ImageView) findViewById(R.id.background);

		PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		final int bgID = AppSettings.getInstance().bgPresetId;
		final String bgPath = AppSettings.getInstance().backgroundPath;
		// A non-zero preset id takes priority over a custom background file.
		if(bgID != 0){
			final Point size = CommonUtils.getScreenSize(getWindowManager().getDefaultDisplay());
			final int width = size.x;
			final int height = size.y;
			RequestCreator creator;
			if(bgID == 0)
				creator = CommonUtils.loadImage(backgroundView, 0, R.drawable.bg_chat_default);
			else
				creator = CommonUtils.loadImage(backgroundView, 0, bgID);
			// The image is decoded at half the screen size in each dimension, for example 540 x
			// 960 for a 1080 x 1920 screen, then center-cropped to fill the view.
			creator.resize(width/2, height/2);
			creator.centerCrop();
			creator.into(backgroundView, null);
		}
		else {
			// A null or empty path leaves the background view untouched.
			if(bgPath != null && !bgPath.isEmpty()) {

				final File bgFile = new File(bgPath);
				final Point size = CommonUtils.getScreenSize(getWindowManager().getDefaultDisplay());
				final int width = size.x;
				final int height = size.y;

				// Made visible before loading, because the image is set asynchronously by Picasso.
				backgroundView.setVisibility(View.VISIBLE);
				final RequestCreator creator = Picasso.get().load(Uri.fromFile(bgFile));
				creator.resize(width/2, height/2);
				creator.centerCrop();
				creator.into(backgroundView, null);
			}
		}

		titleView = (TextView)findViewById(R.id.layout_input_title);
		inputText = (EditText)findViewById(R.id.layout_input_text);
		clearButton = (Button)findViewById(R.id.layout_input_text_clear);
		cancelButton = (Button)findViewById(R.id.layout_input_btn_cancel);
		saveButton = (Button)findViewById(R.id.layout_input_btn_save);

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputText.setText("");
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.hideKeyboard(PhoneNumberInputActivity.this); // 가상키보드 제거
				finish();
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field is stored as an empty string, so a save always overwrites the
				// previous phone value.
				String phone = "";
				if(!inputText.getText().toString().isEmpty())
					phone = inputText.getText().toString();
				AppSettings.getInstance().setPhone(phone);
				AppUtils.hideKeyboard(PhoneNumberInputActivity.this); // 가상키보드 제거
				finish();
			}
		});

		final EditText text = inputText;
		final InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which is why cancel and
		// save call AppUtils.hideKeyboard before finishing.
		manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		// Focus goes to the field so the forced keyboard types into it.
		text.requestFocus();

		final Intent i = getIntent();
		if(i != null) {
			editMode = i.getBooleanExtra("edit", false);
			if(editMode) {
				final String editText = i.getStringExtra("text");
				inputText.setText(editText);
				// Puts the cursor after the pre-filled number.
				inputText.setSelection(editText.length());
			}
			final String title = i.getStringExtra("title");
			// Without a "title" extra, the layout's own title text stays.
			if(title != null) {
				titleView.setText(title);
			}
		}
	}
}
