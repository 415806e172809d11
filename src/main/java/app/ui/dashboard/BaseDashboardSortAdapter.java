/*
 * Shows a group's items followed by one extra edit row, and lets the user reorder the items by
 * dragging. getItemCount and getItemViewType put the edit row at position items.size(). The
 * ItemTouchHelper built in the constructor follows the adapter's attach and detach calls, and asks
 * isMovable, and through it getItemMode, which rows may be dragged or dropped on. Each accepted
 * move goes to swapItems, which tells the subclass, swaps the list entries and animates the
 * change. Swiping does nothing.
 */
package app.ui.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import de.almelor.project.android.core.R;

import java.util.Collections;
import java.util.List;

/**
 * The items of a dashboard group in edit mode: one row per item (layout layoutResId) and a last
 * row (row_dashboard_edit) whose button hands editableItem to onEditItem. Touching and holding a
 * movable row drags it; dropping it on another movable row makes the two change places.
 */
public abstract class BaseDashboardSortAdapter extends RecyclerView.Adapter<BaseDashboardItemViewHolder> {

    /**
     * Item rows and the single edit row need different layouts, so they get separate view types.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_EDIT = 1;

    protected final Context context;
    protected final List<? extends DashboardItem> items;
    protected final long dashboardGroupId;
    /** Background drawable of every item row, 0 for none. */
    protected final int selectableItemBackground;
    protected final String editableItem;
    protected final int layoutResId;
    /**
     * Bound to at most one RecyclerView at a time, by onAttachedToRecyclerView and
     * onDetachedFromRecyclerView.
     */
    private final ItemTouchHelper itemTouchHelper;

    public BaseDashboardSortAdapter(Context context, List<? extends DashboardItem> items, long dashboardGroupId, int selectableItemBackground, String editableItem, int layoutResId) {
        this.context = context;
        this.items = items;
        this.dashboardGroupId = dashboardGroupId;
        this.selectableItemBackground = selectableItemBackground;
        this.editableItem = editableItem;
        this.layoutResId = layoutResId;
        this.itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Returning no flags means a drag never starts on a removed holder, on the edit
                // row or on a row whose mode is not 1.
                if (!isMovable(viewHolder.getAdapterPosition())) {
                    return 0;
                }
                // All four directions, so rows in a grid can be dragged sideways. The swipe flags
                // are 0, so a swipe never removes a row.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                // The target must be movable too, so an item can't trade places with the edit row
                // or a fixed row.
                return isMovable(target.getAdapterPosition());
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning true tells the helper that the adapter has already moved the rows for
                // this step of the drag.
                swapItems(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
    }

    protected abstract BaseDashboardItemViewHolder newItemViewHolder(View view);

    /** The button of the edit row was tapped. */
    protected abstract void onEditItem(String editableItem);

    /** The items at both positions change places; called before items is changed. */
    protected abstract void onItemMoved(int fromPosition, int toPosition);

    /**
     * 1: the row at position can be dragged and dropped on; 0: it stays where it is. Also asked
     * for the edit row (position items.size()), which never moves.
     */
    protected abstract int getItemMode(int position);

    private boolean isMovable(int position) {
        // NO_POSITION and the range are checked before getItemMode, so a removed holder or the
        // edit row is never movable here, whatever the subclass returns.
        return position != RecyclerView.NO_POSITION && position < items.size() && getItemMode(position) == 1;
    }

    private void swapItems(int fromPosition, int toPosition) {
        // Called first, so the subclass still sees items in their old order, as its contract
        // states.
        onItemMoved(fromPosition, toPosition);
        Collections.swap(items, fromPosition, toPosition);
        // This tells the RecyclerView that the row at fromPosition moved to toPosition, which
        // shifts every row in between by one.
        notifyItemMoved(fromPosition, toPosition);
        // Rows that are not neighbours: the second item goes to where the first one was.
        if (Math.abs(toPosition - fromPosition) > 1) {
            // Example from 1 to 4: the list swap exchanges entries 1 and 4, and move(1,4) shifts
            // rows 2..4 to 1..3, so the old row 4 shows at 3. move(3,1) then puts it at 1,
            // matching the list. From 4 to 1, the old row 1 ends up at 2 and move(2,4) fixes it.
            notifyItemMoved(fromPosition < toPosition ? toPosition - 1 : toPosition + 1, fromPosition);
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the edit row, which is there even when items is empty; the edit row is then
        // position 0.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? VIEW_TYPE_ITEM : VIEW_TYPE_EDIT;
    }

    @Override
    public BaseDashboardItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Item rows use the subclass's layoutResId, and the edit row always uses
        // row_dashboard_edit.
        View view = LayoutInflater.from(context).inflate(viewType == VIEW_TYPE_ITEM ? layoutResId : R.layout.row_dashboard_edit, parent, false);
        if (viewType == VIEW_TYPE_ITEM && selectableItemBackground != 0) {
            view.setBackgroundResource(selectableItemBackground);
        }
        // Both view types go to newItemViewHolder, so the subclass's holder must cope with either
        // layout; its missing views are null.
        return newItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseDashboardItemViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            holder.bindItem(items.get(position));
        } else {
            // The listener ignores the tapped view and always passes this adapter's editableItem.
            holder.bindEditRow(view -> onEditItem(editableItem));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Attaching the helper here gives drag support to whichever RecyclerView shows this
        // adapter.
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Detaching with null removes the helper's touch handling before the adapter leaves that
        // view.
        itemTouchHelper.attachToRecyclerView(null);
        super.onDetachedFromRecyclerView(recyclerView);
    }

}
