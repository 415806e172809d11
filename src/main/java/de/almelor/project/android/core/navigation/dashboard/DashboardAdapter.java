/*
 * Supplies the dashboard base adapter with this package's view holder, since newViewHolder wraps
 * every row view in a DashboardViewHolder.
 */
package de.almelor.project.android.core.navigation.dashboard;

import android.content.Context;
import android.view.View;

import app.ui.dashboard.BaseDashboardAdapter;
import app.ui.dashboard.BaseDashboardViewHolder;
import app.ui.dashboard.DashboardItem;

import java.util.List;

public class DashboardAdapter extends BaseDashboardAdapter {

    public DashboardAdapter(Context context, List<? extends DashboardItem> items, int selectableItemBackground, String dashboardid) {
        super(context, items, selectableItemBackground, dashboardid);
    }

    @Override
    protected BaseDashboardViewHolder newViewHolder(View view) {
        // Each call creates a new holder for the given view.
        return new DashboardViewHolder(view);
    }

}
