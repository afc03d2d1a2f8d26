// Stand-in for AdMob (Google Mobile Ads), not served here, under the short names the editor calls.
// No ad is ever served.
package com.google.android.gms.ads;

/**
 * An ad listener: d() closed, a(int) failed to load, a() left the app, b() opened, c() loaded.
 */
public abstract class a_2 {
    public void d() {
    }

    public void a(int errorCode) {
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
