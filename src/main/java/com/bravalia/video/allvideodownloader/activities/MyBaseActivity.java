package com.bravalia.video.allvideodownloader.activities;

/**
 * Base of MyBrowserActivity; everything it needs comes from BaseActivity.
 */
public class MyBaseActivity extends BaseActivity {
}
