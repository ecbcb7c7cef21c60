/*
 * Plain holder pairing a video URL string with its quality label.
 */
package com.bravalia.video.allvideodownloader.entity;

public class VideoEntityJson {

    public String url;
    public String quality;

}
