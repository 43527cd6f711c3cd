/*
 * Shows AdMob banners and interstitials, with StartApp as a splash and fallback, using ad unit ids
 * from the server config cached by ServerWebviewData. Every public method returns at once while
 * the config's review flag is set, so no ads load. The constructor loads the first interstitial
 * and each interstitial() call reloads it, so one is usually ready for the next call.
 */
package me.galtevio.serverwebview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * サーバービューのアドマネージャ
 */

public class ServerWebviewAds {

    Context context;
    ServerWebviewData data;

    InterstitialAd interstitial;

    public ServerWebviewAds(Context context) {
        this.context = context;
        data = new ServerWebviewData(context);

        // In review mode the interstitial is never created, and each method's own review check
        // keeps the null field from being touched.
        if (data.REVIEW) return;

        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(data.ADMOB_INT);
        interstitial.loadAd(req());
    }

    public void startapp(Bundle bundle) {
        if (data.REVIEW) return;
        if (!data.USE_STARTAPP) return;

        // The context must be an Activity, because both StartApp calls cast it.
        StartAppSDK.init((Activity) context, data.STARTAPP);
        StartAppAd.showSplash((Activity) context, bundle);
    }

    public void banner(final ViewGroup container, AdSize size) {
        if (data.REVIEW) return;

        AdView adView = new AdView(context);
        adView.setAdSize(size);

        // Medium rectangle ads use the second banner id, and every other size, including the
        // default smart banner, uses the first.
        adView.setAdUnitId(size == AdSize.MEDIUM_RECTANGLE ? data.ADMOB_BAN2 : data.ADMOB_BAN1);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // On failure this removes every child of the container, not only the ad view, so
                // no blank space is left.
                container.removeAllViews();
            }
        });

        container.addView(adView);
        adView.loadAd(req());
    }

    public void banner(final ViewGroup container) {
        if (data.REVIEW) return;
        this.banner(container, AdSize.SMART_BANNER);
    }

    public void interstitial() {
        if (data.REVIEW) return;

        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            if(data.USE_STARTAPP) {
                StartAppAd.showAd(context);
            }
        }
        // The reload runs whether or not an ad was shown, so the next call has a fresh
        // interstitial.
        interstitial.loadAd(req());
    }


    AdRequest req() {
        return new AdRequest.Builder().build();
    }
}
