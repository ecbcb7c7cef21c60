package com.bravalia.video.allvideodownloader.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.hololo.tutorial.library.Step;
import com.hololo.tutorial.library.TutorialActivity;
import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.database.SharedPref;

public class AppIntroActivity extends TutorialActivity {
    private boolean isShowHowToDownload = true;

    /**
     * With isShowHowToDownload false the task is cleared, so the intro becomes the only activity and Main is started
     * afterwards.
     */
    public static void start(Context context, boolean isShowHowToDownload) {
        Intent intent = new Intent(context, AppIntroActivity.class);
        if (!isShowHowToDownload) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.putExtra("is_show_how_to_download", isShowHowToDownload);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A missing extra counts as true, which shows the steps.
        this.isShowHowToDownload = getIntent().getBooleanExtra("is_show_how_to_download", true);
        // The steps are skipped only when this is not the first launch and the how-to steps were
        // not asked for; the intro then finishes so it stays out of the back stack.
        if (!SharedPref.getInstance(this).getSpBoolean("is_first_launch", true) && !this.isShowHowToDownload) {
            finish();
            startNextActivity();
            return;
        }
        addFragment(new Step.Builder().setBackgroundColor(Color.parseColor("#ff7500be")).setDrawable(R.drawable.app_intro_1).build());
        addFragment(new Step.Builder().setBackgroundColor(Color.parseColor("#ff7500be")).setDrawable(R.drawable.app_intro_1).build());
        addFragment(new Step.Builder().setBackgroundColor(Color.parseColor("#ff7500be")).setDrawable(R.drawable.app_intro_2).build());
        addFragment(new Step.Builder().setBackgroundColor(Color.parseColor("#ff7500be")).setDrawable(R.drawable.app_intro_3).build());
        addFragment(new Step.Builder().setBackgroundColor(Color.parseColor("#ff7500be")).setDrawable(R.drawable.app_intro_4).build());
    }

    @Override
    public void finishTutorial() {
        // Finishing before the next start keeps the intro out of the back stack.
        finish();
        startNextActivity();
    }

    @Override
    public void currentFragmentPosition(int position) {
    }

    public void startNextActivity() {
        // As a how-to the intro was opened on top of another screen, so going back returns there.
        if (this.isShowHowToDownload) {
            onBackPressed();
        } else {
            MainActivity.start(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
