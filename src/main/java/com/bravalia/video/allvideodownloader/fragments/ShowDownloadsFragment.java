/*
 * Each time its view is created, the fragment registers itself in static fields and scans the
 * app's download folders. It builds one WAStatus per file found, newest first, and shows them in a
 * WA_StatusAdapter tagged "show_downloads". Selection state is kept in AVD. The delete button
 * removes every selected path, leaves selection mode and scans the folders again. Destroying the
 * view also leaves selection mode.
 */
package com.bravalia.video.allvideodownloader.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.adapters.WA_StatusAdapter;
import com.bravalia.video.allvideodownloader.app.AVD;
import com.bravalia.video.allvideodownloader.app.Constants;
import com.bravalia.video.allvideodownloader.model.WAStatus;
import com.bravalia.video.allvideodownloader.utils.DateUtils;
import com.bravalia.video.allvideodownloader.utils.FileSizes;
import com.bravalia.video.allvideodownloader.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Saved downloads tab: lists the files the app wrote, newest first; long press selects rows for
 * deletion (see WA_StatusAdapter).
 */
public class ShowDownloadsFragment extends Fragment {

    /**
     * True while the fragment has a view; MainActivity reads it on Back.
     */
    public static boolean IS_ALIVE;
    /**
     * Reassigned on every onCreateView, so it points at the fragment that last created a view.
     */
    public static ShowDownloadsFragment sInstance;
    /**
     * Hidden by disableSelectionMode.
     */
    public FloatingActionButton mBtnDelete;

    private RecyclerView mRecyclerDownloads;
    private TextView mTvNothingFound;
    private WA_StatusAdapter mAdapter;

    public static ShowDownloadsFragment newInstance() {
        return new ShowDownloadsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_downloads, container, false);
        sInstance = this;
        IS_ALIVE = true;

        mRecyclerDownloads = view.findViewById(R.id.recyclerShowDownloads);
        mTvNothingFound = view.findViewById(R.id.tvNothingFoundDownloads);
        mBtnDelete = view.findViewById(R.id.btnDeleteDownloads);
        mRecyclerDownloads.setLayoutManager(new LinearLayoutManager(getContext()));

        mBtnDelete.setOnClickListener(v -> {
            // Failed deletes are ignored; such a file stays and shows up again after the rescan.
            for (String path : AVD.getINSTANCE().getSelectedPaths()) {
                new File(path).delete();
            }
            // Clears the selection before the rescan, so no stale path survives into the new list.
            disableSelectionMode();
            // The rescan installs a new adapter built from the files that remain.
            loadDownloads();
        });

        loadDownloads();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Leaving the tab ends selection mode, so other lists open their rows again.
        disableSelectionMode();
        super.onDestroyView();
        // Lowered only after selection mode has ended.
        IS_ALIVE = false;
    }

    /**
     * Leaves multi-select: clears the selection and hides the delete button.
     */
    public void disableSelectionMode() {
        // Cleared in place, so every holder of the AVD list sees it empty.
        AVD.getINSTANCE().getSelectedPaths().clear();
        AVD.getINSTANCE().isMultiSelectedMode = false;
        mBtnDelete.hide();
        // Rebinds every row so none of them still shows the cleared selection.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the three download folders (subfolders skipped) and shows their files.
     */
    private void loadDownloads() {
        ArrayList<File> files = new ArrayList<>();
        // DownloadService writes here, since BaseActivity passes this folder as PATH.
        addFiles(files, new File(Constants.DOWNLOADS_PATH));
        addFiles(files, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "AllVideoDownloads"));
        // This folder sits inside DOWNLOADS_PATH, and addFiles skips subfolders, so it needs its
        // own scan and none of its files are listed twice.
        addFiles(files, new File(Constants.WA_STATUSES_PATH));
        // Compares b before a, so a file modified at 200 comes ahead of one at 100; Long.compare
        // avoids the overflow that subtracting timestamps could cause.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        ArrayList<WAStatus> list = new ArrayList<>();
        for (File file : files) {
            WAStatus status = new WAStatus();
            status.setFileName(file.getName());
            status.setFilePath(file.getAbsolutePath());
            // A saved file is its own copy: FullScreenActivity shares the destination path.
            status.setDestPath(file.getAbsolutePath());
            status.setStatusType(ImageUtils.getMimeType(file));
            status.setFileSize(FileSizes.getHumanReadableSize(file.length(), getContext()));
            status.setDate(DateUtils.getTimeAgo(file.lastModified()));
            list.add(status);
        }

        // A missing folder adds nothing, so the empty notice also shows when no download folder
        // exists yet.
        mTvNothingFound.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter = new WA_StatusAdapter(getContext(), list, "show_downloads");
        mRecyclerDownloads.setAdapter(mAdapter);
    }

    private static void addFiles(ArrayList<File> files, File folder) {
        // listFiles returns null for a missing, unreadable or non-directory path, and such a
        // folder is skipped.
        File[] found = folder.listFiles();
        if (found == null) return;
        for (File file : found) {
            // Only regular files are listed; subfolders and their contents are skipped.
            if (file.isFile()) files.add(file);
        }
    }
}
