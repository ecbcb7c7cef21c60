package com.bravalia.video.allvideodownloader.activities;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class InstagramWebViewActivityTest {

    static final String PAGE = "https://www.instagram.com/p/abc/", VIDEO = "https://scontent.cdninstagram.com/v/t50/clip.mp4?oe=1";
    final PausedExecutorService background = new PausedExecutorService();
    InstagramWebViewActivity insta;
    WebView web;
    WebViewClient client;
    CardView card;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(background);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, CAMERA);
        insta = Robolectric.buildActivity(InstagramWebViewActivity.class, new Intent().putExtra("uri", PAGE)).setup().get();
        web = insta.findViewById(R.id.web_view);
        client = shadowOf(web).getWebViewClient();
        card = insta.findViewById(R.id.cvDownloadInsta);
    }

    private boolean dark() {
        return card.getCardBackgroundColor().getDefaultColor() == insta.getColor(R.color.colorPrimaryDark);
    }

    @Test
    public void mp4OfTheMediaHostDarkensTheCardAndItsSheetDownloadsThatVideo() {
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        ShadowDialog.getLatestDialog().dismiss();
        card.performClick();
        assertEquals("No video found", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText());

        client.onPageStarted(web, PAGE, null);
        client.onLoadResource(web, VIDEO);
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        card.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("50.00 kB", ((TextView) sheet.findViewById(R.id.tvSizeBsSimple)).getText().toString());
        sheet.findViewById(R.id.btnDownloadBsSimple).performClick();
        DownloadManager.Request request = shadowOf(insta.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals(VIDEO, shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().matches(".*/Download/+AllVideoDownloads/Insta_[-\\d]{19}\\.mp4"));
    }

    @Test
    public void onlyMp4sOfTheMediaHostsLoadedWithNoScrollInTheLast500msCount() {
        for (String url : new String[]{"https://scontent.cdninstagram.com/v/t51/pic.jpg", "https://video.example/v/clip.mp4"}) {
            client.onLoadResource(web, url);
            assertTrue(url, !dark());
        }
        web.scrollTo(0, 300);
        client.onLoadResource(web, VIDEO);
        assertTrue(!dark());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (String url : new String[]{VIDEO, "https://instagram.fstv1-1.fna.fbcdn.net/v/a.mp4",
                "https://instagram.fxyz1-1.fna.fbcdn.net/vp/a.mp4", "https://instagram.flhe9-2.fna.fbcdn.net/x/a.mp4"}) {
            client.onPageStarted(web, PAGE, null);
            client.onLoadResource(web, url);
            assertTrue(url, dark());
        }
    }

    @Test
    public void fileChooserCameraHandsTheProvidersPhotoUriToThePage() {
        Uri[][] chosen = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(insta).getNextStartedActivity();
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(insta.getPackageName() + ".provider", photo.getAuthority());
        shadowOf(insta).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(photo, chosen[0][0]);
    }
}
