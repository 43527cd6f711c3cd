// Stand-in for the StartApp SDK (not served here): there is no ad server, each call logs one line.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class StartAppAd {

    public static void showSplash(Activity activity, Bundle savedInstanceState) {
        Log.i("StartApp", "splash " + activity.getClass().getSimpleName());
    }

    public static void showAd(Context context) {
        Log.i("StartApp", "ad " + context.getClass().getSimpleName());
    }
}
