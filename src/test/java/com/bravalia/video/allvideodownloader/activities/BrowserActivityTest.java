/*
 * One test drives BrowserActivity end to end. It starts the activity through its static start
 * method and calls the WebView's client callbacks by hand to check the progress bar and search
 * box. It then uses the clear, reload, download and home buttons in that order. The download path
 * waits for a quality bottom sheet, clicks its download button and checks the URL, title and path
 * extras of the service intent.
 */
package com.bravalia.video.allvideodownloader.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.bravalia.video.allvideodownloader.AppTestRunner;
import com.bravalia.video.allvideodownloader.Host;
import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.app.Constants;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void browsesTheSiteAndItsDownloadHandsThePagesVideoToTheDownloadService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the activity is built, so any storage check during the
        // download step sees it as granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String page = "https://www.dailymotion.com/video/x7tgad0";
        BrowserActivity.start(app, page);
        // start only records the intent on the application. The activity is then built from that
        // recorded intent, so the page extra reaches onCreate.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = browser.findViewById(R.id.webViewBrowser);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        ProgressBar progress = browser.findViewById(R.id.progressBar);
        EditText search = browser.findViewById(R.id.etSearchBrowser);
        // Robolectric runs no real page load, so the client and chrome callbacks are called
        // directly. The value 60 must show unchanged on the bar, and the started URL in the search
        // box.
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(60, progress.getProgress());
        assertEquals(page, search.getText().toString());
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        assertEquals(View.GONE, progress.getVisibility());

        browser.findViewById(R.id.imgIcCancelBrowser).performClick();
        assertEquals("", search.getText().toString());
        // Idling the main looper lets any work posted by the clear click finish before the refresh
        // click is counted.
        shadowOf(Looper.getMainLooper()).idle();
        browser.findViewById(R.id.imgIcRefreshBrowser).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        shadowOf(Looper.getMainLooper()).idle();

        browser.findViewById(R.id.imgIcDownloadBrowser).performClick();
        // The sheet does not appear synchronously with the click, so the test polls until the
        // latest dialog is a BottomSheetDialog.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDownloadBsQualityList).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        // The URL is an HLS playlist for quality 144 with one word-character segment. The title
        // equals the page's last path segment, x7tgad0.
        assertTrue(download.getStringExtra("URL").matches("https://videoinfo.example/hls/\\w+/144/index.m3u8"));
        assertEquals("x7tgad0", download.getStringExtra("TITLE"));
        assertEquals(Constants.DOWNLOADS_PATH, download.getStringExtra("PATH"));

        shadowOf(Looper.getMainLooper()).idle();
        // Home ends the browser activity.
        browser.findViewById(R.id.imgIcHomeBrowserActivity).performClick();
        assertTrue(browser.isFinishing());
    }
}
