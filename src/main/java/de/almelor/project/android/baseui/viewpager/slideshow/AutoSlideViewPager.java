/*
 * Moves through a ViewPager's pages on the main thread. startAutoSlide posts the slide runnable
 * after interval ms, and each run shows the next page and posts itself again, so sliding goes on
 * until the view is detached. Attaching to the window starts it, and detaching removes pending
 * runs. The constructor swaps ViewPager's private scroller by reflection for a slower one, and
 * keeps the default speed if that fails.
 */
package de.almelor.project.android.baseui.viewpager.slideshow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager that, when made with auto-slide on, turns to the next page every interval
 * (milliseconds) once startAutoSlide is called; when looping, the last page is followed by the
 * first. Pages slide slowly (ScaledDurationScroller).
 */
public class AutoSlideViewPager extends ViewPager {
    private static final String TAG = "AutoSlideViewPager";

    private final boolean autoSlide;
    private final int interval;
    private boolean looping;
    /**
     * Bound to the main looper, so setCurrentItem always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            showNextPage();
            // Posted again even when showNextPage didn't move (last page, not looping), so the
            // timer keeps running.
            handler.postDelayed(this, interval);
        }
    };

    public AutoSlideViewPager(Context context, boolean autoSlide, int interval) {
        super(context);
        this.autoSlide = autoSlide;
        this.interval = interval;
        try {
            // Reaches a private ViewPager field by name; if it is absent or inaccessible, the
            // exception is only logged.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new ScaledDurationScroller(context, new DecelerateInterpolator()));
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "pages slide at the ViewPager's own speed", e);
        }
    }

    /** The listener takes a drag past the first or last page round to the other end. */
    public void setLooping(boolean looping, SlidePageListener listener) {
        this.looping = looping;
        if (looping) {
            listener.pager = this;
            addOnPageChangeListener(listener);
        }
    }

    public void startAutoSlide() {
        if (autoSlide) {
            // Removing first means repeated calls, such as on attach and then by hand, never run
            // two sliding loops at once.
            handler.removeCallbacks(slide);
            handler.postDelayed(slide, interval);
        }
    }

    private void showNextPage() {
        // Without an adapter count is 0, so nothing moves. With 3 pages and page 2 showing, 3 < 3
        // fails, so the pager goes to page 0 if looping and otherwise stays.
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (getCurrentItem() + 1 < count) {
            setCurrentItem(getCurrentItem() + 1, true);
        } else if (looping) {
            setCurrentItem(0, true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each new attach restarts the timer, so the first slide comes a full interval later.
        startAutoSlide();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super, so no slide runs on a detached pager.
        handler.removeCallbacks(slide);
        super.onDetachedFromWindow();
    }
}
