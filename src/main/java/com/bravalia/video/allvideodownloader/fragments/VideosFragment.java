package com.bravalia.video.allvideodownloader.fragments;

import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds only the views VideosFragment_ViewBinding assigns; nothing shows this fragment.
 */
public class VideosFragment extends Fragment {
    ProgressBar mProgressBar;
    ProgressBar mProgressBarLoadMore;
    RecyclerView mRecyclerVideosList;
}
