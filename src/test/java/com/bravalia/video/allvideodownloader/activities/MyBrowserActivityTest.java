/*
 * These tests cover MyBrowserActivity, opened from a real MainActivity through its static start
 * method. Resource loads and download-listener calls fed to its WebViewClient decide whether the
 * download button shows. The button's dialog either downloads the video once storage permissions
 * are granted or plays it in VideoPlayerActivity. The activity exposes its WebView and detected
 * URL in the static fields currentWebView and URL_TO_DOWNLOAD, which the tests read directly.
 */
package com.bravalia.video.allvideodownloader.activities;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import com.bravalia.video.allvideodownloader.AppTestRunner;
import com.bravalia.video.allvideodownloader.Host;
import com.bravalia.video.allvideodownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class MyBrowserActivityTest {

    static final String PAGE = "https://m.facebook.com", VIDEO = "https://cdn.example/v/clip.mp4";
    MyBrowserActivity browser;
    WebView web;
    WebViewClient client;
    View button;

    @Before
    public void setUp() throws Exception {
        // URL_TO_DOWNLOAD is static, so without this reset a value left by an earlier test would
        // carry into this one.
        MyBrowserActivity.URL_TO_DOWNLOAD = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyBrowserActivity.start(main, PAGE);
        browser = Host.startNext(main);
        // The WebView is read from the static field the activity sets, not looked up by view id.
        web = MyBrowserActivity.currentWebView;
        client = shadowOf(web).getWebViewClient();
        button = browser.findViewById(R.id.download_btn);
    }

    /** Taps the download button, then one of its dialog's two actions. */
    private void tap(int action) {
        browser.findViewById(R.id.download_btn_arrow).performClick();
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
    }

    @Test
    public void videoOfThePageDownloadsOnceStorageIsGrantedAndBackWalksHistory() {
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // One history entry for the start page; a second is added before the back checks below.
        shadowOf(web).pushEntryToHistory(PAGE);
        client.onPageStarted(web, PAGE, null);
        client.onLoadResource(web, VIDEO);
        tap(R.id.down_edit);
        // The download action requests storage with code 1000. A result with one of the two denied
        // (-1) does not start a new request.
        ShadowActivity.PermissionsRequest asked = shadowOf(browser).getLastRequestedPermission();
        assertEquals(1000, asked.requestCode);
        browser.onRequestPermissionsResult(1000, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, new int[]{0, -1});
        assertSame(asked, shadowOf(browser).getLastRequestedPermission());
        // After both permissions are really granted, a 0,0 result queues the DownloadManager
        // request for the detected video.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        browser.onRequestPermissionsResult(1000, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, new int[]{0, 0});
        DownloadManager.Request request = shadowOf(browser.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals(VIDEO, shadowOf(request).getUri().toString());
        // Saved under Download/AllVideoDownloads as Video_ plus 19 digits or dashes, then .mp4.
        assertTrue(shadowOf(request).getDestination().getPath().matches(".*/Download/+AllVideoDownloads/Video_[-\\d]{19}\\.mp4"));

        // With /watch on top, the first back returns to PAGE. The second back finds no earlier
        // entry and finishes the activity.
        shadowOf(web).pushEntryToHistory(PAGE + "/watch");
        browser.onBackPressed();
        assertEquals(PAGE, web.getUrl());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void playOpensTheVideoPlayerOnTheVideo() throws Exception {
        // The detected mp4 is what the play action hands to the player, which starts playing it.
        client.onLoadResource(web, VIDEO);
        tap(R.id.tv_play);
        VideoPlayerActivity player = Host.startNext(browser);
        // The player view holds the VideoView as its first child.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.andExoPlayerView)).getChildAt(0);
        assertEquals(VIDEO, shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
    }

    @Test
    public void videoResourcesDownloadsAndNumericVimeoPagesShowTheButtonAndANewPageHidesIt() {
        // A png leaves the button hidden and an mp4 shows it. A new page start then hides it again
        // and leaves URL_TO_DOWNLOAD null.
        client.onLoadResource(web, PAGE + "/logo.png");
        assertEquals(View.GONE, button.getVisibility());
        client.onLoadResource(web, VIDEO);
        assertEquals(View.VISIBLE, button.getVisibility());
        client.onPageStarted(web, PAGE, null);
        assertEquals(View.GONE, button.getVisibility());
        assertNull(MyBrowserActivity.URL_TO_DOWNLOAD);

        // A video/mp4 download reported to the download listener shows the button too, with no
        // resource load.
        shadowOf(web).getDownloadListener().onDownloadStart(VIDEO, "", "", "video/mp4", 1);
        assertEquals(View.VISIBLE, button.getVisibility());
        client.onPageStarted(web, PAGE, null);
        // On vimeo.com, page finish stores a page in URL_TO_DOWNLOAD only when its path is all
        // digits; /channels is not stored.
        web.loadUrl("https://vimeo.com/channels");
        client.onPageFinished(web, web.getUrl());
        assertNull(MyBrowserActivity.URL_TO_DOWNLOAD);
        web.loadUrl("https://vimeo.com/123456");
        client.onPageFinished(web, web.getUrl());
        assertEquals("https://vimeo.com/123456", MyBrowserActivity.URL_TO_DOWNLOAD);
    }
}
