/*
 * Sends Google Analytics screen views and events through two trackers: one built from a fixed id
 * and one from the caller's tracking id. Construction sends one screen view on each tracker, named
 * by the package name. Screen names and event categories are prefixed with the package name, so
 * every hit identifies the app that sent it.
 */
package me.galtevio.serverwebview;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * GoogleAnalytics用 送信するためのユーティリティ
 */

public class SuperApplication {

    Context context;

    private Tracker superTracker, tracker;

    public SuperApplication(Context context, String trackingId) {
        this.context = context;

        GoogleAnalytics ga = GoogleAnalytics.getInstance(context);
        superTracker = ga.newTracker("UA-00000000-0");
        superTracker.setScreenName(context.getPackageName());
        superTracker.send(new HitBuilders.ScreenViewBuilder().build());

        tracker = ga.newTracker(trackingId);
        sendScreen("");
    }

    //アプリ内のどのスクリーンか送信
    public void sendScreen(String screen) {
        // An empty name reports only the package, while "home" is reported as the package followed
        // by ".home".
        if(!screen.isEmpty()) screen = "." + screen;
        tracker.setScreenName(context.getPackageName() + screen);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    //主に使用するタグ同士の情報送信関数
    public void sendEvent(String category, String action,  String label) {
        sendEvent(tracker, category, action, label);
    }

    //重要な情報を送信用
    void superEvent(String category, String action, String label) {
        // Unlike the public sendEvent, this sends to the fixed-id tracker instead of the caller's.
        sendEvent(superTracker, category, action, label);
    }

    //送信用共通メソッド
    void sendEvent(Tracker tracker, String category, String action, String label) {
        // A category such as "Login" is sent as the package name, then " - Login"; the action and
        // label pass through unchanged.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(context.getPackageName() + " - " + category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

}
