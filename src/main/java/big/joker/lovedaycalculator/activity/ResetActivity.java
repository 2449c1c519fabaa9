/*
 * Shows a confirmation dialog that cannot be dismissed by tapping outside it and wipes the app's
 * data on confirm. Confirming deletes the entries directly inside the lovedays folder on external
 * storage, clears AppSettings.prefs, shows a toast and ends the process two seconds later. Cancel
 * just closes the screen with no transition animation.
 */
package big.joker.lovedaycalculator.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import shared.util.DayUtils;

import big.joker.lovedaycalculator.R;
import ui.widgets.AppSettings;

import java.io.File;

public class ResetActivity extends AppCompatActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final String msg = getString(R.string.pref_anniv_reset_desc);
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@SuppressLint("WrongConstant")
			@Override
			public void onClick(DialogInterface dialog, int which) {

				AppSettings.getInstance();
				DayUtils.prepareStorage();

				final String SD_ROOT =  Environment.getExternalStorageDirectory().getAbsolutePath();
				File folder = new File(SD_ROOT + "/lovedays");
				// Only direct children are removed, and File.delete fails on a non-empty
				// subfolder, so nested folders with contents remain.
				if(folder.exists() && folder.isDirectory()) {
					final String children[] = folder.list();
					for(int i = 0; children != null && i < children.length; i++) {
						new File(folder, children[i]).delete();
					}
				}

				final SharedPreferences pref = AppSettings.prefs;
				final SharedPreferences.Editor editor = pref.edit();
				// commit writes synchronously, so the cleared settings are on disk before
				// System.exit runs.
				editor.clear().commit();

				Toast.makeText(ResetActivity.this, getString(R.string.pref_anniv_reset_done), Toast.LENGTH_LONG).show();

				final FrameLayout view = (FrameLayout) findViewById(R.id.layout_root);
                view.setBackgroundColor(getResources().getColor(R.color.theme));

				// The two-second delay gives the toast and the recolored background time to show
				// before the process ends.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						System.exit(0);
					}
				}, 2000);
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				finish();
				overridePendingTransition(R.anim.none, R.anim.none);
			}
		});
		builder.create().show();
	}
}
