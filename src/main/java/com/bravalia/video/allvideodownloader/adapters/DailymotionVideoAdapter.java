/*
 * Shows a list of DmVideo items as header rows and video rows. Each item's own getItemViewType
 * picks its row kind, so the list's owner decides where headers sit. The adapter keeps the owner's
 * list rather than a copy of it, so changes to that list need a notify call to appear on screen.
 * Video rows load their thumbnail through Glide. A tap on the row opens the full-screen player,
 * and the share and download icons report the row's position to the listener.
 */
package com.bravalia.video.allvideodownloader.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravalia.video.allvideodownloader.Interface.CustomItemClickListener;
import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.activities.FullScreenVideoActivity;
import com.bravalia.video.allvideodownloader.model.dailymotion.DmVideo;

import java.util.LinkedList;

/**
 * Trending list: a header row (view type 2) and video rows (view type 0).
 */
public class DailymotionVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only this value yields a header; any other type, 0 or 1 alike, gets a video row.
     */
    private static final int TYPE_HEADER = 2;
    private Context mContext;
    private LinkedList<DmVideo> mList;
    private CustomItemClickListener mListener;
    private String mTag;
    private ProgressBar mProgressBarLoadMore;

    public DailymotionVideoAdapter(Context context, LinkedList<DmVideo> list, CustomItemClickListener listener,
                                   String tag, ProgressBar progressBarLoadMore) {
        mContext = context;
        mList = list;
        mListener = listener;
        mTag = tag;
        mProgressBarLoadMore = progressBarLoadMore;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type from the item itself, so the adapter never counts headers on its own.
        return mList.get(position).getItemViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dm_header, parent, false));
        }
        return new VideoHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dm_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Header rows have nothing to bind, so they return here untouched.
        if (!(holder instanceof VideoHolder)) return;
        final DmVideo video = mList.get(position);
        VideoHolder videoHolder = (VideoHolder) holder;
        // Glide cancels a load still running for a recycled image view, so a reused row does not
        // show the previous video's thumbnail.
        Glide.with(mContext).load(video.getThumbnail()).into(videoHolder.mImgThumb);
        videoHolder.mTvTitle.setText(video.getTitle());

        // Positions handed back index the caller's list, header included.
        videoHolder.itemView.setOnClickListener(v -> FullScreenVideoActivity.start(mContext, video));
        // The share listener receives the tapped icon view, which tells it apart from the download
        // path that sends null.
        videoHolder.mImgShare.setOnClickListener(v -> mListener.onShareClick(v, position));
        // A null view tells the listener to start a download.
        videoHolder.mImgDownload.setOnClickListener(v -> mListener.onItemClick(null, position));
    }

    @Override
    public int getItemCount() {
        // Headers count as items, so the count matches the owner's list one for one.
        return mList.size();
    }

    /**
     * Has no fields, because header rows are never bound.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        ImageView mImgThumb;
        TextView mTvTitle;
        ImageView mImgShare;
        ImageView mImgDownload;

        VideoHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder, and every later bind reuses them.
            mImgThumb = itemView.findViewById(R.id.imgThumbItemDmVideo);
            mTvTitle = itemView.findViewById(R.id.tvTitleItemDmVideo);
            mImgShare = itemView.findViewById(R.id.imgShareItemDmVideo);
            mImgDownload = itemView.findViewById(R.id.imgDownloadItemDmVideo);
        }
    }
}
