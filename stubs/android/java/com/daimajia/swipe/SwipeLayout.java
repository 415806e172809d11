package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the swipe library's SwipeLayout (the library is not served here): a row whose last
 * child (the surface) slides to the left by the width of the first child (the actions below it) when
 * it is swiped to the left, and back when it is swiped to the right or closed.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private boolean swipeEnabled = true;
    private boolean open;
    private float downX;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled) {
            close(false);
        }
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    public void open(boolean smooth) {
        if (open || getChildCount() < 2) {
            return;
        }
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            listener.onStartOpen(this);
        }
        slide(-getChildAt(0).getWidth(), smooth);
        open = true;
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            listener.onOpen(this);
        }
    }

    public void close(boolean smooth) {
        if (!open) {
            return;
        }
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            listener.onStartClose(this);
        }
        slide(0, smooth);
        open = false;
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            listener.onClose(this);
        }
    }

    private void slide(int offset, boolean smooth) {
        if (smooth) {
            surface().animate().translationX(offset);
        } else {
            surface().setTranslationX(offset);
        }
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            listener.onUpdate(this, offset, 0);
        }
    }

    private boolean isSwipe(MotionEvent event) {
        return swipeEnabled && Math.abs(event.getX() - downX) > getResources().getDisplayMetrics().density * 16;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && isSwipe(event);
    }

    /** A tap stays a click of the row; a swipe to the left opens it, one to the right closes it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && isSwipe(event)) {
            float distance = event.getX() - downX;
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                // xvel gets the distance the finger moved in pixels, not a velocity as in the
                // library, and yvel is always 0.
                listener.onHandRelease(this, distance, 0);
            }
            if (distance < 0) {
                open(true);
            } else {
                close(true);
            }
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(event) || swipeEnabled;
    }
}
