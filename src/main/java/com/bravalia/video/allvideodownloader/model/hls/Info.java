package com.bravalia.video.allvideodownloader.model.hls;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The video a page holds: its description and the formats it can be downloaded in.
 */
public class Info {

    @SerializedName("formats")
    private List<Format> formats;
    @SerializedName("description")
    private String description;

    public List<Format> getFormats() {
        return formats;
    }

    public String getDescription() {
        return description;
    }
}
