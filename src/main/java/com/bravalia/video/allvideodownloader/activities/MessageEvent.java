/*
 * Empty class; an instance carries nothing beyond its type.
 */
package com.bravalia.video.allvideodownloader.activities;

public class MessageEvent {
}
