package com.bravalia.video.allvideodownloader.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class ImageUtils {

    /**
     * The mime type from the file's extension, e.g. "image/jpeg"; null when there is no extension
     * or it is unknown.
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) return null;
        String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
