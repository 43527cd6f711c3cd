/*
 * Reads the JSON cached by ServerWebviewAsync and exposes the review flag, the ad unit ids and any
 * top-level string value. If data is missing or cannot be parsed, the defaults stay: review on,
 * empty ids and StartApp off.
 */
package me.galtevio.serverwebview;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerWebviewData {

    private JSONObject json = new JSONObject();
    public Boolean REVIEW = true;
    public String ADMOB_INT = "";
    public String ADMOB_BAN1 = "";
    public String ADMOB_BAN2 = "";
    public String STARTAPP = "";
    public Boolean USE_STARTAPP = false;

    private SharedPreferences sp;

    public ServerWebviewData(Context context) {
        sp = context.getSharedPreferences("ServerWebview", Context.MODE_PRIVATE);

        try {
            // When nothing is cached, the default value fails to parse, so REVIEW stays true and
            // json stays an empty object.
            json = new JSONObject(sp.getString("data", ""));
            Log.d("jsonfile", json.toString());

            // Review mode turns off for any number other than 1; if new is missing or not numeric,
            // getInt throws and review stays on.
            if(json.getInt("new") != 1) REVIEW = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // These lookups also run after a parse failure, and each then returns an empty string.
        ADMOB_INT = getAds("admob_interstitial");
        ADMOB_BAN1 = getAds("admob_banner1");
        ADMOB_BAN2 = getAds("admob_banner2");
        STARTAPP = getAds("startapp");
        // StartApp is enabled only when the server supplies a non-empty startapp id.
        USE_STARTAPP = !STARTAPP.isEmpty();
    }

    /**
     *
     * @param key
     * @return jsonに対応するkeyの返り値 文字列 存在しない場合は空文字を返す
     */

    public String getString(String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            return "";
        }
    }

    private String getAds(String key) {
        try {
            return json.getJSONObject("ads").getString(key);
        } catch (JSONException e) {
            return "";
        }
    }
}
