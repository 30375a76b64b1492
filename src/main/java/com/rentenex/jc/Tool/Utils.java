/*
 * Static helpers: a header map carrying the saved login token, and a check that an active network
 * exists and is connected.
 */
package com.rentenex.jc.Tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

public class Utils {

    /**
     * Request headers: the token saved in sp_userInfo at login, empty before.
     */
    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        // A missing token reads as the empty string, so the "token" header is always present.
        headers.put("token", context.getSharedPreferences("sp_userInfo", Context.MODE_PRIVATE).getString("token", ""));
        return headers;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }
}
