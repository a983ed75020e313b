// Stand-in for the ads SDK's AdListener (the SDK is not served): callbacks that do nothing unless
// overridden. No ad ever loads, so the stand-in never calls them.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }
}
