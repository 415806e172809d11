/*
 * Draws page dots for a ViewPager it listens to. setViewPager registers it as the pager's
 * OnPageChangeListener. The three callbacks update the current page, slide offset and scroll
 * state, and each change invalidates so onDraw repaints. onMeasure sizes the view from the page
 * count and radius. onDraw lays the dots along the chosen axis, filling and outlining each one,
 * then draws the current dot over them. All styling comes from resources at construction.
 */
package de.almelor.project.android.baseui.viewpager.slideshow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import de.almelor.project.android.core.R;

/**
 * One circle per page of a ViewPager, the current page's filled. Its defaults are resources:
 * centered (the row of circles in the middle, else at the start), snap (the filled circle jumps
 * when a page is selected, else it follows the pages as they slide) and orientation (0 a row,
 * 1 a column).
 */
public class SO_CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final boolean centered;
    private final boolean snap;
    private final int orientation;
    private ViewPager viewPager;
    /**
     * currentPage plus pageOffset gives a fractional position while sliding; snapPage changes only
     * when a page is selected.
     */
    private int currentPage;
    private int snapPage;
    private float pageOffset;
    private int scrollState;

    public SO_CirclePageIndicator(Context context) {
        super(context);
        Resources res = context.getResources();
        centered = res.getBoolean(R.bool.default_circle_indicator_centered);
        snap = res.getBoolean(R.bool.default_circle_indicator_snap);
        orientation = res.getInteger(R.integer.default_circle_indicator_orientation);
        radius = res.getDimension(R.dimen.default_circle_indicator_radius);
        pagePaint.setColor(res.getColor(R.color.default_circle_indicator_page_color, null));
        fillPaint.setColor(res.getColor(R.color.default_circle_indicator_fill_color, null));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(res.getDimension(R.dimen.default_circle_indicator_stroke_width));
        strokePaint.setColor(res.getColor(R.color.default_circle_indicator_stroke_color, null));
    }

    public void setViewPager(ViewPager pager) {
        // Unregistering from the old pager stops its callbacks from moving the dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        // pager must not be null, because it is dereferenced at once.
        viewPager.addOnPageChangeListener(this);
        currentPage = snapPage = pager.getCurrentItem();
        // The page count may differ from before, and so may the measured size, so a layout is
        // requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        // 0 when there is no pager or adapter, and onDraw then draws nothing.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        // Any orientation other than LinearLayout.HORIZONTAL (0) draws a column.
        boolean row = orientation == LinearLayout.HORIZONTAL;
        int length = row ? getWidth() : getHeight();
        int startPadding = row ? getPaddingLeft() : getPaddingTop();
        int endPadding = row ? getPaddingRight() : getPaddingBottom();
        float stroke = strokePaint.getStrokeWidth();
        // The centre on the cross axis is padding, then radius, then stroke, so the outline isn't
        // clipped.
        float across = (row ? getPaddingTop() : getPaddingLeft()) + radius + stroke;
        // Centres 3r apart leave a gap of one radius between neighbouring dots.
        float step = radius * 3;
        // The distance from the first dot's outer edge to the last one's: with 4 dots and r 4 it
        // is 3*12 + 8 = 44.
        float extent = (count - 1) * step + 2 * radius;
        // Centered example: width 100, no padding and extent 44 leave (100-44)/2 = 28 free on each
        // side. The first centre is 0+4+28 = 32, and the last, at 68, ends at 72 = 100-28.
        float first = startPadding + radius + (centered ? (length - startPadding - endPadding - extent) / 2f : stroke);
        for (int i = 0; i < count; i++) {
            float along = first + i * step;
            canvas.drawCircle(row ? along : across, row ? across : along, radius, pagePaint);
            canvas.drawCircle(row ? along : across, row ? across : along, radius, strokePaint);
        }
        // With snap the fill sits on a whole dot. Otherwise page 1 at offset 0.25 puts it a
        // quarter step past dot 1.
        float along = first + (snap ? snapPage : currentPage + pageOffset) * step;
        canvas.drawCircle(row ? along : across, row ? across : along, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        float stroke = strokePaint.getStrokeWidth();
        // Same spacing as onDraw: 4 dots with r 4 and stroke 1 need 32 + 12 + 2 = 46 along the
        // axis.
        int alongSize = (int) Math.ceil(count * 2 * radius + (count - 1) * radius + 2 * stroke);
        int acrossSize = (int) Math.ceil(2 * radius + 2 * stroke);
        if (orientation == LinearLayout.HORIZONTAL) {
            // resolveSize keeps the wanted size unless the parent's spec sets or caps it.
            setMeasuredDimension(resolveSize(alongSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                    resolveSize(acrossSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        } else {
            setMeasuredDimension(resolveSize(acrossSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                    resolveSize(alongSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a slide position is the page on the left or top and positionOffset runs from 0 to
        // 1, so the fill moves smoothly between dots.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // In snap mode the fill jumps at once. Otherwise it moves here only when the pager is idle
        // (a jump without scrolling), since while scrolling onPageScrolled already tracks it.
        if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            snapPage = position;
            pageOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Kept only so onPageSelected can tell a jump from a slide.
        scrollState = state;
    }
}
