/*
 * Shows a web page in an embedded browser and watches every resource the page loads, so that a
 * video it plays can be saved to the device. In onLoadResource, a resource URL that passes
 * checkVideoUrl while no scroll is in progress is stored in videoUrl. getFileSize then fetches its
 * length in the background and marks the download card as ready. A tap on the card runs
 * onClickDownloadCard, which opens a bottom sheet whose download button hands the URL to the
 * system DownloadManager. The page's file inputs are served by the camera or the gallery, with
 * permission requests and activity results passed back through mFilePathCallback. The card's
 * background colour doubles as the "video ready" flag that these paths read and reset.
 */
package com.bravalia.video.allvideodownloader.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.bravalia.video.allvideodownloader.ObservableWebView;
import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.utils.BSUtils;
import com.bravalia.video.allvideodownloader.utils.DialogUtils;
import com.bravalia.video.allvideodownloader.utils.FileSizes;
import com.bravalia.video.allvideodownloader.utils.UtilMethods;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InstagramWebViewActivity extends AppCompatActivity {
    private static final String TAG = "InstagramWebViewActivity";
    /**
     * Set to true in onCreate; nothing shown here reads it.
     */
    private static boolean IS_ALIVE = true;
    ProgressBar progressBar;
    TextView tvProgress;
    /**
     * Content URI that openCamera hands to the camera app; onActivityResult returns it to the page
     * for request code 112.
     */
    private Uri mCapturedImageUri;
    private ObservableWebView webView;
    private ImageView mImgIcDownload;
    /**
     * Human-readable size of the current video, filled in by getFileSize and shown in the download
     * sheet.
     */
    private String mFileSize = "";
    private FragmentActivity mContext;
    private CardView mCvDownload;
    private boolean mIsPageLoaded = false;
    /**
     * Pending answer to the page's file input, stored in onShowFileChooser and completed in
     * onActivityResult.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    String pattern = "https://www.instagram.com/p/.";
    /**
     * False while the page is scrolling and for 500 ms after each scroll event; while false,
     * onLoadResource ignores video resources.
     */
    private boolean scrollDone = true;
    /**
     * Chooses the extension in downloadVideo: .mp4 when true, .jpg when false.
     */
    private boolean type = true;
    /**
     * Last video URL that onLoadResource accepted; empty until a match is seen.
     */
    String videoUrl = "";
    private String webViewUri = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram_web_view);
        // Shows the no-video dialog on entry with no callback; the flag passed is the one
        // showNoVideoDialog passes as false.
        new DialogUtils(this).showNoVideoFound(null, true);
        mContext = this;
        initView();

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        checkPermission();
        IS_ALIVE = true;

        // JavaScript and DOM storage are turned on because the page needs them to render and to
        // start its video players.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        // Lets videos start without a tap, so their resource requests reach onLoadResource.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setDomStorageEnabled(true);


        mCvDownload.setOnClickListener(view -> onClickDownloadCard(InstagramWebViewActivity.this, view));

        // Any scroll turns the card grey and clears scrollDone, so a video loaded while scrolling
        // past a post is not offered. Each event posts its own reset on the main thread, 500 ms
        // later.
        webView.setOnScrollChangedCallback((l, t, oldl, oldt) -> {
            InstagramWebViewActivity.this.scrollDone = false;
            mCvDownload.setCardBackgroundColor(getResources().getColor(R.color.colorGray));
            if (t > oldt) {
                System.out.println("Swipe UP");
            } else if (t < oldt) {
                System.out.println("Swipe Down");
            }
            Log.d(TAG, "We Scrolled etc...");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollDone = true;
                }
            }, 500);
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e(TAG, "shouldOverrideUrlLoading : " + url);
                // Loads the new address in this same view, so the user's navigation stays inside
                // the activity.
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e(TAG, "onPageStarted : " + url);
                progressBar.setVisibility(View.VISIBLE);
                // A new page start turns the card grey, so a video found on the previous page is
                // not offered as ready.
                mIsPageLoaded = false;
                mCvDownload.setCardBackgroundColor(getResources().getColor(R.color.colorGray));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e(TAG, "onPageFinished : " + url);

                progressBar.setVisibility(View.INVISIBLE);
                // Records the address the view ends on, for example after a redirect; trimming
                // only affects the comparison.
                if (!webViewUri.equalsIgnoreCase(webView.getUrl().trim())) {
                    webViewUri = webView.getUrl();
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Log.e(TAG, "onLoadResource : " + url);
                Log.e(TAG, "scrollDone : " + scrollDone);
                Log.e(TAG, "checkVideoUrl : " + checkVideoUrl(url));
                progressBar.setProgress(webView.getProgress());
                // Both conditions must hold: a matching video URL seen during a scroll is dropped,
                // and the next matching load after the scroll settles replaces it.
                if (scrollDone && checkVideoUrl(url)) {
                    videoUrl = url;
                    Log.e(TAG, "videoUrl : " + videoUrl);
                    mCvDownload.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    getFileSize(videoUrl);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                mFilePathCallback = filePathCallback;

                // The positive button takes a photo, which needs the storage permission first,
                // then camera permission. The negative button opens the page's own chooser intent
                // under request code 113.
                new DialogUtils(InstagramWebViewActivity.this).showInfoDialog("Take/Pick photo", "Please choose one to take picture",
                        "Camera", "Gallery", "Flag_insta_camera", new DialogUtils.DialogCallBack() {
                            @Override
                            public void onPosButtonClicked(Bundle bundle) {
                                if (storageAllowed()) {
                                    requesCameraPermission();
                                } else {
                                    showNoPermissionDialog("Please allow storage and camera access in settings to use it.");
                                }
                            }

                            @Override
                            public void onNegButtonClicked(Bundle bundle) {
                                startActivityForResult(fileChooserParams.createIntent(), 113);
                            }
                        });
                // Returning true tells the WebView that this activity will answer
                // mFilePathCallback itself.
                return true;
            }
        });
        // The address comes from the "uri" extra of the starting intent, so the caller must supply
        // it.
        webView.loadUrl(getIntent().getStringExtra("uri"));
    }

    /*
     * handles a click on the download card
     * */
    public static void onClickDownloadCard(InstagramWebViewActivity activity, View view) {
        // Reads the card colour as the ready flag: only the dark colour set after a video was
        // found, together with a non-empty videoUrl, opens the sheet. Otherwise the card is reset
        // to grey and the no-video dialog is shown.
        Log.e(TAG, "onCreate str : 1" + activity.videoUrl);
        if (activity.mCvDownload.getCardBackgroundColor().getDefaultColor() ==
                activity.getResources().getColor(R.color.colorPrimaryDark)) {
            Log.e(TAG, "onCreate str : " + activity.videoUrl);
            if (activity.videoUrl != null && !TextUtils.isEmpty(activity.videoUrl)) {
                activity.showDownloadSheet(activity.videoUrl);
                return;
            }
        }
        activity.mCvDownload.setCardBackgroundColor(activity.getResources().getColor(R.color.colorGray));
        activity.showNoVideoDialog();
    }

    /**
     * Runs the size lookup off the main thread because opening the connection does network I/O.
     * The result comes back on the main thread in onPostExecute.
     */
    private void getFileSize(String url) {
        new AsyncTask<Void, Void, Long>() {
            @Override
            public Long doInBackground(Void... params) {
                try {
                    // getContentLength is -1 when the server sends no length; an IOException
                    // instead yields 0. Either value is passed on to FileSizes as is.
                    long length = new URL(url).openConnection().getContentLength();
                    return length;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return 0L;
            }

            @Override
            public void onPostExecute(Long size) {
                super.onPostExecute(size);
                // Sets the card to the ready colour again, even if a scroll turned it grey while
                // the size was being fetched.
                mCvDownload.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                mFileSize = FileSizes.getHumanReadableSize(size, InstagramWebViewActivity.this);
                Animation animation = AnimationUtils.loadAnimation(InstagramWebViewActivity.this, R.anim.bounce);
                mImgIcDownload.setAnimation(animation);
                mImgIcDownload.startAnimation(animation);
                mImgIcDownload.startAnimation(animation);
            }
        }.execute();
    }


    private void requesCameraPermission() {
        // Before Android 6.0, permissions are granted at install time, so the camera opens at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openCamera();
            return;
        }

        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
            return;
        }

        // When the system advises a rationale, the user is sent to the settings dialog instead of
        // being asked again; otherwise the answer arrives in onRequestPermissionsResult with code
        // 114.
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            showNoPermissionDialog("Please allow access to camera to use it. Go to settings and allow it.");
            return;
        }

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 114);
    }

    /*
     * dialog on permission denial
     * */
    private void showNoPermissionDialog(String message) {
        // Only the "Settings" button is labelled, and its press opens this app's system details
        // page; the negative callback does nothing.
        new DialogUtils(InstagramWebViewActivity.this).showInfoDialog("Permission Required!", message,
                "Settings", "", "",
                new DialogUtils.DialogCallBack() {
                    @Override
                    public void onPosButtonClicked(Bundle objectBundle) {
                        goToAppSettings();
                    }

                    @Override
                    public void onNegButtonClicked(Bundle objectBundle) {

                    }
                });
    }

    private void goToAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    private void openCamera() {
        try {
            File file = createImageFile();
            String packageName = this.getPackageName();
            // The authority must match a FileProvider declared for the package name plus
            // ".provider". getUriForFile throws if none is declared.
            String authority = packageName + ".provider";

            mCapturedImageUri = FileProvider.getUriForFile(this, authority, file);

            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes through the provider uri. A new task would hand back a cancelled
            // result at once.
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // specify the location where the captured image should be saved
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageUri);
            // start the capturing activity with the parameters
            startActivityForResult(intent, 112);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a path like <external storage>/AllVideoDownloads/Images/AVD-yyyyMMdd_HHmmss.jpeg and
     * creates the Images folder when it is missing. The file itself is left for the camera to
     * write.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "AVD-" + timeStamp + ".jpeg";

        String APP_LOCAL_FOLDER = "AllVideoDownloads";
        File sdCard = Environment.getExternalStorageDirectory();
        String dir = sdCard.getAbsoluteFile() + "/" + APP_LOCAL_FOLDER;

        File myDir = new File(dir + "/Images");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        return new File(myDir, imageFileName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the camera request (114) is handled here; results for the storage request (124)
        // fall through unhandled.
        if (114 == requestCode) {
            // An empty grantResults array, which happens when the request is interrupted, is
            // treated as a denial. A denial sends the user to app settings, as asking again would
            // be denied at once.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                showNoPermissionDialog("Please allow access to camera to use it. Go to settings and allow it.");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results answer mFilePathCallback with null, so the page can open its
        // chooser again.
        if (resultCode != Activity.RESULT_OK) {
            if (mFilePathCallback != null) mFilePathCallback.onReceiveValue(null);
            return;
        }

        // Code 112 is the camera, whose picture is at the URI prepared in openCamera since the
        // returned intent carries none. Any other code, such as 113 from the chooser, reads the
        // picked item from the returned intent's data.
        switch (requestCode) {
            case 112:
                if (mCapturedImageUri != null)
                    mFilePathCallback.onReceiveValue(new Uri[]{mCapturedImageUri});
                break;
            default:
                if (intent.getData() != null)
                    mFilePathCallback.onReceiveValue(new Uri[]{intent.getData()});
        }
    }

    private void showDownloadSheet(String url) {
        // The card is hidden while the sheet is open and shown again when the user downloads or
        // dismisses the sheet. The URL downloaded is the one passed in, not the one the sheet
        // hands back.
        mCvDownload.setVisibility(View.GONE);
        new BSUtils(this).showSimpleSheet("Insta_Video", mFileSize, new BSUtils.BSCallBack() {
            @Override
            public void onDownloadClicked(String mUrl) {
                try {
                    mCvDownload.setVisibility(View.VISIBLE);
                    downloadVideo(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    mCvDownload.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onBsHidden() {
                mCvDownload.setVisibility(View.VISIBLE);
            }
        });
    }

    private void downloadVideo(String url) {
        // The stamp uses the 24-hour clock (HH), e.g. Insta_<yyyy-MM-dd-HH-mm-ss>.mp4.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String path;
        if (type) {
            path = "/AllVideoDownloads/Insta_" + dateFormat.format(new Date()) + ".mp4";
        } else {
            path = "/AllVideoDownloads/Insta_" + dateFormat.format(new Date()) + ".jpg";
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The path is relative to the public Downloads folder, so a video lands in
        // Downloads/AllVideoDownloads/Insta_...mp4. The notification stays after completion.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, path);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the system service performs the transfer, and the toast only
        // confirms the request was queued.
        manager.enqueue(request);
        new UtilMethods(InstagramWebViewActivity.this).showCustomToast("Download Started!", Toast.LENGTH_SHORT);
    }

    private boolean checkVideoUrl(String url) {
        // A URL must come from one of the listed media hosts and also contain ".mp4". For example,
        // a scontent.cdninstagram.com address containing ".mp4" passes, while the same host
        // serving a ".jpg" fails.
        return url != null &&
                (url.startsWith("https://instagram.fstv1-1.fna.fbcdn.net/v/") ||
                        url.startsWith("https://instagram.flhe7-1.fna.fbcdn.net/vp/") ||
                        url.startsWith("https://instagram.flhe3-1.fna.fbcdn.net/vp/") ||
                        url.contains("fna.fbcdn.net/vp/") ||
                        url.contains("https://instagram.flhe") ||
                        url.contains("scontent.cdninstagram.com") ||
                        url.contains("https://scontent.cdninstagram.com")) && url.contains(".mp4");
    }

    private void showNoVideoDialog() {
        new DialogUtils(this).showNoVideoFound(new DialogUtils.DialogCallBack() {
            @Override
            public void onPosButtonClicked(Bundle objectBundle) {
            }

            @Override
            public void onNegButtonClicked(Bundle objectBundle) {
            }
        }, false);
    }

    /*
     * check for permission needed to save downloaded videos
     * */
    private boolean storageAllowed() {
        // Below Android 6.0, the install-time grant means storage counts as allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /*
     * initializes views
     * */
    private void initView() {
        progressBar = new ProgressBar(this);
        mImgIcDownload = findViewById(R.id.imgIcDownloadInsta);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.web_view);
        mCvDownload = findViewById(R.id.cvDownloadInsta);
        tvProgress = findViewById(R.id.tvProgress);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks the view's history, greying the card because the found video
        // belonged to the page being left. Only with no history left does it finish the activity.
        // The key is consumed in both cases.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                mIsPageLoaded = false;
                mCvDownload.setCardBackgroundColor(getResources().getColor(R.color.colorGray));
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * check for storage permission
     * */
    public void checkPermission() {
        // Asks for storage access once on entry, with request code 124. If the system advises a
        // rationale, an explanation dialog asks first and its OK button sends the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(InstagramWebViewActivity.this);
                    builder.setMessage("Write external storage permission is required.");
                    builder.setTitle("Please grant permission");
                    builder.setPositiveButton("OK",
                            (dialog, which) -> ActivityCompat.requestPermissions(InstagramWebViewActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    124));
                    builder.setNeutralButton("Cancel", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    ActivityCompat.requestPermissions(InstagramWebViewActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            124);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Destroying the view frees its page and media before the activity goes away.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pausing and resuming the WebView with the activity stops page processing, such as video
        // playback, while the activity is not visible.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Starts a service with an intent for MainActivity before the default back handling
        // finishes this activity.
        startService(new Intent(this, MainActivity.class));
        super.onBackPressed();
    }
}
