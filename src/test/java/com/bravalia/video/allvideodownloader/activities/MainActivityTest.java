/*
 * These tests cover MainActivity's bottom tabs, back handling and rate dialog, plus the privacy,
 * more-apps, feedback and share screens its overflow menu opens. A fresh MainActivity is built
 * before each test. Helpers send a down/up touch pair to a tab, press a button on the latest
 * AlertDialog, press back, or open the overflow popup and click a row by menu id. Each helper
 * idles the main looper afterwards, so fragment changes and dialogs are in place before the
 * assertions. assertTab checks the fragment in the frame, the visible labels and the icon tints.
 */
package com.bravalia.video.allvideodownloader.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bravalia.video.allvideodownloader.AppTestRunner;
import com.bravalia.video.allvideodownloader.Host;
import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.database.SharedPref;
import com.bravalia.video.allvideodownloader.fragments.DownloadUrlFragment;
import com.bravalia.video.allvideodownloader.fragments.HomeFragment;
import com.bravalia.video.allvideodownloader.fragments.ShowDownloadsFragment;
import com.bravalia.video.allvideodownloader.services.FloatingButtonService1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

    /**
     * Index i of both arrays is the same tab: 0 home, 1 download, 2 saved, matching the numbers
     * assertTab takes.
     */
    private static final int[] TEXTS = {R.id.homeText, R.id.downloadText, R.id.saveText};
    private static final int[] ICONS = {R.id.homeIcon, R.id.downloadIcon, R.id.saveIcon};
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void opensOnHomeAndTabsSwapTheirFragments() {
        // Opening MainActivity stores false for the first-launch flag. The default of true would
        // be returned if nothing had been written.
        assertFalse(SharedPref.getInstance(main).getSpBoolean("is_first_launch", true));
        // The floating-button service is started as the activity opens, before any tab is touched.
        assertEquals(FloatingButtonService1.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTab(0, HomeFragment.class);
        touch(R.id.downloadLinear);
        assertTab(1, DownloadUrlFragment.class);
        touch(R.id.saveLinear);
        assertTab(2, ShowDownloadsFragment.class);
        touch(R.id.homeLinear);
        assertTab(0, HomeFragment.class);
    }

    @Test
    public void backOnAnotherTabReturnsHomeEachTime() {
        // From either non-home tab, back returns home without finishing the activity.
        touch(R.id.downloadLinear);
        back();
        assertTab(0, HomeFragment.class);
        touch(R.id.saveLinear);
        back();
        assertTab(0, HomeFragment.class);
        assertFalse(main.isFinishing());
    }

    @Test
    public void backOnHomeAsksBeforeExiting() {
        // On home, back opens an exit dialog. The negative button dismisses it and keeps the
        // activity, and the positive button finishes it.
        back();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        back();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateItKeepsTheFlagAndOpensTheMarket() {
        // Confirming the rate dialog stores is_rate_us_clicked as true and opens a market: URI.
        menu(R.id.rate_us);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(SharedPref.getInstance(main).getSpBoolean("is_rate_us_clicked", false));
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());

        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, and the activity shows that exception as a toast starting with its
        // class name.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store app here
        menu(R.id.rate_us);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(ActivityNotFoundException.class.getName()));
    }

    @Test
    public void overflowMenuOpensPolicyFeedbackShareAndMoreApps() throws Exception {
        menu(R.id.privacyPolicy);
        PrivacyPolicyWebActivity policy = Host.startNext(main);
        assertEquals("https://privacy.example/privacy-policy.html", shadowOf((WebView) policy.findViewById(R.id.privacyWebView)).getLastLoadedUrl());
        policy.findViewById(R.id.btnBack).performClick();
        assertTrue(policy.isFinishing());
        menu(R.id.feedback);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu(R.id.share_app);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser, so its text is read from the chooser's
        // EXTRA_INTENT. The text contains a Play Store details link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
        menu(R.id.moreApps);
        assertEquals(MoreAppsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsShowsProgressWhileLoadingAndBackWalksHistory() throws Exception {
        menu(R.id.moreApps);
        MoreAppsActivity more = Host.startNext(main);
        WebView web = more.findViewById(R.id.activity_main_webview);
        View progress = more.findViewById(R.id.progrss);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String page = shadowOf(web).getLastLoadedUrl();
        // The progress view is visible between page start and page finish.
        client.onPageStarted(web, page, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(web, page);
        assertEquals(View.GONE, progress.getVisibility());

        // A tap on a link focuses the view (Robolectric's WebView refuses focus) and adds history.
        Method focus = View.class.getDeclaredMethod("handleFocusGainInternal", int.class, Rect.class);
        focus.setAccessible(true);
        focus.invoke(web, View.FOCUS_DOWN, null);
        // Once the view has focus, the client returns true for a link, so the WebView does not
        // load it itself.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://moreapps.example/other"));
        // Two history entries let the first back call go back in the page instead of closing. The
        // second back finds no earlier entry and finishes the activity.
        shadowOf(web).pushEntryToHistory(page);
        shadowOf(web).pushEntryToHistory("https://moreapps.example/other");
        more.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(more.isFinishing());
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }

    /**
     * The tab index decides which label must be VISIBLE and which icon is tinted colorAccent. The
     * other two must be GONE and gray, compared by value as PorterDuffColorFilter objects.
     */
    private void assertTab(int tab, Class<?> type) {
        assertEquals(type, fragment().getClass());
        for (int i = 0; i < 3; i++) {
            assertEquals(i == tab ? View.VISIBLE : View.GONE, main.findViewById(TEXTS[i]).getVisibility());
            int color = main.getColor(i == tab ? R.color.colorAccent : R.color.gray);
            assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), ((ImageView) main.findViewById(ICONS[i])).getColorFilter());
        }
    }

    private Fragment fragment() {
        // Reads whichever fragment currently fills the frame_layout container.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private void touch(int id) {
        View tab = main.findViewById(id);
        // A DOWN at 0 ms and an UP at 50 ms, both at (5,5), make a tap inside the view. The idle
        // that follows runs any work the tap posted.
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void back() {
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the overflow popup from its icon and taps the item's row in it. */
    private void menu(int itemId) {
        // The popup is a separate window, not part of the activity's views, so the last window
        // registered with WindowManagerGlobal is taken as the popup.
        main.findViewById(R.id.imgIcPopupMenuMainActivity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View view = windows.get(windows.size() - 1);
        // Descends through first children until it reaches the ListView that holds the menu rows.
        while (!(view instanceof ListView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        ListView list = (ListView) view;
        // Each adapter item is a MenuItem, so rows are matched by id. performItemClick then calls
        // the list's item click listener as a tap on that row would.
        for (int i = 0; i < list.getCount(); i++) {
            if (((MenuItem) list.getItemAtPosition(i)).getItemId() == itemId) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
