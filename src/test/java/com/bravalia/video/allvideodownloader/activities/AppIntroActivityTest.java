/*
 * Robolectric tests of the intro screen's two launch paths. With no stored first-launch flag, the
 * screen waits until its steps are clicked through by their button labels. Once the flag is stored
 * as false, it forwards to MainActivity at once. Both tests build the activity from the same
 * intent, and a helper finds each button by its visible text in the window's view tree.
 */
package com.bravalia.video.allvideodownloader.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bravalia.video.allvideodownloader.AppTestRunner;
import com.bravalia.video.allvideodownloader.database.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(AppTestRunner.class)
public class AppIntroActivityTest {

    @Test
    public void firstLaunchShowsTheStepsAndFinishingThemOpensMain() {
        AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class, intent()).setup().get();
        // A null next-started activity shows that, with the flag unset, the intro does not forward
        // on its own and waits for the user.
        assertNull(shadowOf(intro).peekNextStartedActivity());
        // Four Next taps walk to the step whose button reads Finish. Because tap fails unless
        // exactly one view carries the label, the loop count must match the steps shown before
        // Finish appears.
        for (int step = 1; step < 5; step++) {
            tap(intro, "Next");
        }
        tap(intro, "Finish");
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void laterLaunchWithoutHowToGoesStraightToMain() {
        // The flag is written before the activity is built, so its launch logic already sees a
        // later launch.
        SharedPref.getInstance(RuntimeEnvironment.getApplication()).setSpBoolean("is_first_launch", false);
        AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class, intent()).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    /**
     * The intent SplashActivity sends once the connection is back.
     */
    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), AppIntroActivity.class).putExtra("is_show_how_to_download", false);
    }

    private static void tap(AppIntroActivity intro, String text) {
        ArrayList<View> found = new ArrayList<>();
        // With FIND_VIEWS_WITH_TEXT this is a case-insensitive substring match over every view
        // under the decor view. A label found twice, or not at all, therefore fails the size
        // check.
        intro.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
    }
}
