/*
 * Splash screen that decides, at each resume, whether the app can go on. When online it fetches
 * the ads config and the channel list, then after three seconds opens SliderActivity on first
 * launch or MainActivity otherwise. When offline it shows a dialog that can open the Wi-Fi
 * settings, and polls the connection every second on mPollHandler until it is back. onPause
 * cancels that polling, and the mIsGoneToSettings flag changes the dialog's text after the user
 * has visited settings.
 */
package com.bravalia.video.allvideodownloader.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import butterknife.ButterKnife;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.app.AVD;
import com.bravalia.video.allvideodownloader.database.SharedPref;
import com.bravalia.video.allvideodownloader.model.dailymotion.ChannelsList;
import com.bravalia.video.allvideodownloader.utils.DialogUtils;
import com.bravalia.video.allvideodownloader.utils.RemoteConfig;
import com.bravalia.video.allvideodownloader.utils.UtilMethods;

import java.util.LinkedList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {


    private static final String TAG = "SplashActivity";
    Context context;
    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Set when the user opens Wi-Fi settings from the dialog, so the next offline resume shows the
     * "Connecting to Wifi" wording.
     */
    private boolean mIsGoneToSettings = false;
    /**
     * Dedicated to the connectivity polling, so onPause can cancel exactly those pending
     * callbacks.
     */
    private final Handler mPollHandler = new Handler();


    @Override
    public void onResume() {
        // Runs on every resume, including a return from Wi-Fi settings, so the connection is
        // checked again each time.
        super.onResume();
        UtilMethods utilMethods = new UtilMethods(SplashActivity.this);
        if (utilMethods.isConnected()) {
            getRemoteInfo();
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * Stops the connection polling; onResume starts it again while offline.
     */
    @Override
    public void onPause() {
        mPollHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slpash);
        ButterKnife.bind(this);
        context = getApplicationContext();

    }

    private void getRemoteInfo() {
        RemoteConfig remoteConfig = new RemoteConfig(getApplicationContext());
        // The config fetch and the channel request both start here, and neither is waited for
        // before the timed launch below.
        remoteConfig.fetchAdsConfigFromServer();
        getChannelsList();
        // After 3000 ms the first launch opens SliderActivity, other launches MainActivity; either
        // way this screen finishes.
        new Handler().postDelayed(new Runnable() {
            // Posted on a separate Handler, so onPause's cleanup of mPollHandler does not cancel
            // it.
            @Override
            public void run() {

                // "is_first_launch" is read with a default of true, so when the key is missing the
                // introduction opens.
                if (SharedPref.getInstance(SplashActivity.this).getSpBoolean("is_first_launch", true)) {
                    startActivity(new Intent(SplashActivity.this, SliderActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }
        }, 3000);
    }

    private void showNoInternetDialog() {
        // Polling starts before the dialog is shown, so a restored connection is noticed without
        // any button being tapped.
        checkIsInternetConnected();
        String mTitle, mMsg, mPosBtnTag;
        if (mIsGoneToSettings) {
            mTitle = "Connecting to Wifi";
            mMsg = "Please wait....";
            mPosBtnTag = "Go to settings";
        } else {
            mTitle = "No Internet!";
            mMsg = "Please connect to any internet source wifi or mobile data.";
            mPosBtnTag = "Turn on wifi?";
        }

        DialogUtils object = new DialogUtils(SplashActivity.this);
        object.showInfoDialog(mTitle, mMsg, mPosBtnTag, "Exit", "SplashActivity", new DialogUtils.DialogCallBack() {
            @Override
            public void onPosButtonClicked(Bundle bundle) {

                try {
                    // The flag is set before leaving, so the dialog shown on return uses the
                    // connecting text.
                    mIsGoneToSettings = true;
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNegButtonClicked(Bundle bundle) {
                // Exit closes the splash screen.
                finish();
            }
        });


    }

    private void checkIsInternetConnected() {
        // Checks once a second; it either hands off to AppIntroActivity or schedules itself again,
        // so the chain runs until the connection returns or onPause clears mPollHandler.
        mPollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UtilMethods utilMethods = new UtilMethods(SplashActivity.this);
                if (utilMethods.isConnected()) {
                    AppIntroActivity.start(SplashActivity.this, false);
                } else {
                    checkIsInternetConnected();
                }
            }
        }, 1000);
    }

    private void getChannelsList() {
        getDmChannelsList(new Callback<ChannelsList>() {
            // The list is stored in the app-wide AVD instance only when the response holds at
            // least one channel; otherwise the stored value is left unchanged, and a failed
            // request is ignored.
            @Override
            public void onResponse(Call<ChannelsList> call, Response<ChannelsList> response) {
                // body is null for unsuccessful responses
                if (response.body() != null && response.body().getChannelsList() != null && response.body().getChannelsList().size() != 0)
                    AVD.getINSTANCE().setDmChannels(new LinkedList<>(response.body().getChannelsList()));
            }

            @Override
            public void onFailure(Call<ChannelsList> call, Throwable t) {

            }
        });
    }

}
