package com.bravalia.video.allvideodownloader.app;

import android.os.Environment;

import java.io.File;

public class Constants {
    /**
     * The folder where WhatsApp keeps the statuses the user has seen.
     */
    public static final String WHATSAPP_STATUSES_LOCATION = Environment.getExternalStorageDirectory()
            + File.separator + "WhatsApp/Media/.Statuses";

    /**
     * Where the app saves its downloads; ends with a separator.
     */
    public static final String DOWNLOADS_PATH = Environment.getExternalStorageDirectory()
            + File.separator + "AllVideoDownloads" + File.separator;

    /**
     * Where saved statuses go; ends with a separator, so a file name can be appended.
     */
    public static final String WA_STATUSES_PATH = DOWNLOADS_PATH + "WhatsApp" + File.separator;
}
