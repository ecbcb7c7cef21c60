package com.bravalia.video.allvideodownloader.utils;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfig {

    private Context mContext;

    public RemoteConfig(Context context) {
        mContext = context;
    }

    /**
     * Sets the defaults, then fetches and activates the server values. HomeFragment reads
     * "ad_position_trending"; 0 means no ad rows in the trending list.
     */
    public void fetchAdsConfigFromServer() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("ad_position_trending", 0);
        config.setDefaults(defaults);
        config.fetchAndActivate();
    }
}
