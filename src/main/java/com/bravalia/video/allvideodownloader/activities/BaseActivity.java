/*
 * Gives its subclasses three shared services: a storage permission gate, a Dailymotion channel
 * fetch and the page-to-video download flow. The permission gate has one piece of shared state:
 * the pending callback that getStoragePermission stores and onRequestPermissionsResult runs.
 * downloadVideoFromPage runs only after that gate passes. It shows a progress dialog and asks the
 * video-info API about the page. The dialog closes on any reply, and a usable reply goes to
 * showDownloadSheet. When a format is picked there, DownloadService starts with that format's URL,
 * the reply's description as title and the downloads folder.
 */
package com.bravalia.video.allvideodownloader.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bravalia.video.allvideodownloader.Interface.DailymotionApiInterface;
import com.bravalia.video.allvideodownloader.Interface.VideoApiInterface;
import com.bravalia.video.allvideodownloader.app.Constants;
import com.bravalia.video.allvideodownloader.downloadhls.DownloadService;
import com.bravalia.video.allvideodownloader.model.dailymotion.ChannelsList;
import com.bravalia.video.allvideodownloader.model.hls.Example;
import com.bravalia.video.allvideodownloader.model.hls.Format;
import com.bravalia.video.allvideodownloader.network.RetrofitClientInstance;
import com.bravalia.video.allvideodownloader.utils.BSUtils_D;
import com.bravalia.video.allvideodownloader.utils.DialogUtils;
import com.bravalia.video.allvideodownloader.utils.UtilMethods;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Common base of the app's screens: storage permission, the Dailymotion channel list and the
 * page-to-video download flow.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Lets onRequestPermissionsResult tell this storage request apart from any other permission
     * request the activity makes.
     */
    private static final int STORAGE_PERMISSION_CODE = 1001;

    /**
     * Kept while the permission request is open; onRequestPermissionsResult calls it back.
     */
    private PermissionCallBack mPermissionCallBack;

    /**
     * Calls back at once when write access is already granted, otherwise asks for read and write.
     */
    public void getStoragePermission(PermissionCallBack callBack) {
        // Only write access is checked, so a grant of write alone lets the callback run at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            callBack.permissionGranted();
        } else {
            // Stored only on this path; a second request before the first answer replaces the
            // earlier callback.
            mPermissionCallBack = callBack;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request comes back with no results.
        if (requestCode == STORAGE_PERMISSION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && mPermissionCallBack != null) {
            // grantResults follows the order of the requested array, so index 0 is the read
            // permission's result; the write result is not looked at.
            mPermissionCallBack.permissionGranted();
        }
    }

    /**
     * Builds a fresh Retrofit client on each call; the caller's callback gets both the parsed
     * reply and any failure.
     */
    public void getDmChannelsList(Callback<ChannelsList> callback) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.dailymotion.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // enqueue returns at once, and the callback runs later when the request completes.
        retrofit.create(DailymotionApiInterface.class).getChannels().enqueue(callback);
    }

    /**
     * Asks the video-info API for the page's formats, offers them in the quality sheet and hands
     * the chosen one to DownloadService.
     */
    public void downloadVideoFromPage(String pageUrl) {
        // When the user refuses, the callback is never run, so no dialog shows and no request is
        // sent.
        getStoragePermission(new PermissionCallBack() {
            @Override
            public void permissionGranted() {
                DialogUtils.showSimpleProgressDialog(BaseActivity.this);
                RetrofitClientInstance.getRetrofitInstance().create(VideoApiInterface.class).getUrl(pageUrl).enqueue(new Callback<Example>() {
                    @Override
                    public void onResponse(Call<Example> call, Response<Example> response) {
                        // Closed first on both paths, so the progress dialog never outlives the
                        // request.
                        DialogUtils.closeProgressDialog();
                        Example example = response.body();
                        // Retrofit gives a null body for non-2xx replies.
                        if (example != null) {
                            // The description becomes the download's TITLE extra, which
                            // DownloadService turns into the saved file's name.
                            showDownloadSheet(example.getInfo().getFormats(), example.getInfo().getDescription());
                        } else {
                            Toast.makeText(BaseActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Example> call, Throwable t) {
                        DialogUtils.closeProgressDialog();
                        // Retrofit reports network errors and replies it cannot parse here, so
                        // both show this message.
                        Toast.makeText(BaseActivity.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void showDownloadSheet(List<Format> list, String title) {
        // The reply may arrive after the screen was closed.
        if (isFinishing()) {
            return;
        }
        new BSUtils_D(this).showListSheet(title, "", list, "browser", new BSUtils_D.BSCallBack() {
            @Override
            public void onDownloadClicked(Format format) {
                // The extra keys "URL", "TITLE" and "PATH" must match the ones DownloadService
                // reads.
                Intent intent = new Intent(BaseActivity.this, DownloadService.class);
                intent.putExtra("URL", format.getUrl());
                intent.putExtra("TITLE", title);
                intent.putExtra("PATH", Constants.DOWNLOADS_PATH);

                // The toast only confirms the hand-off; DownloadService announces completion
                // separately.
                new UtilMethods(BaseActivity.this).showCustomToast("Download Started...", Toast.LENGTH_LONG);

                // From API 26 DownloadService must run in the foreground.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // A service started this way must call startForeground soon after, which
                    // DownloadService does at the start of onStartCommand.
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }

            @Override
            public void onBsHidden() {

            }
        });
    }

    /**
     * Reports only a grant; a refusal produces no call at all.
     */
    public interface PermissionCallBack {
        void permissionGranted();
    }
}
