/*
 * Stores small strings in the private SharedPreferences file config. Reads fall back to an empty
 * string unless given another default, so an absent login reads as "" and never as null.
 */
package com.a1b1.primaryschoolreport.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的登录信息等(一个SharedPreferences文件)
 */

public class PreUtils {

    private static final String NAME = "config";

    //--------------------- 公共函数 ---------------------

    //当前登录用户的id,未登录为""
    public static String getUid(Context ctx) {
        return getString(ctx, "user_id");
    }

    public static String getString(Context ctx, String key) {
        return getString(ctx, key, "");
    }

    public static String getString(Context ctx, String key, String defValue) {
        return getSp(ctx).getString(key, defValue);
    }

    public static void putString(Context ctx, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        getSp(ctx).edit().putString(key, value).apply();
    }

    //--------------------- 私有函数 ---------------------

    private static SharedPreferences getSp(Context ctx) {
        return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
