/*
 * Constructing this starts the server fetch in ServerWebviewAsync, which opens the given activity
 * once it succeeds.
 */
package me.galtevio.serverwebview;

import android.content.Context;

public class ServerWebview {

    SuperApplication superApplication;

    public ServerWebview(Context context, String server, Class<?> activityClass) {
        new ServerWebviewAsync(context, server, activityClass).execute();
    }
}
