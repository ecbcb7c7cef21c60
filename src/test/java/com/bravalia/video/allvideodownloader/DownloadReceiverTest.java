/*
 * Checks that the manifest routes the download-complete broadcast to DownloadReceiver, and that
 * sending the broadcast really delivers it to that receiver.
 */
package com.bravalia.video.allvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class DownloadReceiverTest {

    @Test
    public void downloadCompleteBroadcastReachesTheReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L);
        assertEquals(DownloadReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(done, 0).get(0).activityInfo.name);
        BroadcastReceiver receiver = shadowOf(app).getReceiversForIntent(done).get(0);
        assertEquals(DownloadReceiver.class, receiver.getClass());
        // Robolectric gives a receiver a pending result when it delivers a broadcast to it, so
        // null here and non-null afterwards shows that delivery took place.
        assertNull(receiver.getPendingResult());

        app.sendBroadcast(done);
        // sendBroadcast only queues the delivery on the main looper, and idling runs it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(receiver.getPendingResult());
    }
}
