/*
 * Sortable dashboard adapter that saves reordering to the database and picks a display mode per
 * row. When a row is moved, it looks up the greenDAO assignment rows that link this adapter's
 * group to the moved and target items, and swaps their sort ids. The title and showCount flag
 * given at construction are shared state: the title goes to every item view holder, and showCount
 * decides whether getItemMode runs a count query at all. Edit requests are not handled here but
 * posted on the app event bus as EditItemEvent.
 */
package de.almelor.project.android.core.navigation.dashboard;

import android.content.Context;
import android.view.View;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.DashboardContentItem;
import de.almelor.project.android.core.database.DashboardContentItemDao;
import de.almelor.project.android.core.database.DashboardItemAssignment;
import de.almelor.project.android.core.database.DashboardItemAssignmentDao;

import app.core.AppContext;
import app.ui.dashboard.BaseDashboardItemViewHolder;
import app.ui.dashboard.BaseDashboardSortAdapter;
import app.ui.dashboard.DashboardItem;
import app.ui.events.EditItemEvent;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class DashboardSortAdapter extends BaseDashboardSortAdapter {

    /**
     * When true, getItemMode returns 0 for every row without querying the database.
     */
    private boolean showCount = false;
    private String title = null;

    public DashboardSortAdapter(Context context, List<? extends DashboardItem> items, long dashboardgroupid, int selectableItemBackground, String editableItem, String title, boolean showCount, int layoutResId) {
        super(context, items, dashboardgroupid, selectableItemBackground, editableItem, layoutResId);
        this.title = title;
        this.showCount = showCount;
    }

    @Override
    protected BaseDashboardItemViewHolder newItemViewHolder(View view) {
        // Every item holder gets the same adapter-wide title, which may be null.
        return new DashboardItemViewHolder(view, title);
    }

    @Override
    protected void onEditItem(String editableItem) {
        // Only the editable item key is posted, so subscribers on the event bus do the actual
        // editing.
        AppContext.getEventBus().post(new EditItemEvent(editableItem));
    }

    @Override
    protected void onItemMoved(int fromPosition, int toPosition) {
        // A group id of -1 skips persistence entirely, so moves are then only visual. A missing
        // session does the same.
        if (this.dashboardGroupId != -1) {
            DaoSession session = CoreApplication.openSession();
            if (session != null) {
                AbstractDao<DashboardItemAssignment, Long> assignmentDao = session.getDashboardItemAssignmentDao();

                try {
                    QueryBuilder<DashboardItemAssignment> qb1 = assignmentDao.queryBuilder();
                    // Finds the assignment for this group and the item at fromPosition; unique()
                    // expects at most one match.
                    qb1.where(DashboardItemAssignmentDao.Properties.Dashboardgroupitemid.eq(this.dashboardGroupId),
                            DashboardItemAssignmentDao.Properties.Dashboardcontentitemitemid.eq(this.items.get(fromPosition).getId()));
                    DashboardItemAssignment assignment1 = qb1.build().unique();

                    QueryBuilder<DashboardItemAssignment> qb2 = assignmentDao.queryBuilder();
                    qb2.where(DashboardItemAssignmentDao.Properties.Dashboardgroupitemid.eq(this.dashboardGroupId),
                            DashboardItemAssignmentDao.Properties.Dashboardcontentitemitemid.eq(this.items.get(toPosition).getId()));
                    DashboardItemAssignment assignment2 = qb2.build().unique();
                    // If either item has no assignment in this group, nothing is written.
                    if (assignment1 == null || assignment2 == null) return;

                    // swap the sort ids of both assignments
                    final Integer sort1 = assignment1.getSortid();
                    assignment1.setSortid(assignment2.getSortid());
                    assignment2.setSortid(sort1);

                    // Both rows are written in one transaction, so either both sort ids change or
                    // neither does. For example, sort ids 3 and 5 become 5 and 3.
                    assignmentDao.insertOrReplaceInTx(assignment1, assignment2);
                } catch (DaoException e) {}
            }
        }
    }

    /**
     * With showCount every row is mode 0. Otherwise positions below the group's stored
     * DashboardContentItem count are mode 1, the rest mode 0; with 4 items, positions 0 to 3 give
     * 1 and position 4 gives 0.
     */
    @Override
    protected int getItemMode(int position) {
        if (this.showCount) return 0;

        DaoSession session = CoreApplication.openSession();
        AbstractDao<DashboardContentItem, Long> dashboardContentItemDao = session != null ? session.getDashboardContentItemDao() : null;
        if (dashboardContentItemDao != null) {
            return (dashboardContentItemDao.queryBuilder().where(DashboardContentItemDao.Properties.Dashboardgroupid.eq(this.dashboardGroupId)).count() - position) > 0 ? 1 : 0;
        }
        // Without a session or DAO, every row falls back to mode 1.
        return 1;
    }

}
