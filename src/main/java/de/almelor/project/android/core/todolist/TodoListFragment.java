/*
 * Shows the to-dos stored for one navigation item and merges new ones from the server.
 * onViewCreated lists the stored rows and requests the list only when none exist.
 * onJSONResponseEvent inserts unseen ids and shows the rows again, and onToggleTodoEvent changes a
 * row and refreshes. dao() opens a session on each call, and listRequest ties the server's answer
 * to this fragment.
 */
package de.almelor.project.android.core.todolist;

import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import app.core.AppContext;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.database.ContentItem;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.TodoContentItem;
import de.almelor.project.android.core.database.TodoContentItemDao;
import de.almelor.project.android.core.events.ToggleTodoEvent;
import de.almelor.project.android.core.fragments.BaseFragment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.query.LazyList;
import sdk.android.app.common.network.json.JsonRequest;

/**
 * The to-do list of a navigation item: its stored TodoContentItem rows in TodoListAdapter. The
 * to-dos of the item's URL are stored on the first open and on refresh (new ones only, so a to-do
 * marked done stays done); the row action marks an open to-do done and deletes a done one, whose id
 * is remembered so that it does not come back.
 */
public class TodoListFragment extends BaseFragment {

    /**
     * Passed to requestList as the operation of the to-do request.
     */
    public static final int OPERATION_TODO_LIST = 67;

    private JsonRequest listRequest;

    private TodoContentItemDao dao() {
        DaoSession session = CoreApplication.openSession();
        // Null when no database session is available.
        return session != null ? session.getTodoContentItemDao() : null;
    }

    private LazyList<TodoContentItem> query() {
        // The list is lazy, reading rows as the adapter asks for them; onDestroy hands the adapter
        // null in its place.
        return dao().queryBuilder()
                .where(TodoContentItemDao.Properties.Navigationitemid.eq(navigationItem.getId()))
                .orderDesc(TodoContentItemDao.Properties.Displaytimestamp).listLazy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an item or a database, nothing is shown or requested.
        if (navigationItem == null || dao() == null) {
            return;
        }
        showList();
        // Fetches only when nothing is stored yet; later fetches go through loadData.
        if (recyclerAdapter.getItemCount() == 0) {
            loadData();
        }
    }

    private void showList() {
        if (recyclerAdapter == null) {
            // The adapter is created once; later calls swap in a fresh query so the rows match the
            // database.
            recyclerAdapter = new TodoListAdapter(getContext(), R.layout.row_todolist, query(), null);
            recyclerView.setAdapter(recyclerAdapter);
        } else {
            ((TodoListAdapter) recyclerAdapter).swapItems(query());
        }
    }

    @Override
    protected void loadData() {
        if (navigationItem != null) {
            // listRequest stays set until its answer arrives.
            listRequest = requestList(OPERATION_TODO_LIST, navigationItem.getUrl());
        }
    }

    @Override
    @Subscribe
    public void onJSONResponseEvent(JsonRequest jsonRequest) {
        // Answers to other requests are ignored.
        if (jsonRequest != listRequest) {
            return;
        }
        listRequest = null;
        loading = false;
        if (!jsonRequest.hasError() && dao() != null) {
            try {
                List<TodoContentItem> todos = CoreApplication.getGson().fromJson(
                        new String(jsonRequest.getByteArray(), StandardCharsets.UTF_8),
                        new TypeToken<List<TodoContentItem>>() { }.getType());
                // A null parse result counts as an empty list.
                for (TodoContentItem todo : todos != null ? todos : new ArrayList<TodoContentItem>()) {
                    // Example: the server sends ids 4 and 7, where 4 is already stored and 7 was
                    // deleted earlier; neither is inserted, and 4 keeps its done state. A to-do
                    // without an id is skipped.
                    if (todo.getId() != null && dao().load(todo.getId()) == null
                            && !AppContext.getPreferences().getBoolean("TodoDeleted" + todo.getId(), false)) {
                        // The row is tied to this item so query finds it.
                        todo.setNavigationitemid(navigationItem.getId());
                        dao().insert(todo);
                    }
                }
            } catch (JsonParseException e) {
                // an unreadable answer leaves the stored to-dos
            }
        }
        // The stored rows are shown again even after an error or an unreadable answer.
        showList();
        onItemsLoaded(new ArrayList<ContentItem>());
    }

    /** An open to-do is marked done, a done one deleted; the list shows the stored rows again. */
    @Subscribe
    public void onToggleTodoEvent(ToggleTodoEvent event) {
        TodoContentItem item = event.getItem();
        // A null processed value counts as open.
        if (item.getProcessed() == null || item.getProcessed() == 0) {
            item.setProcessed(1);
            dao().update(item);
        } else {
            dao().delete(item);
            // This flag is what stops a later response from inserting the deleted id again.
            AppContext.getPreferences().edit().putBoolean("TodoDeleted" + item.getId(), true).apply();
        }
        showList();
    }

    @Override
    public void onDestroy() {
        if (recyclerAdapter != null) {
            ((TodoListAdapter) recyclerAdapter).swapItems(null);
        }
        super.onDestroy();
    }
}
