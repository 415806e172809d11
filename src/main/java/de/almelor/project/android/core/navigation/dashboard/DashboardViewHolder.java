/*
 * Row holder for the dashboard adapter that adds nothing to the base holder.
 */
package de.almelor.project.android.core.navigation.dashboard;

import android.view.View;

import app.ui.dashboard.BaseDashboardViewHolder;

public class DashboardViewHolder extends BaseDashboardViewHolder {

    public DashboardViewHolder(View itemview) {
        super(itemview);
    }

}
