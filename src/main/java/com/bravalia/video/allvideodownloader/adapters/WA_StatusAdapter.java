/*
 * Shows status media files in a RecyclerView, with behaviour chosen by the whoIs string given at
 * construction. For the status-folder source, each row has a download icon that turns grey once a
 * copy exists at the row's destination path. For the "show_downloads" source, a long-press starts
 * a multi-select mode kept in the AVD singleton. Taps then toggle paths in its selected set and
 * show or hide the downloads fragment's delete button. Outside that mode, taps open images full
 * screen or send videos and gifs to an external player through a FileProvider URI.
 */
package com.bravalia.video.allvideodownloader.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.activities.FullScreenActivity;
import com.bravalia.video.allvideodownloader.app.AVD;
import com.bravalia.video.allvideodownloader.app.Constants;
import com.bravalia.video.allvideodownloader.fragments.ShowDownloadsFragment;
import com.bravalia.video.allvideodownloader.model.WAStatus;
import com.bravalia.video.allvideodownloader.utils.ImageUtils;
import com.bravalia.video.allvideodownloader.utils.UtilMethods;

import java.io.File;
import java.util.ArrayList;

public class WA_StatusAdapter extends RecyclerView.Adapter<WA_StatusAdapter.WA_StatusViewHolder> {

    private static final String TAG = "WA_StatusAdapter";
    private Context mContext;
    private ArrayList<WAStatus> mWAStatusesList;
    /**
     * Compared case-insensitively with "show_downloads" and Constants.WHATSAPP_STATUSES_LOCATION;
     * any other value gets neither the download icon nor the long-press, and taps go straight to
     * full screen.
     */
    private String mWhoIs = "";

    public WA_StatusAdapter(Context context, ArrayList<WAStatus> list, String whoIs) {
        this.mContext = context;
        this.mWAStatusesList = list;
        this.mWhoIs = whoIs;
    }

    @NonNull
    @Override
    public WA_StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WA_StatusViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_wa_status_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WA_StatusViewHolder holder, final int position) {
        if (getItemViewType(position) == 1) {
            holder.bindAd();
        } else {
            holder.bindItem(mWAStatusesList.get(position));
            // Only the downloads list registers the long-press, so multi-select can only be
            // started from there.
            if(mWhoIs.equalsIgnoreCase("show_downloads")) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Selection lives in the AVD singleton rather than the adapter, so it
                        // persists across rebinds; notifyItemChanged rebinds this row so bindItem
                        // shows its check icon.
                        AVD.getINSTANCE().getSelectedPaths().add(mWAStatusesList.get(position).getFilePath());
                        AVD.getINSTANCE().isMultiSelectedMode = true;
                        notifyItemChanged(position);
                        ShowDownloadsFragment.sInstance.mBtnDelete.show();
                        return true;
                    }
                });
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In multi-select mode a tap toggles the path in the selected set; emptying
                    // the set hides the delete button but leaves isMultiSelectedMode true, so
                    // later taps keep selecting instead of opening files.
                    if (AVD.getINSTANCE().isMultiSelectedMode) {
                        String path = mWAStatusesList.get(position).getFilePath();
                        if (AVD.getINSTANCE().getSelectedPaths().contains(path)) {
                            AVD.getINSTANCE().getSelectedPaths().remove(path);
                        } else {
                            AVD.getINSTANCE().getSelectedPaths().add(path);
                        }
                        notifyItemChanged(position);
                        if (AVD.getINSTANCE().getSelectedPaths().size() > 0) ShowDownloadsFragment.sInstance.mBtnDelete.show();
                        else ShowDownloadsFragment.sInstance.mBtnDelete.hide();

                    } else if(mWhoIs.equalsIgnoreCase("show_downloads")){
                        // A null MIME type is reported with a toast and nothing is opened.
                        String mimeType = ImageUtils.getMimeType(new File(mWAStatusesList.get(position).getFilePath()));
                        if (mimeType == null) {
                            Toast.makeText(mContext, "Video/picture badly formatted", Toast.LENGTH_SHORT).show();
                        }else if (mimeType.contains("image") && (!mWAStatusesList.get(position).getFilePath().endsWith("gif"))) {
                            holder.openInFullScreen(mWAStatusesList.get(position));
                        } else {
                            holder.playVideo(mWAStatusesList.get(position).getFilePath());
                        }
                    } else {
                        holder.openInFullScreen(mWAStatusesList.get(position));
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The list is stored without copying, so callers that change it must notify the adapter.
        return mWAStatusesList.size();
    }

    public class WA_StatusViewHolder extends RecyclerView.ViewHolder {
        private AdView mAdView;

        private ImageView mImgThumb;
        private TextView mTvStatusTitle;
        private TextView mTvFileSize;
        private ImageView mImgIcDownload;
        private ImageView mImgIcChecked;

        public WA_StatusViewHolder(@NonNull View itemView) {
            super(itemView);
            init(itemView);
        }

        public void bindAd() {

        }

        public void bindItem(final WAStatus status) {
            // The thumbnail is loaded straight from the file path by Glide.
            Glide.with(itemView.getContext()).load(new File(status.getFilePath())).into(mImgThumb);
            mTvStatusTitle.setText(status.getFileName());

            // In the status-folder list the check icon is always hidden and the download icon
            // always shown.
            if(mWhoIs.equalsIgnoreCase(Constants.WHATSAPP_STATUSES_LOCATION)) {
                mImgIcDownload.setVisibility(View.VISIBLE);
                mImgIcChecked.setVisibility(View.GONE);
                // The grey icon only marks that a copy exists at destPath; tapping it still calls
                // startDownload again.
                if (new File(status.getDestPath()).exists()) {
                    mImgIcDownload.setImageResource(R.drawable.ic_file_download_grey);
                } else {
                    mImgIcDownload.setImageResource(R.drawable.ic_file_download);
                }
                mImgIcDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startDownload(WA_StatusViewHolder.this, status);
                    }
                });
            }else {
                mImgIcDownload.setVisibility(View.GONE);
                // Both branches set visibility explicitly because recycled holders would otherwise
                // keep the previous row's check mark.
                if(AVD.getINSTANCE().isMultiSelectedMode && AVD.getINSTANCE().getSelectedPaths().contains(status.getFilePath())) {
                    mImgIcChecked.setVisibility(View.VISIBLE);
                }else {
                    mImgIcChecked.setVisibility(View.GONE);
                }
            }
            mTvFileSize.setText(status.getFileSize());
        }

        /**
         * Passes the source path and name to UtilMethods.downloadFile, then greys the icon at
         * once, without waiting for any result.
         */
        public void startDownload(final WA_StatusViewHolder holder, final WAStatus status) {
            UtilMethods utilMethods = new UtilMethods(holder.itemView.getContext());
            utilMethods.downloadFile(status.getFilePath(), status.getFileName());
            holder.mImgIcDownload.setImageResource(R.drawable.ic_file_download_grey);
        }


        private void init(View itemView) {
            mTvFileSize = itemView.findViewById(R.id.tvFileSizeWAStatusItem);
            mTvStatusTitle = itemView.findViewById(R.id.tvStatusTitleItemWAStatusList);
            mImgThumb = itemView.findViewById(R.id.imgStatusThumbItemWAStatusList);
            mImgIcDownload = itemView.findViewById(R.id.imgIcDownloadWAStatusItemWAStatusList);
            mImgIcChecked = itemView.findViewById(R.id.imgIcSelectedItemWA_Status);
        }

        public void openInFullScreen(WAStatus status) {
            // mWhoIs is forwarded so the full-screen screen receives the same source string as
            // this list.
            FullScreenActivity.newIntent(itemView.getContext(), status, mWhoIs);
        }

        public void playVideo(String filePath) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority is the package name plus ".provider"; it must match the FileProvider
            // declared in the manifest, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(mContext,
                    mContext.getApplicationContext().getPackageName() + ".provider",
                    new File(filePath));

            // Every file sent here is typed video/mp4, gifs included, so the chooser offers video
            // players.
            intent.setDataAndType(uri, "video/mp4");
            // Grant temporary read permission to the content URI
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(intent);
        }
    }
}
