/*
 * Hosts the app's main screen: a frame that swaps between a home, a download-URL and a
 * saved-downloads fragment, a three-tab bar whose touch listeners replace the fragment and recolor
 * the tabs, and a popup menu for rating, sharing, feedback, privacy policy and more apps. onCreate
 * starts loading an interstitial ad into the shared Utils.interstitialAd, inflates the exit-dialog
 * layout once, starts FloatingButtonService1 and leaves the Home tab selected. navItemIndex
 * records the last tab reached by touch or by Back, and onBackPressed reads it together with the
 * fragment in frame_layout to choose between returning to Home and asking to exit. The public
 * static flags addStatus and status are only written in this class.
 */
package com.bravalia.video.allvideodownloader.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.app.AVD;
import com.bravalia.video.allvideodownloader.database.SharedPref;
import com.bravalia.video.allvideodownloader.fragments.DownloadUrlFragment;
import com.bravalia.video.allvideodownloader.fragments.HomeFragment;
import com.bravalia.video.allvideodownloader.fragments.ShowDownloadsFragment;
import com.bravalia.video.allvideodownloader.services.FloatingButtonService1;
import com.bravalia.video.allvideodownloader.utils.Utils;

public class MainActivity extends BaseActivity {

    /**
     * Public static flag, reset to true in each onResume.
     */
    public static boolean addStatus = true;
    @BindView(R.id.imgIcPopupMenuMainActivity)
    ImageView mImgIcMenu;
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Public static flag that starts true and is cleared when Back is pressed while navItemIndex
     * is 1; this class never sets it true again.
     */
    public static boolean status = true;
    private ImageView homeIcon;
    private ImageView downloadIcon;
    private ImageView saveIcon;
    private ImageView back;
    private TextView homeText;
    private TextView downloadText;
    private TextView saveText;
    private LinearLayout homeLinear;
    private LinearLayout downloadLinear;
    private LinearLayout saveLinear;
    int mCount = 0;
    FrameLayout frameLayout;
    /**
     * True from onResume until onPause, and set again when request 111 returns RESULT_OK; onPause
     * and onStop clear it.
     */
    private boolean mIsSafeToCommit = true;

    // index to identify current nav menu item
    private int navItemIndex = -1;

    /**
     * Starts this activity from any context: NEW_TASK lets a non-activity caller start it, and
     * CLEAR_TOP closes activities stacked above an existing instance in the task so it comes to
     * the front.
     */
    public static void start(final Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The ad object is kept in the static Utils field rather than in this activity, and
        // loading begins at once; nothing here shows it.
        Utils.interstitialAd = new InterstitialAd(this);
        Utils.interstitialAd.setAdUnitId(getString(R.string.ads_interstial));
        Utils.interstitialAd.loadAd(new AdRequest.Builder().build());
        setTitle("");
        // Binding runs MainActivity_ViewBinding, which fills mImgIcMenu and attaches its debounced
        // click listeners; the findViewById below assigns the same view again.
        ButterKnife.bind(this);

        // The exit dialog's content is inflated once here, and addDialog reuses this single view
        // on every Back press at Home.
        loadExitDialogAd();
        mImgIcMenu = findViewById(R.id.imgIcPopupMenuMainActivity);
        loadFragment(HomeFragment.newInstance());

        homeIcon = findViewById(R.id.homeIcon);
        downloadIcon = findViewById(R.id.downloadIcon);
        saveIcon = findViewById(R.id.saveIcon);
        back = findViewById(R.id.back);
        back.setVisibility(View.GONE);
        homeText = findViewById(R.id.homeText);
        downloadText = findViewById(R.id.downloadText);
        saveText = findViewById(R.id.saveText);
        homeLinear = findViewById(R.id.homeLinear);
        downloadLinear = findViewById(R.id.downloadLinear);
        saveLinear = findViewById(R.id.saveLinear);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Touch listeners, not click listeners, drive the tabs, so the fragment swap and
        // recoloring run for each touch event the tab receives, each time with a new fragment
        // instance; returning false leaves the event unconsumed, so the layout's own touch
        // handling still runs.
        homeLinear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                back.setVisibility(View.GONE);
                loadFragment(HomeFragment.newInstance());
                homeText.setVisibility(View.VISIBLE);
                downloadText.setVisibility(View.GONE);
                saveText.setVisibility(View.GONE);
                // SRC_ATOP tints only the icon's drawn pixels: accent for the selected tab, gray
                // for the other two.
                homeIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_ATOP);
                downloadIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.gray), android.graphics.PorterDuff.Mode.SRC_ATOP);
                saveIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.gray), android.graphics.PorterDuff.Mode.SRC_ATOP);
                return false;
            }
        });
        downloadLinear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Records the Download tab for onBackPressed; the Home listener leaves
                // navItemIndex alone, so after Download then Home it is still 1.
                navItemIndex = 1;
                loadFragment(DownloadUrlFragment.newInstance());
                homeText.setVisibility(View.GONE);
                downloadText.setVisibility(View.VISIBLE);
                saveText.setVisibility(View.GONE);
                homeIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.gray), android.graphics.PorterDuff.Mode.SRC_ATOP);
                downloadIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_ATOP);
                saveIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.gray), android.graphics.PorterDuff.Mode.SRC_ATOP);
                return false;
            }
        });
        saveLinear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks the Saved tab; any value other than 0 lets Back return to Home instead of
                // doing nothing.
                navItemIndex = 2;
                loadFragment(ShowDownloadsFragment.newInstance());
                homeText.setVisibility(View.GONE);
                downloadText.setVisibility(View.GONE);
                saveText.setVisibility(View.VISIBLE);
                homeIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.gray), android.graphics.PorterDuff.Mode.SRC_ATOP);
                downloadIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.gray), android.graphics.PorterDuff.Mode.SRC_ATOP);
                saveIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_ATOP);
                return false;
            }
        });


        frameLayout = findViewById(R.id.frame_layout);
        // Replaces the listener ButterKnife attached to this icon, since a view holds one click
        // listener; both build and show the same popup and route items to onPopupMenuItemClick.
        this.findViewById(R.id.imgIcPopupMenuMainActivity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(MainActivity.this, mImgIcMenu);
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                menuInflater.inflate(R.menu.menu_main, popupMenu.getMenu());
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        return onPopupMenuItemClick(MainActivity.this, item);
                    }
                });
            }
        });
        // The read defaults to true, so the key is written false on the first launch and left as
        // is afterwards.
        if (SharedPref.getInstance(this).getSpBoolean("is_first_launch", true)) {
            SharedPref.getInstance(this).setSpBoolean("is_first_launch", false);
        }
        // Started on each onCreate, so recreating the activity sends the service another start
        // request.
        startService(new Intent(this, FloatingButtonService1.class));
        // Applies the same Home state as the Home touch listener, so the screen opens on Home
        // while navItemIndex stays at -1.
        back.setVisibility(View.GONE);
        loadFragment(HomeFragment.newInstance());
        homeText.setVisibility(View.VISIBLE);
        downloadText.setVisibility(View.GONE);
        saveText.setVisibility(View.GONE);
        homeIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_ATOP);
        downloadIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.gray), android.graphics.PorterDuff.Mode.SRC_ATOP);
        saveIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.gray), android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Smoothly scrolls the home list to its first item, but only when the static HomeFragment
     * instance, its recycler view and its adapter are all non-null; any null returns without doing
     * anything.
     */
    private void scrollToTopIfHaveTo() {
        if (HomeFragment.sInstance == null || HomeFragment.sInstance.recyclerView == null || HomeFragment.sInstance.mAdapter == null) {
            return;
        } else {
            HomeFragment.sInstance.recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Debounced click bound by ButterKnife; it opens the same popup menu as the listener set in
     * onCreate.
     */
    @OnClick(R.id.imgIcPopupMenuMainActivity)
    public void onClickImgIcMenu() {
        PopupMenu popupMenu = new PopupMenu(MainActivity.this, mImgIcMenu);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.menu_main, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onPopupMenuItemClick(MainActivity.this, item);
            }
        });
    }

    /**
     * Empty handlers; the binding class calls both when the window's root view is clicked.
     */
    @OnClick()
    public void onClickImgAd() {
    }

    @OnClick()
    public void onClickImgIcRemoveAds() {
    }

    /**
     * Static, so the activity is passed in; it returns true for every item id, matched or not, so
     * the popup treats each click as handled.
     */
    public static boolean onPopupMenuItemClick(MainActivity activity, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.rate_us:
                activity.rateUs();
                break;
            case R.id.privacyPolicy:

                activity.startActivity(new Intent(activity, PrivacyPolicyWebActivity.class));
                break;
            case R.id.feedback:
                activity.startActivity(new Intent(activity, FeedbackActivity.class));
                break;
            case R.id.share_app:
                activity.shareApp();
                break;
            case R.id.moreApps:
                activity.startActivity(new Intent(activity, MoreAppsActivity.class));
                break;
        }
        return true;
    }

    ////////////////////////////////////////////////////////////////////////
    /////////////////////////////SHARE APPLICATION//////////////////////////
    ///////////////////////////////////////////////////////////////////////

    public void rateUs() {
        // Asks before leaving for the store; Cancel has a null listener, which only dismisses the
        // dialog.
        new AlertDialog.Builder(this)
                .setMessage("If you like this app, please review and rate. This means a lot for us.")
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Rate it", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The rate click is stored before the store link is opened, so it is
                        // recorded even if no app can handle the link.
                        SharedPref.getInstance(MainActivity.this).setSpBoolean("is_rate_us_clicked", true);
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.download.video.allvideodownloader"));
                        // A device without a store app has nothing to open the market link.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MainActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .create().show();
    }

    private void shareApp() {
        try {
            // Sends plain text through a system chooser; any exception while building or starting
            // it is shown as a toast instead of propagating.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "All Video Downloader");

            // Add data to the intent, the receiving app will decide
            // what to do with it.
            String shareMessage = "\nLet me recommend you this application\n\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.download.video.videohd.allvideodownloader";

            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "Choose one"));
        } catch (Exception e) {
            Toast.makeText(MainActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflated without a parent so each exit dialog can host it in turn.
     */
    private View mExitAdLayout;

    private void loadExitDialogAd() {
        mExitAdLayout = LayoutInflater.from(this).inflate(R.layout.add_dialog_layout, null, false);
    }

    public void addDialog(final View exitAdLayout) {
        // A view can have only one parent, so any leftover attachment to the last exit dialog's
        // container is undone before setView; onBackPressed passes this same view as exitAdLayout.
        if (mExitAdLayout.getParent() != null) {
            ((ViewGroup) mExitAdLayout.getParent()).removeAllViews();
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(exitAdLayout);
        alert.setCancelable(true);
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();

            }
        });

        // Yes finishes the activity; No, and a tap outside the cancelable dialog, only dismiss it.
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });
        alert.create().show();
    }


    @Override
    public void onResume() {
        super.onResume();
        addStatus = true;
        mIsSafeToCommit = true;
    }


    /**
     * Back never reaches super.onBackPressed here, so it never closes the activity directly; with
     * navItemIndex 0 and a non-Home fragment it does nothing.
     */
    @Override
    public void onBackPressed() {

        // While downloads are multi-selected and the saved-downloads fragment is alive, Back only
        // leaves selection mode.
        if (AVD.getINSTANCE().isMultiSelectedMode && ShowDownloadsFragment.IS_ALIVE) {
            ShowDownloadsFragment.sInstance.disableSelectionMode();
            return;
        }
        // Cleared before the fragment check, so it happens whichever fragment is showing.
        if (navItemIndex == 1) {
            status = false;
        }

        // A HomeFragment in the frame means an exit prompt, whatever navItemIndex says. Example:
        // Download tab (index 1), then Home tab: the index stays 1 and Back shows the dialog. From
        // Download with no Home touch, Back loads Home and sets 0; the next Back prompts to exit.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        if (fragment instanceof HomeFragment) {

            addDialog(mExitAdLayout);


            return;
        } else if (navItemIndex != 0) {
            // Set before the reload; touching the Download or Saved tab sets it again.
            navItemIndex = 0;
            loadFragment(HomeFragment.newInstance());
            // The tab bar shows Home selected, as touching the Home tab leaves it.
            homeText.setVisibility(View.VISIBLE);
            downloadText.setVisibility(View.GONE);
            saveText.setVisibility(View.GONE);
            homeIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_ATOP);
            downloadIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.gray), android.graphics.PorterDuff.Mode.SRC_ATOP);
            saveIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.gray), android.graphics.PorterDuff.Mode.SRC_ATOP);
            return;
        }


    }

    /**
     * Replaces whatever fragment is in frame_layout without adding to the back stack and returns
     * false only for null; commit schedules the transaction, so findFragmentById sees the new
     * fragment once it runs, and committing after state is saved throws.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {

            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commit();
            return true;
        }


        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 111 with RESULT_OK is handled: it marks commits as allowed and reloads
        // Home, but it changes neither navItemIndex nor the tab colors.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    mIsSafeToCommit = true;
                    loadFragment(HomeFragment.newInstance());
            }
        }
    }

    /**
     * Cleared here and in onStop, so the flag stays false while the activity is out of the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        mIsSafeToCommit = false;

    }

    @Override
    public void onStop() {
        super.onStop();
        mIsSafeToCommit = false;
    }

}
