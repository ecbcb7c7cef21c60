// Stand-in for the remote config service, which is not reachable here: the active values are the defaults.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig sInstance;
    private final Map<String, Object> mValues = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    /**
     * One instance per process.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public void setDefaults(Map<String, Object> defaults) {
        mValues.clear();
        mValues.putAll(defaults);
    }

    /**
     * There is no server to fetch from, so the active values stay the defaults.
     */
    public void fetchAndActivate() {
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The stored value's string form, or "" for a missing key.
     */
    public String getString(String key) {
        Object value = mValues.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
