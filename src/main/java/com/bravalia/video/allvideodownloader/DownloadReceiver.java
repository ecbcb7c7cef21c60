/*
 * Handles a broadcast by reading the DownloadManager download id extra, which falls back to -1
 * when the intent lacks it.
 */
package com.bravalia.video.allvideodownloader;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
    }
}
