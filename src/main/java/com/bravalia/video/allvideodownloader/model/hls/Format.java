package com.bravalia.video.allvideodownloader.model.hls;

import com.google.gson.annotations.SerializedName;

/**
 * One downloadable format; the url points at its HLS playlist.
 */
public class Format {

    @SerializedName("format_id")
    private String formatId;
    @SerializedName("url")
    private String url;

    public String getFormatId() {
        return formatId;
    }

    public void setFormatId(String formatId) {
        this.formatId = formatId;
    }

    public String getUrl() {
        return url;
    }
}
