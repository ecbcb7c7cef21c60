/*
 * Lists the files of one folder, passed in as a creation argument, in a vertical list, but only if
 * the WhatsApp package is installed and enabled. onCreateView finds the views and reads the folder
 * path, then onViewCreated either shows a not-installed message or starts a background scan. The
 * scan builds one WAStatus per plain file off the main thread. setAdapter then shows "No media
 * found" or binds the list to a new adapter.
 */
package com.bravalia.video.allvideodownloader.fragments;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.adapters.WA_StatusAdapter;
import com.bravalia.video.allvideodownloader.app.Constants;
import com.bravalia.video.allvideodownloader.model.WAStatus;
import com.bravalia.video.allvideodownloader.utils.DateUtils;
import com.bravalia.video.allvideodownloader.utils.FileSizes;
import com.bravalia.video.allvideodownloader.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;

public class WAStatusFragment extends Fragment {
    public static final String TAG = "WAStatusFragment";

    private RecyclerView mRecyclerWAStatus;

    private String mPath = "";
    private TextView mTvNothingFound;
    private ArrayList<WAStatus> mStatusesList;
    private WA_StatusAdapter mAdapter;

    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * Returns the context saved in onAttach instead of the fragment's own lookup. It is null
     * before the first attach, and it keeps the old context after detach because the field is
     * never cleared.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * The path is stored under "args_arg1", the key onCreateView reads back into mPath.
     */
    public static Fragment newInstance(String path, String arg2) {
        Bundle bundle = new Bundle();
        bundle.putString("args_arg1", path);
        bundle.putString("args_arg2", arg2);

        WAStatusFragment fragment = new WAStatusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wastatus, container, false);

        init(view);

        // Folder whose statuses are listed
        if (getArguments() != null && getArguments().containsKey("args_arg1"))
            mPath = getArguments().getString("args_arg1");

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The scan only starts when this check passes, so the list stays empty and the message
        // stays visible otherwise.
        if (appInstalledOrNot("com.whatsapp", getContext())) {
            mTvNothingFound.setVisibility(View.GONE);
            // doInBackground runs off the main thread, and onPostExecute then runs setAdapter back
            // on the main thread, where views may be touched.
            new GetStatusesAsyncTask().execute();
        } else {
            mTvNothingFound.setVisibility(View.VISIBLE);
            mTvNothingFound.setText("WhatsApp is not installed on this phone.");
        }
    }

    /**
     * Reports false both when the package is unknown and when it is installed but disabled, since
     * info.enabled is returned.
     */
    private static boolean appInstalledOrNot(String packageName, Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void setAdapter() {
        // An empty scan result shows the message and returns before any layout manager or adapter
        // is set.
        if (mStatusesList.size() == 0) {
            mTvNothingFound.setVisibility(View.VISIBLE);
            mTvNothingFound.setText("No media found");
            return;
        } else
            mTvNothingFound.setVisibility(View.GONE);

        // A new layout manager and adapter are created on every call rather than reusing mAdapter.
        mRecyclerWAStatus.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mAdapter = new WA_StatusAdapter(getContext(), mStatusesList, mPath);
        mRecyclerWAStatus.setAdapter(mAdapter);
    }

    private void init(View view) {
        mRecyclerWAStatus = view.findViewById(R.id.recyclerWAStatusFragment);

        mTvNothingFound = view.findViewById(R.id.tvNothingFoundWA_Status);
    }

    private class GetStatusesAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            setAdapter();
        }

        @Override
        public Void doInBackground(Void... params) {
            getStatses(new File(mPath));
            return null;
        }

        private void getStatses(File file) {
            // The list is replaced on each scan. If listFiles returns null because the path is not
            // a readable directory, the list stays empty.
            mStatusesList = new ArrayList<>();
            File[] files = file.listFiles();

            if (files != null)
             for (File fileLoop : files) {
                 // Subfolders are skipped; only direct files become entries.
                 if (fileLoop.isDirectory()) continue;

                 WAStatus waStatus = new WAStatus();

                 waStatus.setFileName(fileLoop.getName());
                 waStatus.setDate(DateUtils.getTimeAgo(fileLoop.lastModified()));
                 waStatus.setStatusType(ImageUtils.getMimeType(fileLoop));
                 waStatus.setFilePath(fileLoop.getAbsolutePath());
                 // getContext is called on the background thread here and relies on the context
                 // stored in onAttach.
                 waStatus.setFileSize(FileSizes.getHumanReadableSize(fileLoop.length(), getContext()));

                 // The constant and the file name are joined directly, with no separator added.
                 waStatus.setDestPath(Constants.WA_STATUSES_PATH + fileLoop.getName());
                 mStatusesList.add(waStatus);
             }
        }
    }
}
