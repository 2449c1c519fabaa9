package app.days.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.MenuItem;
import android.view.View;

import ui.widgets.AppSettings;

import big.joker.lovedaycalculator.R;
import big.joker.lovedaycalculator.activity.BaseActivity;
import big.joker.lovedaycalculator.activity.WallpaperActivity;

import e.h.a.y;

import java.io.File;
import java.util.Objects;

/**
 * Handles items from the center and profile bottom sheets of MainFragment. Side-specific actions
 * read fragment.isLeftSide.
 */
public class MenuListener implements e.e.a.e_2 {

    // Host
    public final MainFragment fragment;

    public MenuListener(MainFragment main) {
        fragment = main;
    }

    @Override
    public void b(e.e.a.a_2 sheet, MenuItem item, Object object) {
        switch (item.getItemId()) {
            case R.id.menu_main_profile_change:
                Intent pickIntent = new Intent();
                pickIntent.setType("image/*");
                pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                // The pick returns to the fragment with code 118, which then starts the crop.
                fragment.i0(pickIntent, 118);
                break;

            case R.id.menu_main_profile_remove:
                // Passing null clears the stored path for the current side.
                AppSettings.getInstance().setProfilePath(null, fragment.isLeftSide);

                if (fragment.isLeftSide) {
                    fragment.profileLeftImage.setImageResource(R.drawable.img_portrait_default);
                } else {
                    fragment.profileRightImage.setImageResource(R.drawable.img_portrait_default);
                }

                fragment.startLockScreenService();
                break;

            case R.id.menu_main_nickname:
                // Throws at once if no host is set, before any flag changes.
                Objects.requireNonNull((BaseActivity) MainFragment.hostActivity);
                fragment.isEditingText = false;

                if (fragment.isLeftSide) {
                    fragment.openTextInput(AppSettings.getInstance().leftNickname, fragment.x(R.string.main_nickname_please), true);
                } else {
                    fragment.openTextInput(AppSettings.getInstance().rightNickname, fragment.x(R.string.main_nickname_please), true);
                }

                break;

            case R.id.menu_main_date:
                k.a.a.x.a_2 theDay = new k.a.a.b_2();

                if (AppSettings.getInstance().startDateTime != null) {
                    theDay = AppSettings.getInstance().startDateTime;
                }

                DatePickerDialog datePicker = new DatePickerDialog(fragment.f(),
                        new DateSetListener(this),
                        theDay.y(), theDay.x() - 1, theDay.w());
                datePicker.show();
                break;

            case R.id.menu_main_text_above:
                // The two flags tell the text result which line is being edited; nickname edits
                // clear isEditingText.
                fragment.isEditingText = true;
                fragment.isAboveSelected = true;
                fragment.openTextInput(AppSettings.getInstance().textAbove, fragment.x(R.string.main_text_please), false);
                break;

            case R.id.menu_main_text_below:
                fragment.isEditingText = true;
                fragment.isAboveSelected = false;
                fragment.openTextInput(AppSettings.getInstance().textBelow, fragment.x(R.string.main_text_please), false);
                break;

            case R.id.menu_main_wallpaper:
                fragment.h0(new Intent(fragment.f(), WallpaperActivity.class));
                fragment.f().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            case R.id.menu_main_share:
                ImageLoadListener mainImageListener = new ImageLoadListener(this);

                if (fragment.mainLayout != null) {
                    // The background is made visible before loading so the capture includes it;
                    // ShareRunnable hides it again afterwards.
                    fragment.shareBackground.setVisibility(View.VISIBLE);

                    int presetId = AppSettings.getInstance().bgPresetId;
                    String bgPath = AppSettings.getInstance().backgroundPath;

                    if (presetId != 0) {
                        // Request lower resolution bitmap
                        Point windowSize = e.a.a.a.a_2.l(fragment.f().getWindowManager().getDefaultDisplay());
                        int width = windowSize.x;
                        int height = windowSize.y;

                        y request;
                        if (presetId == 0) {
                            request = e.h.a.t.d().e(R.drawable.wallpaper_01);
                        } else {
                            // presetId is passed directly as a drawable resource id.
                            request = e.h.a.t.d().e(presetId);
                        }
                        // Half the screen size keeps the bitmap small: 1080×1920 loads at 540×960.
                        request.b.a(width / 2, height / 2);
                        request.a();
                        request.d(fragment.shareBackground, mainImageListener);
                    } else {
                        // Request lower resolution bitmap
                        Point windowSize = e.a.a.a.a_2.l(fragment.f().getWindowManager().getDefaultDisplay());
                        int width = windowSize.x;
                        int height = windowSize.y;

                        y request;
                        // A null or empty path falls back to the first bundled wallpaper.
                        if (bgPath == null || bgPath.isEmpty()) {
                            request = e.h.a.t.d().e(R.drawable.wallpaper_01);
                        } else {
                            request = e.h.a.t.d().g(new File(bgPath));
                        }
                        request.b.a(width / 2, height / 2);
                        request.a();
                        request.d(fragment.shareBackground, mainImageListener);
                    }
                }

                break;
        }
    }

    @Override
    public void a(e.e.a.a_2 sheet, Object o) {
    }

    @Override
    public void c(e.e.a.a_2 sheet, Object o, int i) {
    }
}
