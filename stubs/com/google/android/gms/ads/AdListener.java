// Stand-in for the Google Mobile Ads service: the callbacks the editor overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void b() {
    }

    public void c() {
    }
}
