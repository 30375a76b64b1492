/*
 * Stand-in for the Umeng share SDK's sign-in, a service that can't be had here. It asks no one:
 * getPlatformInfo reports onStart, then onComplete with this device's openid and a fresh access_token.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static final String OPENID = UUID.randomUUID().toString();

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> data = new HashMap<>();
        data.put("openid", OPENID);
        data.put("access_token", UUID.randomUUID().toString());
        listener.onComplete(platform, 0, data);
    }
}
