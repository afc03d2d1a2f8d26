/*
 * Exposes seven on/off flags through getters only. With no setters the fields keep their default
 * false, so a flag turns on only when a subclass overrides its getter, as the ad test does for
 * AdMob and its interstitial.
 */
package util;

/**
 * Which ad networks and ad kinds are switched on. Nothing in the app switches one on.
 */
public class AdSettings {
    private boolean admobEnabled, admobInterstitialEnabled;
    private boolean facebookEnabled, facebookInterstitialEnabled;
    private boolean startAppEnabled, startAppInterstitialEnabled, startAppAutoInterstitialEnabled;

    public boolean isAdmobEnabled() {
        return admobEnabled;
    }

    public boolean isAdmobInterstitialEnabled() {
        return admobInterstitialEnabled;
    }

    public boolean isFacebookEnabled() {
        return facebookEnabled;
    }

    public boolean isFacebookInterstitialEnabled() {
        return facebookInterstitialEnabled;
    }

    public boolean isStartAppEnabled() {
        return startAppEnabled;
    }

    public boolean isStartAppInterstitialEnabled() {
        return startAppInterstitialEnabled;
    }

    public boolean isStartAppAutoInterstitialEnabled() {
        return startAppAutoInterstitialEnabled;
    }
}
