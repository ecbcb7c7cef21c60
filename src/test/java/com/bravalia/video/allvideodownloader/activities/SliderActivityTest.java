/*
 * These tests cover the four-page slider. Next moves the pager one page at a time while Skip stays
 * visible. The last page hides Skip and relabels the button Got it. Either Got it or Skip starts
 * MainActivity and finishes the slider.
 */
package com.bravalia.video.allvideodownloader.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bravalia.video.allvideodownloader.AppTestRunner;
import com.bravalia.video.allvideodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class SliderActivityTest {

    @Test
    public void nextWalksTheFourPagesAndGotItOpensMain() {
        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class).setup().get();
        ViewPager pager = slider.findViewById(R.id.viewPager);
        TextView skip = slider.findViewById(R.id.btn_skip);
        TextView next = slider.findViewById(R.id.btn_next);
        assertEquals(4, pager.getAdapter().getCount());
        // Pages 0 to 2 show Next. After each click the looper is idled so the page change has
        // settled before the index is read, and the loop ends on page 3.
        for (int page = 1; page < 4; page++) {
            assertEquals(View.VISIBLE, skip.getVisibility());
            assertEquals("Next", next.getText().toString());
            next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
        }
        // On page 3, the last, Skip is INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, skip.getVisibility());
        assertEquals("Got it", next.getText().toString());

        // The same button that moved the pager forward now opens MainActivity.
        next.performClick();
        assertOpensMainAndFinishes(slider);
    }

    @Test
    public void skipOpensMain() {
        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class).setup().get();
        slider.findViewById(R.id.btn_skip).performClick();
        assertOpensMainAndFinishes(slider);
    }

    private static void assertOpensMainAndFinishes(SliderActivity slider) {
        assertEquals(MainActivity.class.getName(), shadowOf(slider).getNextStartedActivity().getComponent().getClassName());
        assertTrue(slider.isFinishing());
    }
}
