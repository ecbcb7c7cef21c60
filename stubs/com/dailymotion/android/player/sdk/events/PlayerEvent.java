// Stand-in for the video player SDK's PlayerEvent: an event the player reports.
package com.dailymotion.android.player.sdk.events;

public class PlayerEvent {
}
