/*
 * Shows one saved status picture or video full screen, with play, save and share actions.
 * newIntent passes the WAStatus and a source tag as extras. onCreate binds the views through init,
 * then reads the extras and shows either the picture or a video thumbnail, depending on whether
 * the status type contains "image". The source tag decides whether the save icon shows at all, and
 * its grey or normal look tells whether the destination file already exists. A single onClick
 * serves every action icon and the picture itself, which shows or hides the bottom bar.
 */
package com.bravalia.video.allvideodownloader.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.app.Constants;
import com.bravalia.video.allvideodownloader.model.WAStatus;
import com.bravalia.video.allvideodownloader.utils.UtilMethods;

import java.io.File;

public class FullScreenActivity extends AppCompatActivity implements View.OnClickListener{

    private static final String TAG = "FullScreenActivity";
    private WAStatus mStatus;
    private SubsamplingScaleImageView mImgStatusThumb;
    private ImageView mImgIcPlay,mImgIcDownload,mImgIcShare;
    private LinearLayout mLayoutBottom;
    /**
     * Defaults to "", but getStringExtra can replace it with null when the extra is absent, which
     * checkIfAlreadyDownloaded guards against.
     */
    private String mWhoIs = "";

    public static void newIntent(Context context, WAStatus status,String whoIs) {
        Intent intent = new Intent(context, FullScreenActivity.class);
        // Read back in onCreate under the same keys with getSerializableExtra and getStringExtra,
        // so the keys must match.
        intent.putExtra("status_info", status);
        intent.putExtra("who_is",whoIs);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);

       findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               onBackPressed();
           }
       });

        // init runs before the extras are read so the views exist before an image is set on them.
        init();

        mStatus = (WAStatus) getIntent().getSerializableExtra("status_info");
        mWhoIs = getIntent().getStringExtra("who_is");

        if (mStatus != null) {
            try {
                // Any type not containing "image" takes the video branch, e.g. "video/mp4".
                if (mStatus.getStatusType().contains("image")) {
                    // decodeFile returns null for a missing or unreadable file, which gives the
                    // toast; the play icon is hidden either way.
                    Bitmap image = BitmapFactory.decodeFile(mStatus.getFilePath());
                    if (image != null) {
                        mImgStatusThumb.setImage(ImageSource.bitmap(image));
                    }else{
                        Toast.makeText(this, "Error Loading Picture!", Toast.LENGTH_SHORT).show();
                    }
                    mImgIcPlay.setVisibility(View.GONE);
                }else{
                    // createVideoThumbnail also returns null on failure; the play icon is shown
                    // even then.
                    Bitmap t = ThumbnailUtils.createVideoThumbnail(mStatus.getFilePath(),MediaStore.Video.Thumbnails.MINI_KIND);
                    if (t != null) {
                        mImgStatusThumb.setImage(ImageSource.bitmap(t));
                    }else{
                        Toast.makeText(this, "Error Loading Thumbnail!", Toast.LENGTH_SHORT).show();
                    }
                    mImgIcPlay.setVisibility(View.VISIBLE);
                }

                // Runs only if neither branch threw, because it sits inside the same try.
                checkIfAlreadyDownloaded();
            }catch (Exception e){
                e.getMessage();
            }
        }
    }

    private void checkIfAlreadyDownloaded(){
        // The save icon appears only for statuses opened from the statuses location; elsewhere
        // INVISIBLE keeps its layout space.
        if (mWhoIs != null && mWhoIs.equalsIgnoreCase(Constants.WHATSAPP_STATUSES_LOCATION)){
            mImgIcDownload.setVisibility(View.VISIBLE);
            // Grey marks that a copy already exists at the destination path.
            if (new File(mStatus.getDestPath()).exists()){
                mImgIcDownload.setImageResource(R.drawable.ic_file_download_grey);
            }else{
                mImgIcDownload.setImageResource(R.drawable.ic_file_download);
            }
        }else{
            mImgIcDownload.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgIcDownloadFullScreenActivity) {
            UtilMethods utilMethods = new UtilMethods(this);
            utilMethods.downloadFile(mStatus.getFilePath(), mStatus.getFileName());
            // The icon turns grey right after the call returns, the same look
            // checkIfAlreadyDownloaded gives an existing copy.
            mImgIcDownload.setImageResource(R.drawable.ic_file_download_grey);
        } else if (id == R.id.imgIcPlayButtonFullScreenActivity) {
            playVideo();
        } else if (id == R.id.imgIcShareFullScreenActivity) {
            doShareFile();
        } else if (id == R.id.imgStatusThumbFullScreenActivity) {
            shiftVisibility();
        }
    }

    private void playVideo() {
        // A player can open the file only through the provider's content uri, with read access.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(mStatus.getFilePath()));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The type is fixed as video/mp4, whatever the file's real format.
        intent.setDataAndType(uri, "video/mp4");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    private void doShareFile() {
        // getUriForFile throws when the path lies outside the provider's configured roots; the
        // catch keeps that from closing the screen.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (mStatus.getStatusType().contains("image")) {
                intent.setType("image/jpeg");
            }
            // If the type contains both words, video wins because it is set last. The file shown
            // is shared through the provider, whether or not it was saved.
            if (mStatus.getStatusType().contains("video")) {
                intent.setType("video/mp4");
            }
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(mStatus.getFilePath())));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share Using"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shiftVisibility() {
        // GONE, rather than INVISIBLE, lets the picture use the space freed by the bar.
        if (mLayoutBottom.getVisibility() == View.VISIBLE) {
            mLayoutBottom.setVisibility(View.GONE);
        } else {
            mLayoutBottom.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        mImgStatusThumb = findViewById(R.id.imgStatusThumbFullScreenActivity);
        mImgIcDownload = findViewById(R.id.imgIcDownloadFullScreenActivity);
        mImgIcShare = findViewById(R.id.imgIcShareFullScreenActivity);
        mLayoutBottom = findViewById(R.id.layoutBottomFullScreenActivity);
        mImgIcPlay = findViewById(R.id.imgIcPlayButtonFullScreenActivity);
        // Listeners are attached at the end of init, after every view has been found.
        setClickListeners();
    }

    private void setClickListeners() {
        mImgIcDownload.setOnClickListener(this);
        mImgIcShare.setOnClickListener(this);
        mImgStatusThumb.setOnClickListener(this);
        mImgIcPlay.setOnClickListener(this);
    }
}
