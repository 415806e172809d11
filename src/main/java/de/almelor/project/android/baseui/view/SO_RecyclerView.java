/*
 * RecyclerView with the same refresh gating as SO_NestedScrollView, so the refresh layout is
 * enabled only while the list is at its top and the app bar is expanded.
 */
package de.almelor.project.android.baseui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * A page's scrolling list; pull to refresh as in SO_NestedScrollView.
 */
public class SO_RecyclerView extends RecyclerView {
    /**
     * Each view has its own gate, so the expanded flag belongs to this list alone.
     */
    private final SO_NestedScrollView.RefreshGate refreshGate = new SO_NestedScrollView.RefreshGate();

    public SO_RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshAndAppBarLayout(SwipeRefreshLayout refreshLayout, AppBarLayout appBarLayout) {
        refreshGate.attach(this, refreshLayout, appBarLayout);
    }
}
