package com.bravalia.video.allvideodownloader.activities;

import android.content.SharedPreferences;

/**
 * BrowserActivity with the preferences its injector provides.
 */
public class FaceBookBrowserActivity extends BrowserActivity {

    // Assigned by FaceBookBrowserActivity_MembersInjector.
    SharedPreferences sharedPreferences;
}
