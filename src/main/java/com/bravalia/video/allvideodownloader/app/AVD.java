/*
 * The Application subclass keeps a static reference to itself, set in onCreate. Code without a
 * Context can then reach the shared state through getINSTANCE. The getters hand out the live lists
 * rather than copies, so callers change them directly.
 */
package com.bravalia.video.allvideodownloader.app;

import android.app.Application;

import com.bravalia.video.allvideodownloader.model.dailymotion.DmChannel;
import com.bravalia.video.allvideodownloader.model.dailymotion.DmVideo;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Holds the app-wide state: the Dailymotion channels and trending videos, and the multi-select
 * state of the saved downloads list.
 */
public class AVD extends Application {

    /**
     * Application.onCreate runs before any activity or service is created, so from those
     * components getINSTANCE is already set.
     */
    private static AVD INSTANCE;

    public boolean isMultiSelectedMode;
    /**
     * ShowDownloadsFragment clears this list in place and deletes every path it holds.
     */
    private ArrayList<String> mSelectedPaths = new ArrayList<>();
    /**
     * Stays null until setDmChannels is first called.
     */
    private LinkedList<DmChannel> mDmChannels;
    private ArrayList<DmVideo> mTrendingList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
    }

    public static AVD getINSTANCE() {
        return INSTANCE;
    }

    public ArrayList<String> getSelectedPaths() {
        return mSelectedPaths;
    }

    public LinkedList<DmChannel> getDmChannels() {
        return mDmChannels;
    }

    public void setDmChannels(LinkedList<DmChannel> dmChannels) {
        mDmChannels = dmChannels;
    }

    public ArrayList<DmVideo> getTrendingList() {
        return mTrendingList;
    }

    public void setTrendingList(ArrayList<DmVideo> trendingList) {
        mTrendingList = trendingList;
    }
}
