/*
 * Stops the pager from taking over a touch sequence while the current page's image is zoomed in,
 * so the image can pan with that drag. It relies on each page view being tagged with its position
 * as an Integer, and on its image being tagged SO_TouchImageView.
 */
package de.almelor.project.android.smingo_media.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import de.almelor.project.android.baseui.viewpager.SO_ViewPager;
import de.almelor.project.android.smingo_media.zoomimage.SO_TouchImageView;

/** A pager of media pages that leaves the swipes to a zoomed-in image of the current page. */
public class SO_ZoomImageViewPager extends SO_ViewPager {
    public SO_ZoomImageViewPager(Context context) {
        super(context);
    }

    public SO_ZoomImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View page = findViewWithTag(getCurrentItem());
        View image = page != null ? page.findViewWithTag("SO_TouchImageView") : null;
        boolean zoomed = image instanceof SO_TouchImageView && ((SO_TouchImageView) image).isZoomed();
        // When no such page or image is found, it behaves like the base pager.
        return !zoomed && super.onInterceptTouchEvent(event);
    }
}
