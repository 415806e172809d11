/*
 * A NestedScrollView that, once given a SwipeRefreshLayout and an AppBarLayout, turns pull to
 * refresh on only while the app bar is fully expanded and the content cannot scroll further up.
 * RefreshGate remembers the app bar state and checks again after every app bar offset change and
 * every scroll of the view tree. SO_RecyclerView reuses the same gate.
 */
package de.almelor.project.android.baseui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * A page's scrolling content. Pull to refresh is offered only while the content is at its top and
 * the header fully expanded, so pulling down scrolls the content first.
 */
public class SO_NestedScrollView extends NestedScrollView {
    private final RefreshGate refreshGate = new RefreshGate();

    public SO_NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshAndAppBarLayout(SwipeRefreshLayout refreshLayout, AppBarLayout appBarLayout) {
        refreshGate.attach(this, refreshLayout, appBarLayout);
    }

    /** Enables a refresh layout only while its scrolling view is at the top and the app bar open. */
    static class RefreshGate {
        /**
         * Starts true, so until the first offset callback only the scroll position decides.
         */
        private boolean appBarExpanded = true;

        void attach(android.view.View scrollingView, SwipeRefreshLayout refreshLayout, AppBarLayout appBarLayout) {
            // Without a refresh layout there is nothing to gate, and no listener is added.
            if (refreshLayout == null) {
                return;
            }
            if (appBarLayout != null) {
                appBarLayout.addOnOffsetChangedListener((bar, offset) -> {
                    // An offset of 0 means fully expanded; any collapse gives a negative offset.
                    appBarExpanded = offset == 0;
                    update(scrollingView, refreshLayout);
                });
            }
            // The tree observer reports scrolls anywhere in the window, so the state is also
            // checked when other views scroll.
            scrollingView.getViewTreeObserver().addOnScrollChangedListener(() -> update(scrollingView, refreshLayout));
        }

        private void update(android.view.View scrollingView, SwipeRefreshLayout refreshLayout) {
            // canScrollVertically(-1) is false only when the view is at its top, so the refresh
            // layout gets the pull only then.
            refreshLayout.setEnabled(appBarExpanded && !scrollingView.canScrollVertically(-1));
        }
    }
}
