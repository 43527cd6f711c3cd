// Stand-in for play-services-ads (not served here). There is no ad server: an interstitial never
// becomes loaded; each load and show logs the unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

    private String unitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "interstitial load " + unitId);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.i("Ads", "interstitial show " + unitId);
    }
}
