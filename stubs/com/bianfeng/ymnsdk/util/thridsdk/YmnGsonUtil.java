// Stand-in for the channel SDK's JSON helper, which can't be had here: it hands on to Gson.
package com.bianfeng.ymnsdk.util.thridsdk;

import com.google.gson.Gson;

public class YmnGsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
