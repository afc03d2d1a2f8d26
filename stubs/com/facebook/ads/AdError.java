// Stand-in for the Facebook Audience Network SDK, not served here. No ad is ever served.
package com.facebook.ads;

/**
 * Holds no error code or message, unlike the SDK's AdError.
 */
public class AdError {
}
