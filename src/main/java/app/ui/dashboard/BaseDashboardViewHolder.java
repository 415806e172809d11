/*
 * Finds a tile's image and title views once, when the holder is created, so each later bind just
 * fills them. A layout lacking either view has that field null, and bind skips it. Subclasses add
 * only their constructor or extra binding.
 */
package app.ui.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.almelor.project.android.core.R;
import de.almelor.project.android.helper.ImageLoader;

/**
 * Holder of one dashboard tile: its image (dashboard_item_image) and title (dashboard_item_title).
 */
public abstract class BaseDashboardViewHolder extends RecyclerView.ViewHolder {

    protected ImageView imageView;
    protected TextView titleView;

    public BaseDashboardViewHolder(View itemview) {
        super(itemview);
        imageView = itemview.findViewById(R.id.dashboard_item_image);
        // Looking the views up once here, rather than in bind, spares a search every time the
        // holder is reused.
        titleView = itemview.findViewById(R.id.dashboard_item_title);
    }

    /** Shows the item; an image that cannot be had shows the default tile icon. */
    protected void bind(DashboardItem item) {
        if (titleView != null) {
            titleView.setText(item.getTitle());
        }
        if (imageView != null) {
            // The holder's own view supplies the Context, so no adapter Context needs to be passed
            // in.
            ImageLoader.loadImage(itemView.getContext(), item.getImage(), R.drawable.icon_dashboard_tile, imageView);
        }
    }

}
