package com.bravalia.video.allvideodownloader.model.dailymotion;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One Dailymotion video of a channel's video list. The item view type is set by the app only
 * (0 for a video, 2 for the list header).
 */
public class DmVideo implements Serializable {

    private String id;
    private String title;
    @SerializedName("thumbnail_180_url")
    private String thumbnail;
    private int itemViewType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public void setItemVieType(int itemViewType) {
        this.itemViewType = itemViewType;
    }
}
