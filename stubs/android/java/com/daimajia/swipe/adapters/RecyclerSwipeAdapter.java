/*
 * Declares only the layout id; the library's item manager methods, such as closeAllItems, are
 * missing.
 */
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the swipe library's RecyclerSwipeAdapter (the library is not served here): a list
 * adapter whose rows are swipe layouts, named by the id each row's swipe layout has.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract int getSwipeLayoutResourceId(int position);
}
