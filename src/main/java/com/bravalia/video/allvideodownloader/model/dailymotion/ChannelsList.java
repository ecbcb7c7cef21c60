package com.bravalia.video.allvideodownloader.model.dailymotion;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of the Dailymotion channels call.
 */
public class ChannelsList {

    @SerializedName("list")
    private List<DmChannel> channelsList;

    public List<DmChannel> getChannelsList() {
        return channelsList;
    }
}
