/*
 * Captures mainLayout with the logo shown, writes it as a JPEG in the external cache and opens a
 * share chooser for it. It runs after ImageLoadListener sees the share background load, so the
 * capture includes that background. Afterwards the background and logo are hidden again, whether
 * or not the file was written.
 */
package app.days.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;

import ui.widgets.AppSettings;

import big.joker.lovedaycalculator.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class ShareRunnable implements Runnable {

    // Host
    public final ImageLoadListener imageListener;

    public ShareRunnable(ImageLoadListener imageListener) {
        this.imageListener = imageListener;
    }

    @Override
    public void run() {
        imageListener.menuListener.fragment.logoImage.setVisibility(View.VISIBLE);
        ViewGroup vg = imageListener.menuListener.fragment.mainLayout;
        Context context = vg.getContext();
        // The drawing cache supplies the layout as a bitmap, and getDrawingCache(true) asks for it
        // auto-scaled.
        vg.setDrawingCacheEnabled(true);

        vg.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bitmap = vg.getDrawingCache(true);

        File outputDir = context.getExternalCacheDir();
        // The same name is used every time, so each share overwrites the previous file.
        File outputFile = new File(outputDir, "coverview.jpg");

        boolean success = false;

        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        // 100 is the highest JPEG quality setting.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bs);

        byte[] bitmapData = bs.toByteArray();

        if (bitmapData == null) {
            success = false;
        } else {
            FileOutputStream fs = null;

            try {
                fs = new FileOutputStream(outputFile);
                fs.write(bitmapData);
                fs.flush();
                success = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the stream even after a failed write.
                try { if (fs != null) fs.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }

        // A failed write clears the file, so no share is started below.
        if (!success) {
            outputFile = null;
        }

        imageListener.menuListener.fragment.shareBackground.setImageDrawable(null);
        imageListener.menuListener.fragment.shareBackground.setVisibility(View.INVISIBLE);
        imageListener.menuListener.fragment.logoImage.setVisibility(View.INVISIBLE);

        if (outputFile != null) {
            try {
                // disableDeathOnFileUriExposure is looked up by reflection, and a failure is only
                // logged. It lets the file Uri placed in the share intent pass without a fatal
                // StrictMode violation.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Each "%s" in R.string.share_text is replaced with the current day count, for example
            // 250.
            shareIntent.putExtra(Intent.EXTRA_TEXT, imageListener.menuListener.fragment.getString(R.string.share_text).replace("%s", String.valueOf(AppSettings.getInstance().getDayCount())));
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outputFile));
            shareIntent.setType("image/*");
            imageListener.menuListener.fragment.startActivity(Intent.createChooser(shareIntent, imageListener.menuListener.fragment.getText(R.string.share_where)));
        }
    }
}
