package com.bravalia.video.allvideodownloader.model.dailymotion;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of the Dailymotion channel videos call.
 */
public class VideosList {

    @SerializedName("list")
    private List<DmVideo> videosList;

    public List<DmVideo> getVideosList() {
        return videosList;
    }
}
