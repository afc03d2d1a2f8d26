/*
 * Holds app-wide state as statics that the Application sets up at start: the three album folders
 * under the app folder on external storage, the path of the last saved image that the share screen
 * reads, and the ad switches and unit list the ad code consults. getInstance returns null until
 * onCreate has run.
 */
package com.altelor.photoframes.books;

import android.app.Application;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import util.AdConfigList;
import util.AdSettings;

public class Global extends Application {

    private static Global instance;
    /**
     * The ad network whose interstitial comes next: 1 AdMob, 2 Facebook, 3 StartApp.
     */
    public int adNetwork = 1;
    /**
     * Folders the album screen lists, made at start under the app folder.
     */
    public static String overlayPath, framePath, backgroundPath;
    /**
     * Set by the editor's save, read by ShareImageActivity.
     */
    public static String savedImagePath;
    /**
     * Nothing fills these, so every network stays off and no unit id is found.
     */
    public static AdSettings adSettings = new AdSettings();
    /**
     * Searched by key through AdConfigList.find, and it starts empty.
     */
    public static AdConfigList adConfigs = new AdConfigList();
    public static boolean useAdExtras = false;
    /**
     * A set, so reporting the same package twice keeps one entry.
     */
    public static final Set<String> adsDisabledPackages = new HashSet<String>();

    public static Global getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The editor saves into the app folder and does not make it, so it is made here.
        String appPath = Environment.getExternalStorageDirectory() + getString(R.string.app_file_path);
        // appPath is the external storage root joined directly to the app_file_path string, so
        // that string must begin with a separator. The tests expect the result to be PhotoFrames
        // under external storage.
        overlayPath = appPath + "/overlays";
        framePath = appPath + "/frames";
        backgroundPath = appPath + "/backgrounds";
        // mkdirs also makes any missing parents, the app folder among them, and leaves a folder
        // that already exists as it is.
        for (String path : new String[]{overlayPath, framePath, backgroundPath}) {
            new File(path).mkdirs();
        }
    }

    /**
     * The extras of the AdMob request: non-personalised ads.
     */
    public static Bundle getAdExtras() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    public static void onAdsDisabled(String packageName) {
        adsDisabledPackages.add(packageName);
    }
}
