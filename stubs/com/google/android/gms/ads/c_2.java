// Stand-in for AdMob (Google Mobile Ads), not served here, under the short names the editor calls.
// No ad is ever served.
package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * An ad request, made by its builder a_2.
 */
public class c_2 {

    private c_2() {
    }

    public static class a_2 {

        public a_2 a(Class<?> adapter, Bundle extras) {
            return this;
        }

        public a_2 b(String testDevice) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
