/*
 * Tests cover the home fragment inside MainActivity: the trending list, playing and sharing a
 * video, the quality sheet and HLS download, leaving before formats arrive, the site shortcuts
 * with their rating prompt, and channel query handling. home() builds MainActivity and takes the
 * fragment in frame_layout, optionally polling until its adapter exists. row() advances the looper
 * briefly so the RecyclerView lays rows out before a holder is fetched by adapter position.
 * Channels come from the app singleton and replies from StubServers. State such as the kept list
 * and the query index carries over between homes built within one test.
 */
package com.bravalia.video.allvideodownloader.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.video.allvideodownloader.AppTestRunner;
import com.bravalia.video.allvideodownloader.Host;
import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.activities.BrowserActivity;
import com.bravalia.video.allvideodownloader.activities.FullScreenVideoActivity;
import com.bravalia.video.allvideodownloader.activities.MainActivity;
import com.bravalia.video.allvideodownloader.activities.MyBrowserActivity;
import com.bravalia.video.allvideodownloader.activities.WhatsappStatusActivity;
import com.bravalia.video.allvideodownloader.app.AVD;
import com.bravalia.video.allvideodownloader.database.SharedPref;
import com.bravalia.video.allvideodownloader.downloadhls.DownloadService;
import com.bravalia.video.allvideodownloader.model.dailymotion.DmChannel;
import com.bravalia.video.allvideodownloader.model.dailymotion.DmVideo;
import com.dailymotion.android.player.sdk.PlayerWebView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import servers.StubServers;

@RunWith(AppTestRunner.class)
public class HomeFragmentTest {

    private static HomeFragment home(boolean waitForList) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // When waitForList is false the condition is already true, so this returns at once.
        Host.waitFor(() -> !waitForList || home.mAdapter != null);
        return home;
    }

    private static View row(RecyclerView list, int position) {
        // 100ms of looper time lets pending layout run; findViewHolderForAdapterPosition gives
        // null for a row not yet laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RadioButton quality(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.rb_quality);
    }

    @Test
    public void trendingListShowsUnderAHeaderPlaysSharesAndIsKept() throws Exception {
        HomeFragment home = home(true);
        assertEquals(26, home.mAdapter.getItemCount());
        // Position 0 is a header row, so the first video sits at position 1, matching index 1 of
        // mComboVideoDmVideo.
        assertEquals("Trending Videos", ((TextView) row(home.recyclerView, 0)).getText().toString());
        DmVideo video = home.mComboVideoDmVideo.get(1);
        View row = row(home.recyclerView, 1);
        assertEquals(video.getTitle(), ((TextView) row.findViewById(R.id.tvTitleItemDmVideo)).getText().toString());

        row.performClick();
        FullScreenVideoActivity player = Host.startNext(home.getActivity());
        assertEquals(video.getId(), ((PlayerWebView) player.findViewById(R.id.playerViewFullScreenActivity)).getVideoId());

        row.findViewById(R.id.imgShareItemDmVideo).performClick();
        Intent share = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the video page URL built from the id, with the title as subject.
        assertEquals("https://www.dailymotion.com/video/" + video.getId(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(video.getTitle(), share.getStringExtra(Intent.EXTRA_SUBJECT));

        // A new home shows the kept list at once.
        assertEquals(26, home(false).mAdapter.getItemCount());
    }

    @Test
    public void downloadOffersTheHlsHeightsAndWritesTheChosenSegments() throws Exception {
        shadowOf(getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeFragment home = home(true);
        String id = home.mComboVideoDmVideo.get(1).getId();
        row(home.recyclerView, 1).findViewById(R.id.imgDownloadItemDmVideo).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);

        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView qualities = sheet.findViewById(R.id.recyclerBsQualityList);
        // The heights the sheet offers, in this order, with "380" as it stands.
        String[] heights = {"144", "240", "380", "480", "720"};
        assertEquals(heights.length, qualities.getAdapter().getItemCount());
        for (int i = 0; i < heights.length; i++) {
            assertEquals(heights[i], quality(qualities, i).getText().toString());
            // Only the first quality, 144, starts checked.
            assertEquals(i == 0, quality(qualities, i).isChecked());
        }
        quality(qualities, 3).performClick();
        // The choices act as one radio group: checking index 3 (480) unchecks index 0.
        assertEquals(true, quality(qualities, 3).isChecked() && !quality(qualities, 0).isChecked());

        // MainActivity already started a service of its own, so clearing started services makes
        // the next one read the download's.
        shadowOf(getApplication()).clearStartedServices();
        sheet.findViewById(R.id.btnDownloadBsQualityList).performClick();
        Intent intent = shadowOf(getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        Host.waitFor(() -> ShadowToast.showedToast("Download completed"));

        // The app writes into AllVideoDownloads under external storage, and exactly one file
        // should be there.
        File[] files = new File(Environment.getExternalStorageDirectory(), "AllVideoDownloads").listFiles();
        assertEquals(1, files.length);
        assertEquals(id + ".mp4", files[0].getName());
        // The segment key is the hex hashCode of the video's page URL, and the three segments are
        // fetched at the chosen 480 quality.
        String key = Integer.toHexString(("https://www.dailymotion.com/video/" + id).hashCode());
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (int n = 0; n < 3; n++) expected.write(StubServers.segmentBytes(key, "480", n));
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(files[0].toPath()));
    }

    @Test
    public void leavingHomeBeforeTheFormatsArriveOpensNoSheet() throws Exception {
        shadowOf(getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeFragment home = home(true);
        MainActivity main = (MainActivity) home.getActivity();
        row(home.recyclerView, 1).findViewById(R.id.imgDownloadItemDmVideo).performClick();
        // The dialog shown right after the tap is the progress dialog for the format request.
        Dialog progress = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.downloadLinear).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // executePendingTransactions applies the tab switch at once, so the home fragment leaves
        // before the formats arrive.
        main.getSupportFragmentManager().executePendingTransactions();
        Host.waitFor(() -> !progress.isShowing());
        // The latest dialog is still the progress dialog, so no sheet opened after the user left
        // home.
        assertEquals(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachShortcutOpensItsScreenAndTheFifthPromptedTapAsksForARating() throws Exception {
        HomeFragment home = home(false);
        Object[][] shortcuts = {{R.id.fb_layout, MyBrowserActivity.class, "https://m.facebook.com"},
                {R.id.instagram_layout, MyBrowserActivity.class, "https://www.instagram.com"},
                {R.id.vk_layout, MyBrowserActivity.class, "https://vk.com/"},
                {R.id.linkedin_layout, MyBrowserActivity.class, "https://in.linkedin.com/"},
                {R.id.vimeo_layout, BrowserActivity.class, "https://vimeo.com/watch"},
                {R.id.dailymotion_layout, BrowserActivity.class, "https://www.dailymotion.com"},
                {R.id.twitter_layout, BrowserActivity.class, "https://www.twitter.com"},
                {R.id.whatsapp_layout, WhatsappStatusActivity.class, null}};
        // The prompt appears only on the WhatsApp entry, last in the list, which is the fifth
        // prompted tap.
        for (Object[] shortcut : shortcuts) {
            home.rootView.findViewById((Integer) shortcut[0]).performClick();
            // getNextStartedActivityForResult returns both the intent and the request code it was
            // started with.
            ShadowActivity.IntentForResult next = shadowOf(home.getActivity()).getNextStartedActivityForResult();
            boolean my = shortcut[1] == MyBrowserActivity.class;
            assertEquals(((Class<?>) shortcut[1]).getName(), next.intent.getComponent().getClassName());
            // MyBrowserActivity is started for a result with code 116; the others carry -1, the
            // code a plain startActivity passes.
            assertEquals(my ? 116 : -1, next.requestCode);
            // The URL extra key differs by target, and the WhatsApp entry carries no URL.
            assertEquals(shortcut[2], next.intent.getStringExtra(my ? "url_to_load" : "url"));
            // Facebook, Vimeo, Dailymotion, Twitter, WhatsApp ask shouldShowRateUsDialog: yes the 5th time.
            assertEquals(shortcut[1] == WhatsappStatusActivity.class, ShadowDialog.getLatestDialog() != null);
        }
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("If you like this app"));
    }

    private static void onlyChannel(String id) throws InterruptedException {
        // Replaces the channel list with a single channel built from JSON with the given id; the
        // new home fetches that channel.
        AVD.getINSTANCE().setDmChannels(new LinkedList<>(java.util.Collections.singletonList(
                new Gson().fromJson("{\"id\":\"" + id + "\"}", DmChannel.class))));
        home(false);
    }

    @Test
    public void anUnknownChannelShowsNoVideosFoundAndARequestThatFailsShowsFailed() throws Exception {
        onlyChannel("none"); // the stand-in answers 404
        Host.waitFor(() -> ShadowToast.showedToast("No Videos Found!"));
        onlyChannel(".."); // Retrofit refuses the path and reports a failure
        Host.waitFor(() -> ShadowToast.showedToast("Failed! "));
        // Neither outcome moved the stored query index from 0.
        assertEquals(0, SharedPref.getInstance(getApplication()).getSpInt("key_dm_query_index", 0));
    }

    @Test
    public void theQueryIndexWrapsAtTheEndOfTheList() throws Exception {
        // Seeding index 2 puts the next advance past the end of the channel list, so it should
        // wrap to 0.
        SharedPref.getInstance(getApplication()).setSpInt("key_dm_query_index", 2);
        // MainActivity's start makes two homes that both fetch: see each index stored.
        List<Integer> stored = new ArrayList<>();
        SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> {
            if (key.equals("key_dm_query_index")) stored.add(prefs.getInt(key, -1));
        };
        // The listener watches the preferences file named after the package, which is where the
        // index key is expected to be written.
        getApplication().getSharedPreferences(getApplication().getPackageName(), 0).registerOnSharedPreferenceChangeListener(listener);
        home(false);
        Host.waitFor(() -> !stored.isEmpty());
        // Only the first stored value is checked, since the second home may store more.
        assertEquals(0, (int) stored.get(0));
    }
}
