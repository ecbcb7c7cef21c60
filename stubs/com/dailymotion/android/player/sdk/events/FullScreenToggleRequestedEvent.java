// Stand-in for the video player SDK's event sent when the full screen button is tapped.
package com.dailymotion.android.player.sdk.events;

public class FullScreenToggleRequestedEvent extends PlayerEvent {
}
