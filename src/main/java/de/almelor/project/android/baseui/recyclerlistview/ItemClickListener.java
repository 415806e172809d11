/*
 * Row tap callback; BaseDashboardAdapter passes the row's adapter position at the moment of the
 * tap.
 */
package de.almelor.project.android.baseui.recyclerlistview;

import android.view.View;

/**
 * Told when a row of a list is tapped: what the row stands for, its view and its position.
 */
public interface ItemClickListener<T> {
    void onItemClick(T item, View view, int position);
}
