// Stand-in for the Facebook Audience Network ad service: the error every load reports.
package com.facebook.ads;

public class AdError {
    /**
     * Has no error code or message in this stub, unlike the real NO_FILL.
     */
    public static final AdError NO_FILL = new AdError();
}
