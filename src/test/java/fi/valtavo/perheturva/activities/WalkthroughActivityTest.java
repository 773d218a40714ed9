/*
 * Tests WalkthroughActivity in the two forms chosen by the "tutorial_created_family" extra: three
 * pages when true, and two when false, with the third dot gone. start builds the activity and
 * keeps its pager, swipe drags that pager one page, and dots reads which of the three dot images
 * is lit. The same test calls start twice and replaces both fields the second time.
 */
package fi.valtavo.perheturva.activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import fi.valtavo.perheturva.AppHarness;
import fi.valtavo.perheturva.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The walkthrough after joining or creating a family.
 */
@RunWith(RobolectricTestRunner.class)
public class WalkthroughActivityTest {

    /**
     * Both fields are set by start and replaced on each call.
     */
    private WalkthroughActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        AppHarness.reset();
    }

    @Test
    public void showsPagesWithDotsAndExitsToMain() {
        start(true);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("100", dots());
        // Texts of the first two pages are both found at the start.
        assertTrue(AppHarness.texts(pager).containsAll(List.of("Find yourself", "Add places")));
        swipe();
        assertEquals("010", dots());
        swipe();
        assertEquals("001", dots());
        assertTrue(AppHarness.texts(pager).contains("Family on the map"));
        activity.findViewById(R.id.exit_walkthrough_button).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // A second start with false replaces the activity and pager checked above.
        start(false);
        assertEquals(2, pager.getAdapter().getCount());
        // The two-page form hides the third dot rather than leaving it unlit.
        assertEquals(View.GONE, activity.findViewById(R.id.page_circle2).getVisibility());
        assertTrue(AppHarness.texts(pager).containsAll(List.of("Find yourself", "Family on the map")));
        assertFalse(AppHarness.texts(pager).contains("Add places"));
        swipe();
        assertEquals("010", dots());
    }

    private void start(boolean createdFamily) {
        Intent intent = new Intent().putExtra("tutorial_created_family", createdFamily);
        activity = Robolectric.buildActivity(WalkthroughActivity.class, intent).setup().get();
        // Gets the pager through the shared helper in CreateOrJoinCircleActivityTest; the swipes
        // then act on this view.
        pager = (ViewPager) CreateOrJoinCircleActivityTest.laidOut(activity, R.id.walkthrough_pager);
    }

    /** Drags the pager a page to the left. */
    private void swipe() {
        // Each array is a MotionEvent action followed by two coordinates. x falls from 900 to 100
        // at a fixed y of 500, a leftward drag that moves the pager one page on.
        CreateOrJoinCircleActivityTest.gesture(pager,
            new int[] {MotionEvent.ACTION_DOWN, 900, 500}, new int[] {MotionEvent.ACTION_MOVE, 700, 500},
            new int[] {MotionEvent.ACTION_MOVE, 300, 500}, new int[] {MotionEvent.ACTION_UP, 100, 500});
    }

    /** The three page dots, 1 where lit. */
    private String dots() {
        String lit = "";
        for (int id : new int[] {R.id.page_circle0, R.id.page_circle1, R.id.page_circle2}) {
            ImageView dot = (ImageView) activity.findViewById(id);
            // Appends the int 1 or 0 to the string; for example, "010" means the second dot shows
            // the selected drawable.
            lit += shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.page_dot_selected ? 1 : 0;
        }
        return lit;
    }
}
