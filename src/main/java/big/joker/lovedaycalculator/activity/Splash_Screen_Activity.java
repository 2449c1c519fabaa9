/*
 * Shows the splash screen, starts loading an interstitial ad and deletes the lovedaysdb2 file from
 * external storage. It then checks four runtime permissions. If all are granted, a SplashRunnable
 * runs after three seconds. Otherwise they are requested with code 111. When every requested
 * permission comes back granted, showAdThenStart runs after three seconds, opening
 * Start_Activity_Big_Joker, showing the ad if it has loaded and finishing the splash. Any denial
 * shows a toast and closes the app.
 */
package big.joker.lovedaycalculator.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import big.joker.lovedaycalculator.R;
import app.base.SplashAdListener;
import app.base.SplashRunnable;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import e.d.b.a.c.a_2;
import e.d.b.a.g.a.dm2;
import e.d.b.a.g.a.mk2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Splash_Screen_Activity extends Activity {

    public String dbPath;
    /**
     * Loaded in onCreate and read by showAdThenStart, which shows it only if loading finished.
     */
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splashscreen);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new SplashAdListener(this));

        // The file is deleted on every launch, before the permission checks run.
        dbPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lovedays/lovedaysdb2";
        File dbFile = new File(dbPath);
        if(dbFile.exists())
            dbFile.delete();

        final List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();

        // Each check adds the permission to permissionsList when it is not yet granted; that list
        // decides whether a request is made.
        if(!checkPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");

        if(!checkPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write Storage");

        if(!checkPermission(permissionsList, Manifest.permission.CALL_PHONE))
            permissionsNeeded.add("Call Phone");

        if(!checkPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add("Read Phone");

        // Request code 111 must match the check in onRequestPermissionsResult, which continues
        // startup.
        if (permissionsList.size() > 0) {
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    111);
        }
        else {
            new Handler().postDelayed(new SplashRunnable(this), 3000);
        }
    }

    /**
     * A missing permission is always added to the list. The result is false only when the
     * permission is missing and no rationale should be shown; in every other case it is true.
     */
    public final boolean checkPermission(List<String> permissionsList, final String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(  final int requestCode,
                                             final String[] permissions,
                                             final int[] grantResults) {
        if( requestCode == 111){
            // Every permission starts as granted, so one that was not requested counts as granted.
            // For example, if only CALL_PHONE was requested and denied, its entry becomes
            // PERMISSION_DENIED (-1) and startup stops.
            final HashMap<String, Integer> perms = new HashMap<String, Integer>();
            // Initial
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);

            // Fill with results
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }

            // All four must equal PERMISSION_GRANTED (0) to continue.
            if( perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAdThenStart(Splash_Screen_Activity.this);
                    }
                }, 3000);
            }
            // Permission Denied
            else {
                // Any single denial ends the splash without opening the next screen.
                Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\n" +
                        "Relaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG)
                        .show();
                finish();
            }
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Start_Activity_Big_Joker is started before the ad is considered, and the splash finishes in
     * every branch, so it does not stay in the back stack.
     */
    public static void showAdThenStart(Splash_Screen_Activity splash) {
        splash.startActivity(new Intent(splash, Start_Activity_Big_Joker.class));
        final InterstitialAd ad = splash.interstitialAd;
        if(ad != null) {
            // Ask the remote ad whether the interstitial is ready
            final dm2 adManager = ad.a;
            // Stays false when the remote object is null or the call throws. In that case the
            // exception goes to a_2.i2 and the ad is skipped, not shown.
            boolean loaded = false;
            try {
                final mk2 remoteAd = adManager.e_4;
                if (remoteAd != null) {
                    loaded = remoteAd.W();
                }
            } catch (RemoteException e) {
                a_2.i2("#007 Could not call remote method.", e);
            }
            if (loaded) {
                splash.interstitialAd.show();
            }
            else {
                Log.e("TAG Admob", "The interstitial wasn't loaded yet.");
            }
        }
        else {
            Log.e("TAG Admob", "The interstitial wasn't loaded yet.");
        }
        splash.finish();
    }
}
