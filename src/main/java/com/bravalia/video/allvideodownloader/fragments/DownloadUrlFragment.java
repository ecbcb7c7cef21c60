/*
 * A single field and button for downloading by link. The text is trimmed, and an empty link only
 * shows a prompt. Anything else goes to the host activity's downloadVideoFromPage, which handles
 * permission, lookup and format choice. The cast means the fragment must be hosted by a
 * BaseActivity.
 */
package com.bravalia.video.allvideodownloader.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.activities.BaseActivity;

/**
 * Download by URL tab: a pasted video page link goes to BaseActivity.downloadVideoFromPage.
 */
public class DownloadUrlFragment extends Fragment {

    private EditText mEtUrl;

    public static DownloadUrlFragment newInstance() {
        // Takes no arguments, so a plain constructor call is enough.
        return new DownloadUrlFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_url, container, false);
        mEtUrl = view.findViewById(R.id.etUrlDownloadFragment);
        view.findViewById(R.id.btnDownloadUrlFragment).setOnClickListener(v -> {
            // Trimming stops pasted spaces or newlines from becoming part of the URL; a link of
            // only whitespace counts as empty.
            String link = mEtUrl.getText().toString().trim();
            if (link.isEmpty()) {
                Toast.makeText(getActivity(), "Please enter a video link", Toast.LENGTH_SHORT).show();
                return;
            }
            ((BaseActivity) getActivity()).downloadVideoFromPage(link);
        });
        return view;
    }
}
