/*
 * Tests cover the floating button service that MainActivity starts. startFromMain builds
 * MainActivity, captures the service intent it started, and drains the activities it started so
 * later reads see only the service's. It then creates the service and runs one start command with
 * that intent. With overlay permission, the service adds a single overlay window whose tap reopens
 * MainActivity. Without it, the service starts DailogActivity, whose dialog leads either to
 * overlay settings or just finishes.
 */
package com.bravalia.video.allvideodownloader.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.bravalia.video.allvideodownloader.AppTestRunner;
import com.bravalia.video.allvideodownloader.activities.DailogActivity;
import com.bravalia.video.allvideodownloader.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(AppTestRunner.class)
public class FloatingButtonService1Test {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts MainActivity as the user does and runs the service it asked for; returns the service's start. */
    private ServiceController<FloatingButtonService1> startFromMain() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatingButtonService1.class.getName(), started.getComponent().getClassName());
        // The empty body is intended: each call pops one started activity until none remain.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what MainActivity itself started
        }
        return Robolectric.buildService(FloatingButtonService1.class, started).create().startCommand(0, 1);
    }

    @Test
    public void overlayAllowedAddsOneButtonWhoseTapOpensMain() {
        ShadowSettings.setCanDrawOverlays(true);
        // Two further start commands check that repeated starts still leave exactly one button.
        startFromMain().startCommand(0, 2).startCommand(0, 3);

        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf(app.getSystemService(WindowManager.class));
        // Filtering on TYPE_APPLICATION_OVERLAY counts only overlay windows, not any other views
        // the window manager holds.
        List<View> overlays = wm.getViews().stream().filter(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type
                == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY).collect(Collectors.toList());
        assertEquals(1, overlays.size());
        overlays.get(0).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK, because there
        // is no calling task.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void overlayNotAllowedAsksInDailogActivity_YesOpensSettings_CancelFinishes() {
        ShadowSettings.setCanDrawOverlays(false);
        startFromMain();
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(DailogActivity.class.getName(), ask.getComponent().getClassName());

        DailogActivity yes = Robolectric.buildActivity(DailogActivity.class, ask).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(yes).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The package URI makes settings open on this app's own overlay switch.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // The dialog activity finishes once it has sent the user to settings.
        assertTrue(yes.isFinishing());

        // A second instance built from the same intent tests the cancel path on a fresh dialog.
        DailogActivity cancel = Robolectric.buildActivity(DailogActivity.class, ask).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancel.isFinishing());
    }
}
