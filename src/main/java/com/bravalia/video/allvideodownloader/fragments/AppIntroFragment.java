package com.bravalia.video.allvideodownloader.fragments;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Holds only the views AppIntroFragment_ViewBinding assigns; nothing shows this fragment.
 */
public class AppIntroFragment extends Fragment {
    ImageView mImgIcCount;
    ImageView mImgThumbnail;
    TextView mTvTitle;
}
