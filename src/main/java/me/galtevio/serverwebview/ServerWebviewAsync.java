/*
 * Runs at splash time: it posts the app's package name and display name as a multipart form to the
 * server URL, parses the reply as JSON and caches it in the ServerWebview preferences under the
 * key data, where ServerWebviewData reads it. On success it waits two seconds, starts the target
 * activity and finishes the current one. On a network or parse failure it shows a dialog that
 * cannot be dismissed: Retry starts a fresh task and Cancel finishes the activity. The context
 * must be an Activity, because the finish calls cast it.
 */
package me.galtevio.serverwebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.app.AlertDialog;

import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerWebviewAsync extends AsyncTask<Void, Void, JSONObject> {

    private String server;
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private Intent intent;
    private Class<?> activityClass;
    private AlertDialog.Builder alert;


    public ServerWebviewAsync(Context context, String server, Class<?> activityClass) {
        this.server = server;
        this.context = context;
        this.initAlert();

        intent = new Intent(context, activityClass);
        this.activityClass = activityClass;
    }

    private void initAlert() {
        alert = new AlertDialog.Builder(context);
        alert.setTitle("Cant Connect Server!");
        alert.setCancelable(false);
        alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A new task is created because an AsyncTask instance can execute only once.
                new ServerWebviewAsync(context, server, activityClass).execute();
            }
        });
        alert.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity)context).finish();
            }
        });
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        final OkHttpClient client = new OkHttpClient();

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("id", context.getPackageName())
                .addFormDataPart("name", context.getString(R.string.app_name))
                .build();

        Request request = new Request.Builder().url(this.server)
                .post(requestBody)
                .build();
        try {
            Response response = client.newCall(request).execute();
            // An unreachable server throws IOException and a body that is not JSON throws
            // JSONException, and both lead to the null return that triggers the retry dialog.
            return new JSONObject(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        if(jsonObject == null) {
            alert.show();
        } else {
            this.saveCache(jsonObject.toString());
            // The Handler is created in onPostExecute on the main thread, so the delayed start
            // also runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }
            }, 2000);
        }
    }

    @SuppressLint("CommitPrefEdits")
    private void saveCache(String data) {
        SharedPreferences sp = context.getSharedPreferences("ServerWebview", Context.MODE_PRIVATE);
        // apply updates the in-memory preferences right away, so the next activity's
        // ServerWebviewData sees the new data even before the disk write ends.
        sp.edit().putString("data", data).apply();
    }
}
