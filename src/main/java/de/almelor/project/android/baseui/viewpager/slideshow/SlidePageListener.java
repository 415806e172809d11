/*
 * Tracks whether a drag moved the pages. A drag clears the flag and any pixel offset sets it
 * again. A pager that goes idle still unmoved jumps, without animation, from the last page to the
 * first or from the first to the last. The pager field must be set before any scroll state
 * arrives.
 */
package de.almelor.project.android.baseui.viewpager.slideshow;

import androidx.viewpager.widget.ViewPager;

/**
 * Loops a pager by hand: a drag that ends without the pages having moved was a drag past the
 * first or the last page, and turns to the other end.
 */
public class SlidePageListener extends ViewPager.SimpleOnPageChangeListener {
    AutoSlideViewPager pager;
    private boolean moved = true;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffsetPixels != 0) {
            moved = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            moved = false;
        } else if (state == ViewPager.SCROLL_STATE_IDLE && !moved) {
            // Example: with 5 pages, an unmoved drag on page 4 turns to 0 and one on page 0 turns
            // to 4; on a middle page nothing changes.
            int last = pager.getAdapter().getCount() - 1;
            if (pager.getCurrentItem() == last) {
                pager.setCurrentItem(0, false);
            } else if (pager.getCurrentItem() == 0) {
                pager.setCurrentItem(last, false);
            }
            moved = true;
        }
    }
}
