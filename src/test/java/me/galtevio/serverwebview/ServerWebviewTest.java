/*
 * Tests how ServerWebviewData reads the cached config, when ServerWebviewAds shows ads and what it
 * falls back to, and the hits that SuperApplication sends. Each test writes a config JSON into the
 * "ServerWebview" preferences through cache(), then builds the class under test, which reads that
 * JSON. The ad and analytics stubs only log their calls, so logs() gathers one tag's lines and the
 * assertions compare the text.
 */
package me.galtevio.serverwebview;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import me.galtevio.supermp3player.SuperApps;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerWebviewTest {

    /**
     * A "new" of 0 keeps review mode off, and %s takes the StartApp id, so an empty string gives a
     * config without StartApp.
     */
    static final String ADS = "{'new':0,'ads':{'admob_interstitial':'int','admob_banner1':'ban1','admob_banner2':'ban2','startapp':'%s'}}";

    final Context context = RuntimeEnvironment.getApplication();

    /**
     * commit() writes before it returns, so a constructor called right after already reads this
     * JSON.
     */
    Context cache(String json) {
        context.getSharedPreferences("ServerWebview", Context.MODE_PRIVATE).edit().putString("data", json).commit();
        return context;
    }

    /**
     * Each message is followed by a newline, in the order it was logged, so an empty result means
     * nothing was logged under the tag.
     */
    static String logs(String tag) {
        StringBuilder lines = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.append(item.msg).append('\n');
        return lines.toString();
    }

    @Test
    public void reviewModeWithoutACacheOrForANewApp() {
        // Review mode stays on when the cache is missing, holds "new" 1, lacks "new" or is not
        // JSON; only "new" 0 turns it off.
        assertTrue(new ServerWebviewData(context).REVIEW);
        assertTrue(new ServerWebviewData(cache("{'new':1}")).REVIEW);
        assertTrue(new ServerWebviewData(cache("{}")).REVIEW);
        assertTrue(new ServerWebviewData(cache("not json")).REVIEW);
        assertFalse(new ServerWebviewData(cache("{'new':0}")).REVIEW);
    }

    @Test
    public void adIdsComeFromAdsAndStartAppNeedsItsId() {
        ServerWebviewData data = new ServerWebviewData(cache(String.format(ADS, "sa")));
        assertEquals(Arrays.asList("int", "ban1", "ban2", "sa"), Arrays.asList(data.ADMOB_INT, data.ADMOB_BAN1, data.ADMOB_BAN2, data.STARTAPP));
        assertTrue(data.USE_STARTAPP);
        assertFalse(new ServerWebviewData(cache(String.format(ADS, ""))).USE_STARTAPP);
        // An id outside the "ads" object is not read, so the unit comes back as an empty string.
        assertEquals("", new ServerWebviewData(cache("{'admob_banner1':'ban1'}")).ADMOB_BAN1);
    }

    @Test
    public void reviewModeShowsNoAds() {
        // Review mode is on here, so neither AdMob nor StartApp is called, even though both ids
        // are set.
        ServerWebviewAds ads = new ServerWebviewAds(cache("{'new':1,'ads':{'admob_banner1':'ban1','startapp':'sa'}}"));
        FrameLayout banner = new FrameLayout(context);
        ads.banner(banner);
        ads.interstitial();
        assertEquals(0, banner.getChildCount());
        assertEquals("", logs("Ads") + logs("StartApp"));
    }

    @Test
    public void bannerTakesItsUnitBySizeAndLeavesNothingWhenItFails() {
        ServerWebviewAds ads = new ServerWebviewAds(cache(String.format(ADS, "")));
        FrameLayout banner = new FrameLayout(context);
        ads.banner(banner);
        ads.banner(banner, AdSize.MEDIUM_RECTANGLE);
        // Both banners are added to the container at once. The stub posts its no-fill failure to
        // the main looper, so idling the looper runs the listener, which removes the views.
        assertEquals(2, banner.getChildCount());
        shadowOf(getMainLooper()).idle();
        assertEquals(0, banner.getChildCount());
        // Without a size the banner uses ban1 at SMART_BANNER, and MEDIUM_RECTANGLE uses ban2;
        // endsWith leaves room for lines logged before the banners.
        assertTrue(logs("Ads").endsWith("banner load ban1 SMART_BANNER\nbanner load ban2 MEDIUM_RECTANGLE\n"));
    }

    @Test
    public void interstitialFallsBackToStartAppOnlyWhenSetAndReloads() {
        new ServerWebviewAds(cache(String.format(ADS, ""))).interstitial();
        assertEquals("", logs("StartApp"));
        // The stub interstitial never loads. With no StartApp id nothing is shown and the unit is
        // loaded a second time, which gives two load lines and no show.
        assertEquals("interstitial load int\ninterstitial load int\n", logs("Ads"));
        new ServerWebviewAds(cache(String.format(ADS, "sa"))).interstitial();
        // With the id "sa" the fallback calls StartAppAd.showAd, whose stub logs the class of its
        // context, here the application.
        assertEquals("ad SuperApps\n", logs("StartApp"));
    }

    @Test
    public void analyticsReportScreensAndEventsUnderThePackage() {
        // Trackers built when the application starts have already sent one screenview each, with
        // the bare package as the screen name.
        assertEquals("UA-00000000-0 screen=me.galtevio.supermp3player {type=screenview}\n"
                + "UA-00000000-1 screen=me.galtevio.supermp3player {type=screenview}\n", logs("Analytics"));
        ShadowLog.clear();
        SuperApplication analytics = ((SuperApps) context).superapp;
        analytics.sendScreen("x");
        analytics.sendEvent("menu", "open", "row");
        // Both hits go to the tracker ending in 1. The screen name is the package plus "." plus
        // the name, and the category is the package plus " - " plus the given category.
        assertEquals("UA-00000000-1 screen=me.galtevio.supermp3player.x {type=screenview}\n"
                + "UA-00000000-1 screen=me.galtevio.supermp3player.x {type=event, category=me.galtevio.supermp3player - menu, action=open, label=row}\n",
                logs("Analytics"));
    }
}
