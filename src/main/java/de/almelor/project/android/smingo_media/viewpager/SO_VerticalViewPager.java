/*
 * Reuses the horizontal pager's logic for vertical paging. It swaps each touch event's axes before
 * the pager sees it, and it moves every page so that pages are stacked vertically instead of side
 * by side.
 */
package de.almelor.project.android.smingo_media.viewpager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** A view pager that turns its pages vertically (the pages of a PDF). */
public class SO_VerticalViewPager extends ViewPager {
    public SO_VerticalViewPager(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // each page slides in from below instead of from the side
        setPageTransformer(true, (View page, float position) -> {
            // Cancels the pager's sideways offset and shifts by the page height instead; for
            // example, position 1, the next page, lands one height below.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        });
    }

    /** The event with x and y swapped, scaled to the view, as the horizontal pager expects it. */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // Scales each axis to the other's length and changes the event in place. In a 1000 by 2000
        // view, a touch at (250, 1500) becomes (1500 / 2000 * 1000, 250 / 1000 * 2000) = (750,
        // 500).
        event.setLocation(event.getY() / height * width, event.getX() / width * height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // Swapped back because the same event object still goes on to the child views when the
        // pager does not intercept.
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }
}
