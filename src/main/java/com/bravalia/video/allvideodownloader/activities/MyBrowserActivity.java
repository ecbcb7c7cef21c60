/*
 * Hosts an in-app browser that loads the URL passed by MainActivity and watches what the page
 * fetches so it can offer a video for download. MyWebView reports page starts, progress, finishes,
 * loaded resources and download requests back through the WebViewCallBacks methods here. Whenever
 * one of those carries a video MIME type, or the page is a numbered vimeo.com page, the URL goes
 * into the static URL_TO_DOWNLOAD and a shaking download button appears. Tapping it opens a dialog
 * to either save through DownloadManager, after the storage permission is granted, or play the URL
 * in VideoPlayerActivity. A new page load, or a started download, clears the stored URL and hides
 * the button again.
 */
package com.bravalia.video.allvideodownloader.activities;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.utils.UtilMethods;
import com.bravalia.video.allvideodownloader.utils.Utils;
import com.bravalia.video.allvideodownloader.viewcomponent.MyWebView;
import com.bravalia.video.allvideodownloader.viewcomponent.WebViewCallBacks;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyBrowserActivity extends MyBaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener, WebViewCallBacks {

    private static final String TAG = MyBrowserActivity.class.getSimpleName();

    private ProgressBar loadPageProgressBar;
    public FrameLayout webViewContainer;

    /**
     * Static, so the single browser WebView created in initialize is reachable from outside this
     * instance; onBackPressed and updateUi treat it as the page history.
     */
    public static MyWebView currentWebView = null;

    public RelativeLayout downloadButtonBackground;
    private ImageButton downloadButton;
    /**
     * Set to false whenever the button is hidden, by enqueueDownload and by pageLoadingStarted; no
     * code shown here sets it to true.
     */
    public static boolean isDownloadButtonShown = false;

    /**
     * Holds the most recent video URL picked up by the callbacks; the download button reads it,
     * and it is reset to null after a download is queued or a new page starts loading.
     */
    public static String URL_TO_DOWNLOAD = null;

    /**
     * Keeps the URL the user asked for while the storage permission dialog is open, so
     * onRequestPermissionsResult can retry that download once the permission is granted.
     */
    String URL_FOR_PENDING_DOWNLOAD_DUE_TO_PERMITTION_REQUEST = null;

    public boolean pageIsLoaded = false, pageIsLoading = false;

    String url;

    /**
     * The context is cast to MainActivity, so only MainActivity can call this; the URL travels in
     * the "url_to_load" extra and the activity starts with request code 116.
     */
    public static void start(Context context, String data) {
        Intent starter = new Intent(context, MyBrowserActivity.class);
        starter.putExtra("url_to_load", data);
        ((MainActivity) context).startActivityForResult(starter, 116);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_browser);
        url = getIntent().getStringExtra("url_to_load");
        // init must run first, because initialize adds the WebView to webViewContainer and
        // hideHomePageAndloadUrl uses the progress bar found there.
        init();
        initialize();
        hideHomePageAndloadUrl(url);

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

                // Both the download and the player need the network, so with no active connection
                // only a toast is shown.
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected())     //CHECK FOR INTERNET
                {
                    if (URL_TO_DOWNLOAD != null)  //ALREADY A DOWNLOAD URL IS READY
                    {
                        String fileName = URL_TO_DOWNLOAD.substring(URL_TO_DOWNLOAD.lastIndexOf('/') + 1);
                        // URLs that contain vimeo.com open no dialog, so the tap has no effect for
                        // them.
                        if (!URL_TO_DOWNLOAD.contains("vimeo.com")) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(MyBrowserActivity.this);
                                final View alert_inflate = LayoutInflater.from(MyBrowserActivity.this).inflate(R.layout.download_dialog, null);
                                final AlertDialog ad = alert.create();
                                ad.setCancelable(false);
                                ad.setView(alert_inflate);
                                ad.show();
                                final TextView downedit = alert_inflate.findViewById(R.id.down_edit);
                                downedit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The file name comes from the URL and its extension;
                                        // everything before the last dot is kept and any remaining
                                        // dots become dashes, so "clip.part1.mp4" turns into
                                        // "clip-part1".
                                        String guessFileName = URLUtil.guessFileName(URL_TO_DOWNLOAD, null, MimeTypeMap.getFileExtensionFromUrl(URL_TO_DOWNLOAD));
                                        Log.e(TAG, "LINK : " + URL_TO_DOWNLOAD);
                                        if (guessFileName.subSequence(0, guessFileName.lastIndexOf(".")) == null || TextUtils.isEmpty(guessFileName.subSequence(0, guessFileName.lastIndexOf(".")))) {
                                            Toast.makeText(MyBrowserActivity.this, "Empty name cannot be Applied", Toast.LENGTH_SHORT).show();
                                            enqueueDownload(URL_TO_DOWNLOAD, "");
                                        } else {
                                            enqueueDownload(URL_TO_DOWNLOAD, guessFileName.subSequence(0, guessFileName.lastIndexOf(".")).toString().replace(".", "-"));
                                        }
                                        ad.dismiss();
                                    }
                                });

                                alert_inflate.findViewById(R.id.tv_play).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ad.dismiss();
                                        // The player screen reads its URL from the static
                                        // Utils.PASS_URL rather than from an intent extra.
                                        Utils.PASS_URL = URL_TO_DOWNLOAD;
                                        startActivity(new Intent(MyBrowserActivity.this, VideoPlayerActivity.class));
                                    }
                                });
                        }
                    } else {
                        Toast.makeText(MyBrowserActivity.this, "Something went Wrong Try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MyBrowserActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Waits for the storage callback, then queues a request that saves to
     * Downloads/AllVideoDownloads/Video_<yyyy-MM-dd-HH-mm-ss>.mp4, so every file gets a name made
     * from the current time, and the notification stays visible after it completes.
     */
    private void downloadVideo(String url) {
        getStoragePermission(new PermissionCallBack() {
            @Override
            public void permissionGranted() {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                String timeStamp = sdf.format(new Date());
                String filename = "/AllVideoDownloads/Video_" + timeStamp + ".mp4";

                Log.e("Downloader", url);

                if (url != null && !TextUtils.isEmpty(url)) {
                    if (url != null) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        request.allowScanningByMediaScanner();
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        dm.enqueue(request);
                    }

                    // The toast is shown for any non-empty URL, right after the request is handed
                    // to DownloadManager.
                    new UtilMethods(MyBrowserActivity.this).showCustomToast("Download Started...", Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * With write permission it downloads at once; without it, the URL is parked and the permission
     * dialog is shown. In both cases the stored URL is cleared and the button hidden, so the same
     * link must be detected again before the button comes back.
     */
    public void enqueueDownload(String url, String name) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            downloadVideo(url);
        } else {
            URL_FOR_PENDING_DOWNLOAD_DUE_TO_PERMITTION_REQUEST = url;
            requestStorageWritePermittion();
        }

        //set download url to null...
        URL_TO_DOWNLOAD = null;
        isDownloadButtonShown = false;
        downloadButtonBackground.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (currentWebView != null) {
            // Only when there is page history does Back stay in the browser; otherwise it closes
            // the activity.
            if (currentWebView.canGoBack()) {
                updateUi();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Goes back one page, and if that lands on about:blank, which serves as the blank home page,
     * it hides the web container and resets the home page.
     */
    public void updateUi() {

        if (currentWebView.getOriginalUrl().equals("about:blank")) {
            currentWebView.goBack();
            webViewContainer.setVisibility(View.VISIBLE);
        } else {
            currentWebView.goBack();
            if (currentWebView.getOriginalUrl().equals("about:blank")) {
                webViewContainer.setVisibility(View.GONE);
                initHomepage();
            }
        }
    }


    private void requestStorageWritePermittion() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new AlertDialog.Builder(this)
                    .setTitle("Write Permittion required")
                    .setMessage("To write downlaoded Video in storage we need write permittions")
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // READ comes first and WRITE second in this array;
                            // onRequestPermissionsResult depends on that order when it checks
                            // index 1.
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else {
            // Without a rationale to show, the same two permissions are requested directly under
            // the shared code 1000.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1000) {
            // The second result belongs to WRITE_EXTERNAL_STORAGE, the permission enqueueDownload
            // checks again before downloading.
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (URL_FOR_PENDING_DOWNLOAD_DUE_TO_PERMITTION_REQUEST != null) {
                    // Runs enqueueDownload again with the parked URL; the permission is now
                    // granted, so this time that path downloads.
                    enqueueDownload(URL_FOR_PENDING_DOWNLOAD_DUE_TO_PERMITTION_REQUEST, "");
                }
            } else
                Toast.makeText(this, "Permition Denied", Toast.LENGTH_SHORT).show();
        }
    }

    private void initialize() {
        {
            currentWebView = createNewWebView();
            // Index 0 puts the WebView below the container's other children, so they are drawn
            // over it.
            webViewContainer.addView(currentWebView, 0);
        }
        // The container stays hidden until hideHomePageAndloadUrl makes it visible.
        webViewContainer.setVisibility(View.GONE);

    }

    public MyWebView createNewWebView() {
        return new MyWebView(this, this);

    }

    public void initHomepage() {
        // Loads about:blank only when the WebView has no original URL yet or is showing something
        // else, so repeated calls do not load it again.
        if (currentWebView.getOriginalUrl() == null || !currentWebView.getOriginalUrl().equals("about:blank")) {
            currentWebView.loadUrl("about:blank");
            Log.e(TAG, "onBackPressed : else ");
        }
        loadPageProgressBar.setVisibility(View.GONE);
    }

    private void init() {
        webViewContainer = findViewById(R.id.web_view_container);
        loadPageProgressBar = findViewById(R.id.pb_page_loading);
        downloadButtonBackground = findViewById(R.id.download_btn);
        downloadButton = findViewById(R.id.download_btn_arrow);
    }

    public void hideHomePageAndloadUrl(String url) {
        currentWebView.loadUrl(url);
        currentWebView.requestFocus();
        loadPageProgressBar.setVisibility(View.VISIBLE);
        // Starts the bar at 10 so it shows some movement before the first updateProgress call
        // arrives.
        loadPageProgressBar.setProgress(10);
        webViewContainer.setVisibility(View.VISIBLE);
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

    /**
     * Looks up the MIME type from the URL's file extension alone; for example ".../a.mp4" gives
     * "mp4" and then "video/mp4". It returns null when there is no extension or the extension is
     * unknown.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }


    // CALLBACK METHODS OF WEBVIEW CALLBACKS //
    @Override
    public void updateProgress(int progress) {
        // Forwards MyWebView's load progress straight to the page bar.
        loadPageProgressBar.setProgress(progress);
    }

    @Override
    public void downLoadListenerCalled(String url, String userAgent, long contentLength) {
        // Only downloads whose URL extension maps to a MIME type containing "video" are offered;
        // anything else is ignored.
        String mimeType = getMimeType(url);
        if (mimeType != null && mimeType.contains("video"))  //video file detected..
        {

            if (URL_TO_DOWNLOAD == null || URL_TO_DOWNLOAD != null) {
                // Each detected video URL replaces the previous one, so the button always points
                // at the latest match.
                URL_TO_DOWNLOAD = url;

                downloadButtonBackground.setVisibility(View.VISIBLE);
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                downloadButtonBackground.setBackgroundResource(R.drawable.browser_download_btn_bg_yel);

                downloadButtonBackground.startAnimation(shake);


            }
        }
    }

    @Override
    public void onLoadResourceCalled(WebView view, String url) {
        // Vimeo pages and resources are skipped here because pageLoadingFinished handles vimeo.com
        // through the page URL instead.
        if (view.getUrl().toString().contains("vimeo.com") || url.contains("vimeo.com")) {
        } else {
            String mimeType = getMimeType(url);
            // Logs the MIME type of every resource the page loads.
            System.out.println("MIME TYPe = " + mimeType);
            if (mimeType != null && mimeType.contains("video")) //video file detected..
            {

                if (URL_TO_DOWNLOAD == null || URL_TO_DOWNLOAD != null) {
                    URL_TO_DOWNLOAD = url;

                    downloadButtonBackground.setVisibility(View.VISIBLE);
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    downloadButtonBackground.setBackgroundResource(R.drawable.browser_download_btn_bg_yel);
                    downloadButtonBackground.startAnimation(shake);

                }
            }

        }
    }

    @Override
    public void pageLoadingFinished(WebView view, String url) {
        // Only the main browser WebView is checked for Vimeo; other views that report here still
        // fall through to reset the load state.
        if (currentWebView != null && view.equals(currentWebView))   //MAIN BROWSER WEB-VIEW..
        {
            if (view.getUrl().contains("vimeo.com/"))  //VIMEO SITE DETECTED
            {
                String fileName = view.getUrl().substring(view.getUrl().lastIndexOf('/') + 1);
                if (fileName.matches("\\d+"))   //match for numerical
                {

                    if (URL_TO_DOWNLOAD == null || URL_TO_DOWNLOAD != url) {
                        if (URL_TO_DOWNLOAD != null && URL_TO_DOWNLOAD != url) {
                            // Both branches store the finished page URL and reveal the shaking
                            // download button in the same way.
                            URL_TO_DOWNLOAD = url;

                            downloadButtonBackground.setVisibility(View.VISIBLE);
                            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                            downloadButtonBackground.setBackgroundResource(R.drawable.browser_download_btn_bg_yel);
                            downloadButtonBackground.startAnimation(shake);
                        } else {
                            URL_TO_DOWNLOAD = url;

                            downloadButtonBackground.setVisibility(View.VISIBLE);
                            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                            downloadButtonBackground.setBackgroundResource(R.drawable.browser_download_btn_bg_yel);
                            downloadButtonBackground.startAnimation(shake);
                        }

                    }
                }
            }
        }
        // These flags mark a load as done; pageLoadingStarted sets them the other way round.
        pageIsLoading = false;
        pageIsLoaded = true;
        if (loadPageProgressBar.isShown()) {
            loadPageProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void pageLoadingStarted(String url, Bitmap favicon) {
        pageIsLoading = true;
        pageIsLoaded = false;

        //  DO THINGS WHICH ARE TO BE DONE SINCE PAGE HAS JUST STARTED LOADING ..
        loadPageProgressBar.setVisibility(View.VISIBLE);
        // The bar restarts at 0 for each new load.
        loadPageProgressBar.setProgress(0);
        // If a video link from the previous page is still offered, it is dropped here so it cannot
        // be downloaded from the new page.
        if (downloadButtonBackground.isShown()) {
            isDownloadButtonShown = false;
            downloadButtonBackground.setVisibility(View.GONE);
            URL_TO_DOWNLOAD = null;
        }
    }
}
