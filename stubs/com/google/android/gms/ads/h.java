// Stand-in for AdMob (Google Mobile Ads), not served here, under the short names the editor calls.
// No ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An interstitial ad: a load fails later on the main looper through the listener's a(int).
 */
public class h {
    /**
     * The error code of a load that found no ad.
     */
    public static final int ERROR_CODE_NO_FILL = 3;
    private a_2 listener;

    public h(Context context) {
    }

    public void a(String unitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.a(ERROR_CODE_NO_FILL);
            }
        });
    }

    /**
     * Whether an ad is loaded: never.
     */
    public boolean a() {
        return false;
    }

    /**
     * Shows the loaded ad: there is none.
     */
    public void b() {
    }
}
