// Stand-in for AdMob's adapter class, not served here: the key of the request's extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
