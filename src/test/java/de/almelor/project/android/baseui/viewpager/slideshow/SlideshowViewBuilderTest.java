/*
 * Robolectric tests of SlideshowViewBuilder.create. show() builds the slideshow in a fresh
 * activity, sets it as the content and drains the main looper. The tests then advance the paused
 * looper clock to check the auto-slide interval, the wrap-around and the indicator, while drag()
 * feeds synthetic touches to the pager. A single image must give no indicator, no scheduled slide
 * and no looping, and an empty or null list must give no view at all.
 */
package de.almelor.project.android.baseui.viewpager.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import de.almelor.project.android.baseui.gson.ISO_ImageItem;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlideshowViewBuilderTest {
    /**
     * A one-method image item that returns a drawable name, shared by every test.
     */
    private static final ISO_ImageItem IMAGE = () -> "launch_screen";

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static ViewGroup show(List<ISO_ImageItem> images, boolean autoSlide, int seconds) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup slideshow = (ViewGroup) SlideshowViewBuilder.create(activity, images, autoSlide, seconds);
        activity.setContentView(slideshow);
        shadowOf(Looper.getMainLooper()).idle();
        return slideshow;
    }

    /**
     * Sends DOWN, then ten MOVE steps 10 ms apart, then UP at 110 ms, all at y=10, and drains the
     * looper so the pager settles.
     */
    private static void drag(ViewGroup pager, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        for (int step = 1; step <= 10; step++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 10, 10, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, toX, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void threeImagesSlideOnTheirIntervalLoopAndShowTheIndicator() {
        ViewGroup slideshow = show(List.of(IMAGE, IMAGE, IMAGE), true, 2);
        AutoSlideViewPager pager = (AutoSlideViewPager) slideshow.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(slideshow.getChildAt(1) instanceof SO_CirclePageIndicator);
        assertTrue(slideshow.getChildAt(1).getHeight() > 0);

        // With a 2-second interval, the page is still 0 at 1999 ms and changes exactly at 2000 ms.
        // After pages 1 and 2 it wraps to 0.
        idleFor(1999);
        assertEquals(0, pager.getCurrentItem());
        idleFor(1);
        assertEquals(1, pager.getCurrentItem());
        idleFor(2000);
        assertEquals(2, pager.getCurrentItem());
        idleFor(2000);
        assertEquals(0, pager.getCurrentItem());
        // dragging past the first page goes round to the last
        drag(pager, 100, 400);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void oneImageNeitherSlidesNorLoopsNorHasAnIndicator() {
        ViewGroup slideshow = show(List.of(IMAGE), true, 0);
        assertEquals(1, slideshow.getChildCount());
        AutoSlideViewPager pager = (AutoSlideViewPager) slideshow.getChildAt(0);
        // A next task time of ZERO means nothing is queued, so no slide timer runs even though
        // autoSlide is true.
        assertSame(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        drag(pager, 100, 400);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void noImagesNoSlideshow() {
        // The activity is never set up; create returns null for an empty or null list.
        assertNull(SlideshowViewBuilder.create(Robolectric.buildActivity(Activity.class).get(), Collections.emptyList(), true, 5));
        assertNull(SlideshowViewBuilder.create(Robolectric.buildActivity(Activity.class).get(), null, true, 5));
    }
}
