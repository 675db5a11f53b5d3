package com.ellalix.JioCent.apicall;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one store of text values. A key that was never set reads as "", which every caller
 * compares with equals("").
 */
public class MySharedPereference {
    private static final String PREFS_NAME = "MyPreference";
    private static MySharedPereference instance;

    public static MySharedPereference getInstance() {
        if (instance == null) {
            instance = new MySharedPereference();
        }
        return instance;
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public void setString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public void clearSharedPreference(Context context) {
        preferences(context).edit().clear().apply();
    }
}
