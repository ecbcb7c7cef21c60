/*
 * Shows a home screen with site shortcut tiles and a shuffled list of Dailymotion videos, and lets
 * the user fetch the HLS formats of a listed video and pass one to DownloadService. onCreateView
 * binds the views and shows the trending list cached in AVD if it is non-empty; otherwise it calls
 * loadTrendings, whose reply is cached in AVD and drawn by setAdapter. Tapping a list item asks
 * BaseActivity for storage permission. getVideosList then sends the video page URL to a second
 * API, manageResponse keeps five HLS heights, and showDM_DownloadSheet offers them in a bottom
 * sheet. All tile clicks share adsCounter, so every second click shows the shared interstitial
 * first if it is loaded.
 */
package com.bravalia.video.allvideodownloader.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.bravalia.video.allvideodownloader.Interface.CustomItemClickListener;
import com.bravalia.video.allvideodownloader.Interface.DailymotionApiInterface;
import com.bravalia.video.allvideodownloader.Interface.VideoApiInterface;
import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.activities.BaseActivity;
import com.bravalia.video.allvideodownloader.activities.BrowserActivity;
import com.bravalia.video.allvideodownloader.activities.MainActivity;
import com.bravalia.video.allvideodownloader.activities.MyBrowserActivity;
import com.bravalia.video.allvideodownloader.activities.WhatsappStatusActivity;
import com.bravalia.video.allvideodownloader.adapters.DailymotionVideoAdapter;
import com.bravalia.video.allvideodownloader.app.AVD;
import com.bravalia.video.allvideodownloader.database.SharedPref;
import com.bravalia.video.allvideodownloader.downloadhls.DownloadService;
import com.bravalia.video.allvideodownloader.model.dailymotion.DmVideo;
import com.bravalia.video.allvideodownloader.model.dailymotion.VideosList;
import com.bravalia.video.allvideodownloader.model.hls.Example;
import com.bravalia.video.allvideodownloader.model.hls.Format;
import com.bravalia.video.allvideodownloader.network.RetrofitClientInstance;
import com.bravalia.video.allvideodownloader.utils.BSUtils_D;
import com.bravalia.video.allvideodownloader.utils.DialogUtils;
import com.bravalia.video.allvideodownloader.utils.UtilMethods;
import com.bravalia.video.allvideodownloader.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fragment for the home tab; it keeps its list and context in fields and reads the shared trending
 * list from the AVD singleton.
 */
public class HomeFragment extends Fragment {

    /**
     * Set in onCreateView before initView runs, because every findViewById in initView goes
     * through this view.
     */
    View rootView;
    public static final String TAG = "home";
    /**
     * Static pointer to the most recent instance whose view was created; it is overwritten on each
     * onCreateView and never cleared here.
     */
    public static HomeFragment sInstance;
    /**
     * Bound by ButterKnife in onCreateView; it only gets an ad request on the network-fetch path,
     * not when a cached list is reused.
     */
    @BindView(R.id.adView)
    AdView adView;
    public LinearLayout whatsLayout, fbLayout, vimeoLayout, dailymotionLayout, twitterLayout, instaLayout, vk_layout, linkedin_layout;

    private ImageView facebookIcon, twitterIcon, whatsappIcon, inIcon, dealyIcon, wkIcon, instagramIcon, vetoIcon;
    private TextView facebookTex, twitterTex, whatsappTex, inTex, dealyTex, wkTex, instagramTex, vitoTex;
    /**
     * Replaced by a new adapter on every setAdapter call, so an outside holder of an older
     * reference keeps the stale list.
     */
    public DailymotionVideoAdapter mAdapter;

    /**
     * Bound to the same view id as progressBar in initView, so both fields end up pointing at one
     * view; this one is handed to the adapter.
     */
    @BindView(R.id.progressBar)
    ProgressBar mProgressBarLoadMore;
    /**
     * Shuffled copy of the trending list with a header at index 0; click positions from the
     * adapter index into this list, so position 0 is the header, not a video.
     */
    LinkedList<DmVideo> mComboVideoDmVideo;
    ProgressBar progressBar;
    public RecyclerView recyclerView;
    Context mContext;
    /**
     * Values sent as the page parameter; the current index lives in SharedPref under
     * key_dm_query_index and cycles 0, 1, 2, 0 after each non-empty reply.
     */
    private static final String[] DM_QUERY_LIST = {"getFeaturedVideos", "getTrendingVideos", "getVideos"};
    /**
     * Starts at 1, so the first tile click is odd and skips the ad, and the second click (counter
     * 2) is the first that can show one.
     */
    int adsCounter = 1;
    /**
     * Created once in onCreateView and used by getVideosList; clicks can only reach it after the
     * view exists.
     */
    VideoApiInterface apiInterface;
    /**
     * Rebuilt on every loadTrendings call; getCurrentCall reads it, so it must be assigned before
     * that call.
     */
    DailymotionApiInterface apiService;

    public HomeFragment() {
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    /**
     * Stores the host context early so the overridden getContext has a value before onCreateView
     * runs.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * Returns the stored mContext instead of the framework's host context; nothing in this class
     * clears it.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Must come before any use of adView or mProgressBarLoadMore, which only ButterKnife
        // assigns.
        ButterKnife.bind(this, rootView);
        // Built once per view creation; the client comes from RetrofitClientInstance, not from the
        // Dailymotion builder in loadTrendings.
        apiInterface = RetrofitClientInstance.getRetrofitInstance().create(VideoApiInterface.class);

        // Published before initView, so anything reading sInstance during setup already sees this
        // fragment.
        sInstance = this;
        initView();
        // Resets mContext to the activity; later casts to BaseActivity and MainActivity depend on
        // the host being one of those.
        mContext = getActivity();

        // Reuses a non-empty list in AVD and returns early, which skips both the network call and
        // the banner ad request; an exception here falls through to a fresh fetch.
        try {
            if ((AVD.getINSTANCE().getTrendingList() != null && AVD.getINSTANCE().getTrendingList().size() != 0)) {
                setAdapter(AVD.getINSTANCE().getTrendingList());
                return rootView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stored index defaults to 0, and checkIndex keeps it within 0 to 2, so the lookup
        // stays inside DM_QUERY_LIST; e.g. stored 1 sends "getTrendingVideos".
        loadTrendings(DM_QUERY_LIST[SharedPref.getInstance(getContext()).getSpInt("key_dm_query_index", 0)]);

        // Reached only on the fetch path, since the cached path has already returned.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        return rootView;
    }


    /**
     * Only forwards to the superclass; all view setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds a Dailymotion client on each call. pageToken is sent as the page parameter, with up
     * to 100 videos sorted by visits. A non-empty reply is kept in AVD, redraws the list and
     * advances the query index. An empty or missing body only shows a toast.
     */
    public void loadTrendings(String pageToken) {
        apiService = new Retrofit.Builder()
                .baseUrl("https://api.dailymotion.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(DailymotionApiInterface.class);

        // Asks for ten named fields per video, sorted by visits, at most 100 per page, with
        // pageToken as the page value.
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("fields", "channel,country,created_time,duration,id,language,likes_total," +
                "thumbnail_180_url,title,views_total");
        queryMap.put("sort", "visited");
        queryMap.put("page", pageToken);
        queryMap.put("limit", "100");

        // getCurrentCall chooses the channel, so consecutive loads can hit different channels with
        // the same query map.
        Call<VideosList> call = getCurrentCall(queryMap);
        // Runs asynchronously; Retrofit on Android delivers both callbacks on the main thread,
        // which lets them touch views directly.
        call.enqueue(new Callback<VideosList>() {
            @Override
            public void onResponse(Call<VideosList> call, Response<VideosList> response) {

                if (response.body() != null && response.body().getVideosList() != null &&
                        response.body().getVideosList().size() > 0) {
                    // Stores a fresh ArrayList copy in AVD, and setAdapter then reads from AVD, so
                    // the cache and the screen show the same data.
                    AVD.getINSTANCE().setTrendingList(new ArrayList<>(response.body().getVideosList()));
                    setAdapter(AVD.getINSTANCE().getTrendingList());
                    // Advances the query index only after a non-empty reply, so an empty or failed
                    // load retries the same page value next time.
                    checkIndex();

                } else {
                    showToast("No Videos Found!");
                }
            }

            @Override
            public void onFailure(Call<VideosList> call, Throwable t) {
                // Only shows a toast; progressBar stays visible because only setAdapter hides it.
                showToast("Failed! ");
            }
        });
    }

    /**
     * Moves the stored index one step and wraps it; e.g. 2 + 1 = 3 is not below 3, so it becomes
     * 0.
     */
    private void checkIndex() {
        int index = SharedPref.getInstance(getContext()).getSpInt("key_dm_query_index", 0);

        if (index + 1 < DM_QUERY_LIST.length) {
            index = index + 1;
        } else {
            index = 0;
        }

        SharedPref.getInstance(getContext()).setSpInt("key_dm_query_index", index);
    }

    /**
     * Uses a random channel id from AVD's channel list when that list is non-empty, otherwise one
     * of six fixed channel names; nextInt(size) gives 0 to size−1, so the index is always in
     * range.
     */
    private Call<VideosList> getCurrentCall(HashMap<String, String> queryMap) {

        if (AVD.getINSTANCE().getDmChannels() != null &&
                AVD.getINSTANCE().getDmChannels().size() > 0) {
            Random randomChannel = new Random();
            int index = randomChannel.nextInt(AVD.getINSTANCE().getDmChannels().size());
            return apiService.getVideosByChannel(AVD.getINSTANCE().getDmChannels()
                    .get(index).getId(), queryMap);

        } else {
            // Fallback names used when AVD has no channel list.
            String channels[] = {"fun", "music", "news", "comedy", "people", "tech"};
            Random randomChannel = new Random();
            int index = randomChannel.nextInt(channels.length);

            return apiService.getVideosByChannel(channels[index], queryMap);
        }
    }


    private void setAdapter(ArrayList<DmVideo> list) {


        // Builds a new list on each call and shuffles it, so the order changes on every redraw,
        // even for the same cached data.
        mComboVideoDmVideo = new LinkedList<>();
        mComboVideoDmVideo.addAll(AVD.getINSTANCE().getTrendingList());
        Collections.shuffle(mComboVideoDmVideo);
        // Item type 2 marks the header row that the adapter draws at position 0, which shifts
        // every video down by one.
        DmVideo header = new DmVideo();
        header.setItemVieType(2);
        mComboVideoDmVideo.add(0, header);

        // Remote Config returns a double and the cast truncates it; e.g. 7.9 becomes 7, and the
        // loop then steps through positions 7, 14, 21 while they are below the list size.
        int adPosition = (int) FirebaseRemoteConfig.getInstance().getDouble("ad_position_trending");
        // a step below 1 would never leave the loop
        for (int i = adPosition; adPosition > 0 && i < mComboVideoDmVideo.size(); i += adPosition) {
            DmVideo adObject = new DmVideo();
        }

        // The adapter receives the combined list, the click listener, a "home" label and the
        // load-more progress bar.
        mAdapter = new DailymotionVideoAdapter(getContext(), mComboVideoDmVideo,
                new CustomItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Acts only when the adapter reports the click with a null view; clicks
                        // with a non-null view do nothing here.
                        if (view == null) {

                            ((BaseActivity)getActivity()).getStoragePermission(new BaseActivity.PermissionCallBack() {
                                @Override
                                public void permissionGranted() {
                                    videoPageUrl =
                                            "https://www.dailymotion.com/video/"
                                                    + mComboVideoDmVideo.get(position).getId();

                                    Log.d("Mylist", videoPageUrl);
                                    getVideosList(videoPageUrl);
                                }
                            });
                        }
                    }

                    @Override
                    public void onShareClick(View view, int position) {

                        // Shares the video's page link as plain text, with its title as the
                        // subject; it starts the intent directly, without a chooser.
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        String videoLink = "https://www.dailymotion.com/video/" + mComboVideoDmVideo.get(position)
                                .getId();

                        sharingIntent.putExtra(Intent.EXTRA_TEXT, videoLink);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, mComboVideoDmVideo.get(position)
                                .getTitle());
                        startActivity(sharingIntent);

                    }
                }, "home", mProgressBarLoadMore);

        recyclerView.setAdapter(mAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        progressBar.setVisibility(View.INVISIBLE);

    }



    /**
     * Holds the last page URL requested from the list; getVideosList's parameter of the same name
     * shadows it inside that method.
     */
    String videoPageUrl;

    /**
     * Shows a blocking progress dialog and sends the page URL to the format API; both callbacks
     * close the dialog first, so it comes down on any reply or failure.
     */
    private void getVideosList(String videoPageUrl) {

        DialogUtils.showSimpleProgressDialog(getActivity());

        apiInterface.getUrl(videoPageUrl).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(retrofit2.Call<Example> call, retrofit2.Response<Example> response) {
                DialogUtils.closeProgressDialog();
                // A reply with no parsed body shows a toast instead of opening the sheet.
                if (response != null) {

                    Example example = response.body();

                    if (example != null) {
                        manageResponse(example);
                    } else {
                        showToast("Something went wrong");
                    }
                } else {
                    showToast("Check Internet Connection");
                }

            }

            @Override
            public void onFailure(retrofit2.Call<Example> call, Throwable t) {
                // Failures are only logged; String.valueOf keeps a null message from throwing.
                DialogUtils.closeProgressDialog();

                Log.i("Video ", String.valueOf(t.getMessage()));
            }
        });

    }


    /**
     * Keeps the formats whose id contains one of five HLS tags and renames the id to the bare
     * height, e.g. "hls-480-0" becomes "480"; other formats are dropped and reply order is kept.
     * If none match, the sheet opens with an empty list. getInfo must be non-null here.
     */
    private void manageResponse(Example example) {

        if (example != null) {
            List<Format> list = example.getInfo().getFormats();
            ArrayList<Format> arrayList = new ArrayList<>();
            for (Format format : list) {
                String formatId = format.getFormatId();
                if (formatId.contains("hls-144-0")) {
                    format.setFormatId("144");
                    arrayList.add(format);
                } else if (formatId.contains("hls-240-0")) {
                    format.setFormatId("240");
                    arrayList.add(format);
                } else if (formatId.contains("hls-380-0")) {
                    format.setFormatId("380");
                    arrayList.add(format);
                } else if (formatId.contains("hls-480-0")) {
                    format.setFormatId("480");
                    arrayList.add(format);
                } else if (formatId.contains("hls-720-0")) {
                    format.setFormatId("720");
                    arrayList.add(format);
                }

            }

            // The video's description serves as both the sheet title and the download title.
            showDM_DownloadSheet(arrayList, example.getInfo().getDescription());

        } else {
            Toast.makeText(mContext, "SomeThing Wrong Try Again ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a bottom sheet listing the formats; choosing one starts DownloadService with that
     * format's URL.
     */
    private void showDM_DownloadSheet(List<Format> list, String title) {

        // Skips the sheet when the fragment has left its activity or the activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            new BSUtils_D(getContext()).showListSheet(title, "", list, "home", new BSUtils_D.BSCallBack() {
                @Override
                public void onDownloadClicked(Format format) {

                    // Target folder under the external storage root, with a trailing separator,
                    // e.g. "<root>/AllVideoDownloads/".
                    String PATH = Environment.getExternalStorageDirectory() + File.separator + "AllVideoDownloads" + File.separator;


                    // DownloadService reads the URL, TITLE and PATH extras set below.
                    Intent intent = new Intent(getContext(), DownloadService.class);
                    UtilMethods utilMethods = new UtilMethods(getContext());

                    utilMethods.showCustomToast("Download Started...", Toast.LENGTH_LONG);

                    intent.putExtra("URL", format.getUrl());
                    intent.putExtra("TITLE", title);
                    intent.putExtra("PATH", PATH);

                    // From API 26 on, startForegroundService is required to start a service this
                    // way, and the service must then call startForeground promptly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mContext.startForegroundService(intent);
                    } else {
                        // Pre-O behavior.
                        mContext.startService(intent);
                    }
                }

                // Hiding the sheet needs no cleanup.
                @Override
                public void onBsHidden() {

                }
            });
        }
    }

    /**
     * Looks up every child view from rootView and attaches the tile click handlers, so it must run
     * after inflation.
     */
    private void initView() {

        // Same id as the ButterKnife-bound mProgressBarLoadMore; setAdapter hides it once a list
        // is drawn.
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        facebookIcon = rootView.findViewById(R.id.facebookIcon);
        twitterIcon = rootView.findViewById(R.id.twitterIcon);
        whatsappIcon = rootView.findViewById(R.id.whatsappIcon);
        inIcon = rootView.findViewById(R.id.inIcon);
        dealyIcon = rootView.findViewById(R.id.dealyIcon);
        wkIcon = rootView.findViewById(R.id.wkIcon);
        instagramIcon = rootView.findViewById(R.id.instagramIcon);
        vetoIcon = rootView.findViewById(R.id.vetoIcon);


        facebookTex = rootView.findViewById(R.id.facebookTex);
        twitterTex = rootView.findViewById(R.id.twitterTex);
        whatsappTex = rootView.findViewById(R.id.whatsappTex);
        inTex = rootView.findViewById(R.id.inTex);
        dealyTex = rootView.findViewById(R.id.dealyTex);
        wkTex = rootView.findViewById(R.id.wkTex);
        instagramTex = rootView.findViewById(R.id.instagramTex);
        vitoTex = rootView.findViewById(R.id.vitoTex);

        fbLayout = rootView.findViewById(R.id.fb_layout);
        vimeoLayout = rootView.findViewById(R.id.vimeo_layout);
        whatsLayout = rootView.findViewById(R.id.whatsapp_layout);
        dailymotionLayout = rootView.findViewById(R.id.dailymotion_layout);
        twitterLayout = rootView.findViewById(R.id.twitter_layout);
        instaLayout = rootView.findViewById(R.id.instagram_layout);
        vk_layout = rootView.findViewById(R.id.vk_layout);
        linkedin_layout = rootView.findViewById(R.id.linkedin_layout);

        // On an even counter with a loaded interstitial, the ad is shown and navigation waits for
        // onAdClosed, which also reloads the ad for next time. Otherwise it navigates at once
        // without a reload. The counter increases on the click itself, not when the ad closes.
        fbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adsCounter % 2 == 0) {
                    if (Utils.interstitialAd.isLoaded()) {
                        Utils.interstitialAd.show();
                        Utils.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                Utils.interstitialAd.loadAd(new AdRequest.Builder().build());
                                showRateUsIfHaveTo();
                                MyBrowserActivity.start(mContext, "https://m.facebook.com");
                            }
                        });

                    } else {
                        showRateUsIfHaveTo();
                        MyBrowserActivity.start(mContext, "https://m.facebook.com");
                    }
                } else {
                    showRateUsIfHaveTo();
                    MyBrowserActivity.start(mContext, "https://m.facebook.com");
                }
                adsCounter++;
            }
        });

        // Same ad pattern as the first tile, but opens BrowserActivity rather than
        // MyBrowserActivity.
        vimeoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adsCounter % 2 == 0) {
                    if (Utils.interstitialAd.isLoaded()) {
                        Utils.interstitialAd.show();
                        Utils.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                Utils.interstitialAd.loadAd(new AdRequest.Builder().build());
                                showRateUsIfHaveTo();
                                BrowserActivity.start(mContext, "https://vimeo.com/watch");
                            }
                        });

                    } else {
                        showRateUsIfHaveTo();
                        BrowserActivity.start(mContext, "https://vimeo.com/watch");
                    }
                } else {
                    showRateUsIfHaveTo();
                    BrowserActivity.start(mContext, "https://vimeo.com/watch");
                }
                adsCounter++;
            }
        });



        // Same ad pattern; opens WhatsappStatusActivity instead of a browser page.
        whatsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adsCounter % 2 == 0) {
                    if (Utils.interstitialAd.isLoaded()) {
                        Utils.interstitialAd.show();
                        Utils.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                Utils.interstitialAd.loadAd(new AdRequest.Builder().build());
                                showRateUsIfHaveTo();
                                startActivity(new Intent(mContext, WhatsappStatusActivity.class));
                            }
                        });

                    } else {
                        showRateUsIfHaveTo();
                        startActivity(new Intent(mContext, WhatsappStatusActivity.class));
                    }
                } else {
                    showRateUsIfHaveTo();
                    startActivity(new Intent(mContext, WhatsappStatusActivity.class));
                }
                adsCounter++;
            }
        });

        // Same ad pattern; opens BrowserActivity on its site.
        dailymotionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adsCounter % 2 == 0) {
                    if (Utils.interstitialAd.isLoaded()) {
                        Utils.interstitialAd.show();
                        Utils.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                Utils.interstitialAd.loadAd(new AdRequest.Builder().build());
                                showRateUsIfHaveTo();
                                BrowserActivity.start(mContext, "https://www.dailymotion.com");
                            }
                        });

                    } else {
                        showRateUsIfHaveTo();
                        BrowserActivity.start(mContext, "https://www.dailymotion.com");
                    }
                } else {
                    showRateUsIfHaveTo();
                    BrowserActivity.start(mContext, "https://www.dailymotion.com");
                }
                adsCounter++;
            }
        });

        // Same ad pattern; opens BrowserActivity on its site.
        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adsCounter % 2 == 0) {
                    if (Utils.interstitialAd.isLoaded()) {
                        Utils.interstitialAd.show();
                        Utils.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                Utils.interstitialAd.loadAd(new AdRequest.Builder().build());
                                showRateUsIfHaveTo();
                                BrowserActivity.start(mContext, "https://www.twitter.com");
                            }
                        });

                    } else {
                        showRateUsIfHaveTo();
                        BrowserActivity.start(mContext, "https://www.twitter.com");
                    }
                } else {
                    showRateUsIfHaveTo();
                    BrowserActivity.start(mContext, "https://www.twitter.com");
                }
                adsCounter++;
            }
        });

        // Same ad pattern but without the rate-us prompt on any branch; the next two tiles follow
        // this form too.
        instaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adsCounter % 2 == 0) {
                    if (Utils.interstitialAd.isLoaded()) {
                        Utils.interstitialAd.show();
                        Utils.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                Utils.interstitialAd.loadAd(new AdRequest.Builder().build());
                                MyBrowserActivity.start(mContext, "https://www.instagram.com");
                            }
                        });

                    } else {
                        MyBrowserActivity.start(mContext, "https://www.instagram.com");
                    }
                } else {
                    MyBrowserActivity.start(mContext, "https://www.instagram.com");
                }
                adsCounter++;
            }
        });

        // Same rate-us-free pattern; opens MyBrowserActivity.
        vk_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adsCounter % 2 == 0) {
                    if (Utils.interstitialAd.isLoaded()) {
                        Utils.interstitialAd.show();
                        Utils.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                Utils.interstitialAd.loadAd(new AdRequest.Builder().build());
                                MyBrowserActivity.start(mContext, "https://vk.com/");
                            }
                        });

                    } else {
                        MyBrowserActivity.start(mContext, "https://vk.com/");
                    }
                } else {
                    MyBrowserActivity.start(mContext, "https://vk.com/");
                }
                adsCounter++;
            }
        });

        // Same rate-us-free pattern; opens MyBrowserActivity.
        linkedin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adsCounter % 2 == 0) {
                    if (Utils.interstitialAd.isLoaded()) {
                        Utils.interstitialAd.show();
                        Utils.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                Utils.interstitialAd.loadAd(new AdRequest.Builder().build());
                                MyBrowserActivity.start(mContext, "https://in.linkedin.com/");
                            }
                        });

                    } else {
                        MyBrowserActivity.start(mContext, "https://in.linkedin.com/");
                    }
                } else {
                    MyBrowserActivity.start(mContext, "https://in.linkedin.com/");
                }
                adsCounter++;
            }
        });
    }


    /**
     * Asks UtilMethods whether to prompt, then casts mContext to MainActivity; any exception,
     * including a failed cast, is printed and the prompt is skipped.
     */
    private void showRateUsIfHaveTo() {
        try {
            if (UtilMethods.shouldShowRateUsDialog(mContext)) {
                ((MainActivity) mContext).rateUs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the toast when there is no context and prints any exception, so a late network
     * callback does not crash the fragment.
     */
    private void showToast(String text) {
        try {
            if (getContext() != null)
                Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
