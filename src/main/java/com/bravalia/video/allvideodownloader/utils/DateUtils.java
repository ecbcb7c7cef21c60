package com.bravalia.video.allvideodownloader.utils;

public class DateUtils {

    /**
     * For example "5 minutes ago"; anything under a minute reads "0 minutes ago".
     */
    public static String getTimeAgo(long millis) {
        return android.text.format.DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
