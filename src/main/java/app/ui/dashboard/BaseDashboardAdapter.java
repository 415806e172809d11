/*
 * Binds a list of dashboard items to tiles inflated from one shared layout; subclasses only build
 * the holder. onCreateViewHolder inflates a tile and may give it a background before newViewHolder
 * wraps it. onBindViewHolder shows the item and attaches a click handler. That handler reports the
 * item at the holder's position at tap time to itemClickListener, which is read on each tap and so
 * may be set or replaced at any time.
 */
package app.ui.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.core.R;

import java.util.List;

/**
 * The tiles of a dashboard (layout row_dashboard_item). Subclasses supply the holder type; a tap
 * on a tile goes to the item click listener.
 */
public abstract class BaseDashboardAdapter extends RecyclerView.Adapter<BaseDashboardViewHolder> {

    protected final Context context;
    protected final List<? extends DashboardItem> items;
    /** Background drawable of every tile, 0 for none. */
    protected final int selectableItemBackground;
    /** The dashboard the tiles belong to. */
    protected final String dashboardId;
    /**
     * Stays null until setItemClickListener is called; taps are ignored while it is null.
     */
    protected ItemClickListener<DashboardItem> itemClickListener;

    public BaseDashboardAdapter(Context context, List<? extends DashboardItem> items, int selectableItemBackground, String dashboardId) {
        this.context = context;
        this.items = items;
        this.selectableItemBackground = selectableItemBackground;
        this.dashboardId = dashboardId;
    }

    protected abstract BaseDashboardViewHolder newViewHolder(View view);

    public void setItemClickListener(ItemClickListener<DashboardItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseDashboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the tile the parent's layout params but leaves attaching
        // it to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.row_dashboard_item, parent, false);
        // With 0, the tile keeps whatever background the layout gives it.
        if (selectableItemBackground != 0) {
            view.setBackgroundResource(selectableItemBackground);
        }
        return newViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseDashboardViewHolder holder, int position) {
        holder.bind(items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not captured at bind time, because rows can
                // shift after binding. NO_POSITION means the holder is being removed or its data
                // changed before layout, so that tap is dropped.
                int adapterPosition = holder.getAdapterPosition();
                if (itemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(items.get(adapterPosition), view, adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // items is the caller's list itself, held by reference, so any change to it must be
        // followed by a notify call before the next layout.
        return items.size();
    }

}
