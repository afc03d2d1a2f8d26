// Stand-in for the StartApp SDK, not served here. No ad is ever served.
package com.startapp.android.publish.ads.banner;

public class Banner {
}
