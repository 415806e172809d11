/*
 * Looks up both kinds of child view a sortable dashboard row may hold, so one holder class serves
 * item rows and the edit row. Views missing from the inflated layout stay null and are skipped
 * when binding. The adapter calls bindItem for item rows and bindEditRow for the edit row, and
 * getTitle is the hook that labels the edit row.
 */
package app.ui.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.almelor.project.android.core.R;
import de.almelor.project.android.helper.ImageLoader;

/**
 * Holder of one row of a sortable dashboard: either an item (dashboard_item_image,
 * dashboard_item_title) or the closing edit row (dashboard_edit_title over dashboard_edit_button).
 */
public abstract class BaseDashboardItemViewHolder extends RecyclerView.ViewHolder {

    protected ImageView imageView;
    protected TextView titleView;
    protected TextView editTitleView;
    protected View editButton;

    public BaseDashboardItemViewHolder(View itemview) {
        super(itemview);
        // findViewById returns null for ids absent from this layout, so an item row has null edit
        // views and the edit row has null item views.
        imageView = itemview.findViewById(R.id.dashboard_item_image);
        titleView = itemview.findViewById(R.id.dashboard_item_title);
        editTitleView = itemview.findViewById(R.id.dashboard_edit_title);
        editButton = itemview.findViewById(R.id.dashboard_edit_button);
    }

    /** The text of the edit row above its button; null shows none. */
    protected String getTitle() {
        return null;
    }

    protected void bindItem(DashboardItem item) {
        if (titleView != null) {
            titleView.setText(item.getTitle());
        }
        if (imageView != null) {
            // The icon_dashboard_tile resource is handed to ImageLoader together with the item's
            // image name or URL.
            ImageLoader.loadImage(itemView.getContext(), item.getImage(), R.drawable.icon_dashboard_tile, imageView);
        }
    }

    protected void bindEditRow(View.OnClickListener editListener) {
        if (editTitleView != null) {
            String title = getTitle();
            editTitleView.setText(title);
            // GONE rather than INVISIBLE, so a null title takes no space and the button sits at
            // the top.
            editTitleView.setVisibility(title != null ? View.VISIBLE : View.GONE);
        }
        if (editButton != null) {
            // Set again on every bind, so a recycled holder never keeps an earlier listener.
            editButton.setOnClickListener(editListener);
        }
    }

}
