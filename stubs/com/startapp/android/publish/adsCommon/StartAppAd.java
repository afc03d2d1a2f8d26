// Stand-in for the StartApp SDK, not served here. No ad is ever served.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * An interstitial ad: a load fails later on the main looper through onFailedToReceiveAd.
 */
public class StartAppAd extends Ad {

    public enum AdMode {
        AUTOMATIC
    }

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode mode, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(StartAppAd.this);
            }
        });
    }

    /**
     * Always false in this stub, whereas the StartApp SDK returns true once an interstitial has
     * finished loading.
     */
    public boolean isReady() {
        return false;
    }

    public void showAd(AdDisplayListener listener) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public static void disableAutoInterstitial() {
    }

    public static void enableAutoInterstitial() {
    }
}
