package com.bravalia.video.allvideodownloader.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small wrapper over the app's private preferences file, named after the package.
 */
public class SharedPref {

    private SharedPreferences mPrefs;

    private SharedPref(Context context) {
        mPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Android caches the preferences file per name, so a new wrapper per call is cheap.
     */
    public static SharedPref getInstance(Context context) {
        return new SharedPref(context);
    }

    public boolean getSpBoolean(String key, boolean def) {
        return mPrefs.getBoolean(key, def);
    }

    public void setSpBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public int getSpInt(String key, int def) {
        return mPrefs.getInt(key, def);
    }

    public void setSpInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }
}
