/*
 * Row holder that passes the title given at construction to the base holder, with a null or empty
 * title reported as null.
 */
package de.almelor.project.android.core.navigation.dashboard;

import android.view.View;

import app.ui.dashboard.BaseDashboardItemViewHolder;

public class DashboardItemViewHolder extends BaseDashboardItemViewHolder {

    private String title;

    public DashboardItemViewHolder(View itemview, String title) {
        super(itemview);
        this.title = title;
    }

    @Override
    protected String getTitle() {
        // Both null and an empty title give null, so callers only see a non-empty title or none.
        if (title == null || title.isEmpty()) return null;
        return title;
    }

}
