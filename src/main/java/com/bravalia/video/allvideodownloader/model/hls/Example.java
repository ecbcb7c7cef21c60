package com.bravalia.video.allvideodownloader.model.hls;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of the video-info call (/api/info).
 */
public class Example {

    @SerializedName("info")
    private Info info;

    public Info getInfo() {
        return info;
    }
}
