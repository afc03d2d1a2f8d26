// Stand-in for AdMob (Google Mobile Ads), not served here, under the short names the editor calls.
// No ad is ever served.
package com.google.android.gms.ads;

/**
 * A banner: a() resume, b() pause, c() destroy; it shows nothing.
 */
public class e_2 {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
