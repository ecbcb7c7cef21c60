package com.bravalia.video.allvideodownloader.model.dailymotion;

/**
 * One entry of the Dailymotion channel list; the id is what the channel videos call takes.
 */
public class DmChannel {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
