/*
 * Robolectric tests drive SplashActivity through four cases: start from the package's launch
 * intent, first launch while online, a later launch, and launch with no active network. Each test
 * builds the activity with setup(). It then advances the main looper's virtual clock so the
 * splash's posted work runs, and reads the next started activity from the activity's shadow. The
 * first-launch and later-launch cases differ only in the "is_first_launch" preference, which picks
 * the slider or the main screen as the next screen.
 */
package com.bravalia.video.allvideodownloader.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bravalia.video.allvideodownloader.AppTestRunner;
import com.bravalia.video.allvideodownloader.Host;
import com.bravalia.video.allvideodownloader.app.AVD;
import com.bravalia.video.allvideodownloader.database.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherActivityStartsWithItsContentView() {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves the launcher intent declared for the package, so this
        // checks that SplashActivity is the entry point rather than building it by class name.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // At least one child under android.R.id.content shows that a layout was set during
        // setup().
        assertTrue(content.getChildCount() > 0);
    }

    @Test
    public void onlineFirstLaunchKeepsTheChannelsAndGivesWayToTheSlider() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The channels arrive after setup() returns, so the test polls the app singleton until
        // they are present before reading the first id.
        Host.waitFor(() -> AVD.getINSTANCE().getDmChannels() != null);
        assertEquals("fun", AVD.getINSTANCE().getDmChannels().get(0).getId());

        // Three seconds of looper time run every task posted to the main thread within that
        // window, so the navigation happens with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(SliderActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchOpensMainAndFinishes() {
        // Clearing the first-launch flag before the activity is built switches the next screen
        // from the slider to MainActivity.
        SharedPref.getInstance(RuntimeEnvironment.getApplication()).setSpBoolean("is_first_launch", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineAsksForWifiThenOpensTheIntroOnceConnected() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The current network info is kept so the test can restore it later; setting it to null
        // makes the activity see no connection during setup().
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Turn on wifi?", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("No Internet!", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(splash).getNextStartedActivity().getAction());
        // Pausing and resuming stands for the user coming back from Wi-Fi settings; on resume the
        // activity shows a second dialog.
        controller.pause().resume();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Connecting to Wifi", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network restored, one second of looper time lets the activity notice the
        // connection and start the intro.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(AppIntroActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second null read proves the intro was started only once.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The dialog variable now holds the "Connecting to Wifi" dialog, and its negative button
        // finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
