// Stand-in for the Facebook Audience Network SDK, which is not served here: there is no ad
// service, so an interstitial is never loaded and show() shows nothing.
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
