package com.bravalia.video.allvideodownloader;

import com.bravalia.video.allvideodownloader.entity.VideoEntityJson;

import java.util.List;

/**
 * Contract for receiving a list of VideoEntityJson entries.
 */
public interface VimeoView {
    void setVideoList(List<VideoEntityJson> list);
}
