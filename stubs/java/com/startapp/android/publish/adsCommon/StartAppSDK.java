// Stand-in for the StartApp SDK (not served here): logs the app id it is given.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.util.Log;

public final class StartAppSDK {

    public static void init(Activity activity, String appId) {
        Log.i("StartApp", "init " + appId);
    }
}
