/*
 * Tests cover pasting a link into the download tab of MainActivity. setUp grants storage, builds
 * MainActivity and sends a touch-down to the download tab, so each test starts on that fragment;
 * download() fills the URL field and presses its button. A valid page link leads to a quality
 * sheet and a DownloadService start, and the written file is compared byte for byte with segments
 * from StubServers. A blank or unusable link produces only toasts.
 */
package com.bravalia.video.allvideodownloader.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bravalia.video.allvideodownloader.AppTestRunner;
import com.bravalia.video.allvideodownloader.Host;
import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.activities.MainActivity;
import com.bravalia.video.allvideodownloader.app.Constants;
import com.bravalia.video.allvideodownloader.downloadhls.DownloadService;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import servers.StubServers;

@RunWith(AppTestRunner.class)
public class DownloadUrlFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A single ACTION_DOWN is enough for the tab to switch fragments; idling the looper then
        // applies the switch.
        main.findViewById(R.id.downloadLinear).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void download(String link) {
        ((EditText) main.findViewById(R.id.etUrlDownloadFragment)).setText(link);
        main.findViewById(R.id.btnDownloadUrlFragment).performClick();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void linkIsSavedInTheChosenQuality() throws Exception {
        String page = "https://www.dailymotion.com/video/x7tgad0";
        download(page);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet opens whole: its Download button lies within the screen.
        View button = ShadowDialog.getLatestDialog().findViewById(R.id.btnDownloadBsQualityList);
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        // The button's bottom edge must lie within the display height, so the sheet is fully
        // expanded and not cut off.
        assertTrue(button.getHeight() > 0 && at[1] + button.getHeight() <= main.getResources().getDisplayMetrics().heightPixels);
        button.performClick();

        Intent started;
        // MainActivity starts other services as well, so started-service intents are drained until
        // the DownloadService one appears.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(DownloadService.class.getName()));
        // Robolectric does not run started services by itself, so the test builds the service from
        // the captured intent and starts it.
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        Host.waitFor(() -> "Download completed".equals(ShadowToast.getTextOfLatestToast()));

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (int n = 0; n < 3; n++) {
            // The expected file is three segments at quality 144, the first and preselected
            // choice, keyed by the hex hashCode of the page URL and joined in order.
            expected.write(StubServers.segmentBytes(Integer.toHexString(page.hashCode()), "144", n));
        }
        // The file is named after the video id at the end of the link, x7tgad0.
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(new File(Constants.DOWNLOADS_PATH, "x7tgad0.mp4").toPath()));
    }

    @Test
    public void emptyFieldOrErrorReplyOnlyToasts() throws Exception {
        // Counting shown dialogs first lets the test prove that a blank link opens none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        download(" ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter a video link", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        download("not a link");
        // Text that is not a link gets an error toast, and no quality sheet is ever shown.
        Host.waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof BottomSheetDialog));
    }
}
