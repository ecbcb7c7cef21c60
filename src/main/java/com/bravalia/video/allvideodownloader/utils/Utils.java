package com.bravalia.video.allvideodownloader.utils;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.InterstitialAd;

public class Utils {

    /**
     * Created and loaded by MainActivity, shown from the Home shortcuts.
     */
    public static InterstitialAd interstitialAd;

    /**
     * The url VideoPlayerActivity plays; set it before starting the player.
     */
    public static String PASS_URL;

    public static void statusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
