// Stand-in for the Facebook Audience Network SDK, not served here. No ad is ever served.
package com.facebook.ads;

/**
 * A banner; it shows nothing.
 */
public class AdView implements Ad {
    public void destroy() {
    }
}
