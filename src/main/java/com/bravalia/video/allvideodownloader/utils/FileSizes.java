/*
 * Turns a byte count into a short size text through Android's Formatter, which picks the unit and
 * follows the context's locale.
 */
package com.bravalia.video.allvideodownloader.utils;

import android.content.Context;
import android.text.format.Formatter;

public class FileSizes {

    /**
     * For example 1536000 bytes gives "1.5 MB".
     */
    public static String getHumanReadableSize(long bytes, Context context) {
        return Formatter.formatFileSize(context, bytes);
    }
}
