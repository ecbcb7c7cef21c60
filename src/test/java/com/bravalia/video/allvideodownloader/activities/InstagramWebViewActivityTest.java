/*
 * These tests cover the Instagram web view screen. Resource loads are fed to its WebViewClient by
 * hand. The download card turns colorPrimaryDark only for an mp4 from the media hosts loaded with
 * no scroll in the previous 500 ms. Clicking the card shows either a no-video alert or a sheet
 * whose button queues a DownloadManager request. AsyncTasks run on a paused executor, so each test
 * decides when background work runs. A third test walks the file chooser's camera path through a
 * denied and then a granted permission.
 */
package com.bravalia.video.allvideodownloader.activities;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.bravalia.video.allvideodownloader.AppTestRunner;
import com.bravalia.video.allvideodownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class InstagramWebViewActivityTest {

    /**
     * VIDEO carries a query string after .mp4 and still darkens the card, so the mp4 check does
     * not require the whole URL to end in .mp4.
     */
    static final String PAGE = "https://www.instagram.com/p/abc/", VIDEO = "https://scontent.cdninstagram.com/v/t50/clip.mp4?oe=1";
    /**
     * AsyncTask work queues here and only runs when a test calls runAll.
     */
    final PausedExecutorService background = new PausedExecutorService();
    InstagramWebViewActivity insta;
    WebView web;
    WebViewClient client;
    CardView card;

    @Before
    public void setUp() {
        // The executor is set before the activity is built, so any task it starts while being
        // created lands on the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, CAMERA);
        insta = Robolectric.buildActivity(InstagramWebViewActivity.class, new Intent().putExtra("uri", PAGE)).setup().get();
        web = insta.findViewById(R.id.web_view);
        client = shadowOf(web).getWebViewClient();
        card = insta.findViewById(R.id.cvDownloadInsta);
    }

    /**
     * True when the card's background equals colorPrimaryDark, the colour it takes once a video
     * counts.
     */
    private boolean dark() {
        return card.getCardBackgroundColor().getDefaultColor() == insta.getColor(R.color.colorPrimaryDark);
    }

    @Test
    public void mp4OfTheMediaHostDarkensTheCardAndItsSheetDownloadsThatVideo() {
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // The activity shows a dialog as it opens. Dismissing it means the next latest dialog is
        // the one from the card click.
        ShadowDialog.getLatestDialog().dismiss();
        card.performClick();
        assertEquals("No video found", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText());

        client.onPageStarted(web, PAGE, null);
        client.onLoadResource(web, VIDEO);
        // runAll releases the queued background work, and idle then delivers its results on the
        // main thread. Only after both does the sheet show 50.00 kB.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        card.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("50.00 kB", ((TextView) sheet.findViewById(R.id.tvSizeBsSimple)).getText().toString());
        sheet.findViewById(R.id.btnDownloadBsSimple).performClick();
        DownloadManager.Request request = shadowOf(insta.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals(VIDEO, shadowOf(request).getUri().toString());
        // The file goes to AllVideoDownloads under Download, named Insta_ plus 19 digits or
        // dashes, then .mp4.
        assertTrue(shadowOf(request).getDestination().getPath().matches(".*/Download/+AllVideoDownloads/Insta_[-\\d]{19}\\.mp4"));
    }

    @Test
    public void onlyMp4sOfTheMediaHostsLoadedWithNoScrollInTheLast500msCount() {
        // A jpg on the media host and an mp4 on another host both leave the card light.
        for (String url : new String[]{"https://scontent.cdninstagram.com/v/t51/pic.jpg", "https://video.example/v/clip.mp4"}) {
            client.onLoadResource(web, url);
            assertTrue(url, !dark());
        }
        // An mp4 loaded right after a scroll is ignored. After 500 ms of looper time passes, the
        // same URL counts.
        web.scrollTo(0, 300);
        client.onLoadResource(web, VIDEO);
        assertTrue(!dark());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The fbcdn hosts count whatever the first path segment is (v, vp or x), as does the
        // scontent host.
        for (String url : new String[]{VIDEO, "https://instagram.fstv1-1.fna.fbcdn.net/v/a.mp4",
                "https://instagram.fxyz1-1.fna.fbcdn.net/vp/a.mp4", "https://instagram.flhe9-2.fna.fbcdn.net/x/a.mp4"}) {
            client.onPageStarted(web, PAGE, null);
            client.onLoadResource(web, url);
            assertTrue(url, dark());
        }
    }

    @Test
    public void fileChooserCameraHandsTheProvidersPhotoUriToThePage() {
        List<Uri[]> answers = new ArrayList<>();
        // With the camera denied, accepting the chooser dialog requests the permission with code
        // 114. A -1 (denied) result does not request again and shows a Permission Required alert
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(insta).getLastRequestedPermission();
        assertEquals(114, asked.requestCode);
        insta.onRequestPermissionsResult(114, new String[]{CAMERA}, new int[]{-1});
        assertSame(asked, shadowOf(insta).getLastRequestedPermission());
        assertEquals("Permission Required!", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        Intent camera = null;
        // Once the camera is granted, the camera intent is started twice, answered first with
        // cancel and then with OK, and the page's callback gets one answer per round.
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            camera = shadowOf(insta).getNextStartedActivity();
            // Without FLAG_ACTIVITY_NEW_TASK, the camera's result can come back to this activity.
            assertEquals(0, camera.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
            shadowOf(insta).receiveResult(camera, result, null);
        }
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo URI's authority is the package name plus .provider, not a file path.
        assertEquals(insta.getPackageName() + ".provider", photo.getAuthority());
        assertEquals(2, answers.size());
        assertNull(answers.get(0)); // a cancel is answered too
        assertEquals(photo, answers.get(1)[0]);
    }
}
