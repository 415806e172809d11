/*
 * Shared base of the list pages. onCreate resolves the navigation item from the argument id, and
 * onCreateView puts a RecyclerView with a vertical LinearLayoutManager into the toolbar fragment's
 * content container. Subclasses fill the list through loadData and showItems. Requests go out
 * through requestList or send to the network client, answers return on the EventBus to
 * onJSONResponseEvent, and a subclass then calls displayItems, which binds the items and, through
 * onItemsLoaded, ends the progress and the refresh and restores the scroll position. The loading
 * and contentLoaded flags are shared between these steps and pull-to-refresh.
 */
package de.almelor.project.android.core.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppContext;
import app.core.navigation.PageNavigationAction;
import app.ui.base.ToolbarFragment;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.connection.ConnectionInfoFactory;
import de.almelor.project.android.core.database.ContentItem;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import sdk.android.app.common.network.json.JsonRequest;

/**
 * Base of the list pages: a list (recyclerView in the layout fragment_recyclerview_layout) of the
 * content items of the page's navigation item (argument "SO_CoreBaseFragment_SelectedNavigationItemId").
 * Subclasses load the items (loadData, answers in onJSONResponseEvent) and bind them (showItems);
 * a page a row opens is shown on top of this one, and back returns to the row.
 */
public abstract class BaseFragment extends ToolbarFragment implements ItemClickListener<Fragment> {

    /**
     * Null when there is no session or no stored item with the argument id; subclasses must check
     * it before use.
     */
    protected NavigationItem navigationItem;
    /**
     * onCreateView attaches it only if it is already set at that point; an adapter created later
     * must be attached to recyclerView by the subclass.
     */
    protected RecyclerView.Adapter recyclerAdapter;
    protected RecyclerView recyclerView;
    protected boolean hideSubtitle = false;
    /**
     * Set by onItemsLoaded; nothing in this class resets it.
     */
    protected boolean contentLoaded = false;
    /**
     * Set by requestList and cleared by showConnectionError; onRefresh reads it to stop the
     * refresh indicator at once when loadData sent nothing.
     */
    protected boolean loading = false;
    /** The id of the row opened last, selected again when the items come back. */
    protected long selectedItemId = RecyclerView.NO_ID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, or no such key, id 0 is looked up.
        loadArguments(getArguments() != null ? getArguments().getLong("SO_CoreBaseFragment_SelectedNavigationItemId", 0) : 0);
    }

    /** Loads the page's navigation item; it stays null when there is none with that id. */
    protected void loadArguments(long navigationItemId) {
        // openSession can return null; navigationItem then keeps its earlier value.
        DaoSession session = CoreApplication.openSession();
        if (session != null) {
            navigationItem = session.getNavigationItemDao().load(navigationItemId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // Without the base layout's content container no list is created and recyclerView stays
        // null, which restoreSelection and getScrollableView must tolerate.
        if (contentContainer != null) {
            inflater.inflate(R.layout.fragment_recyclerview, contentContainer, true);
            recyclerView = contentContainer.findViewById(R.id.fragment_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            if (recyclerAdapter != null) {
                recyclerView.setAdapter(recyclerAdapter);
            }
        }
        return view;
    }

    /** Requests the items; subclasses send their request here. */
    protected void loadData() {
    }

    /** Binds the items to the list. */
    protected void showItems(List<ContentItem> items) {
    }

    protected void displayItems(List<ContentItem> items) {
        showItems(items);
        onItemsLoaded(items);
    }

    /**
     * Runs after every successful load, so the row opened last comes back into view once the list
     * refills, for example after returning from the page it opened.
     */
    protected void onItemsLoaded(List<ContentItem> items) {
        contentLoaded = true;
        hideProgress();
        stopRefresh();
        restoreSelection(selectedItemId);
    }

    /** Scrolls to the row of the item with that id, if the list has it. */
    protected void restoreSelection(long scrollTo) {
        // NO_ID means no row has been opened yet; without a list or an adapter there is nothing to
        // scroll.
        if (recyclerView == null || recyclerAdapter == null || scrollTo == RecyclerView.NO_ID) {
            return;
        }
        // Linear search by item id, so the row is found even if it moved: id 42 now at position 7
        // scrolls to 7. RecyclerView.Adapter.getItemId returns NO_ID unless it is overridden, so
        // only adapters that report real ids can match.
        for (int position = 0; position < recyclerAdapter.getItemCount(); position++) {
            if (recyclerAdapter.getItemId(position) == scrollTo) {
                recyclerView.scrollToPosition(position);
                return;
            }
        }
    }

    public void showProgress() {
        showProgressBar();
    }

    public void hideProgress() {
        hideProgressBar();
    }

    /** Sends the operation to the URL with the user's token; the answer comes to onJSONResponseEvent. */
    protected JsonRequest send(int operation, String url) {
        // The request object is returned so the caller can keep it and recognise its answer.
        JsonRequest request = new JsonRequest();
        request.setJSONOperation(ConnectionInfoFactory.tokenRequest(operation, url));
        // Queued on the app's network client; unlike requestList, send touches neither the
        // progress bar nor the loading flag.
        CoreApplication.getNetworkClient().add(new SO_ConnectionTask(request));
        return request;
    }

    /** The list's request (see send) with the progress shown; none without a URL, offline the offline view. */
    protected JsonRequest requestList(int operation, String url) {
        // An empty or null url returns null without setting loading, so onRefresh stops the
        // indicator right away.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Offline: showConnectionError clears loading and shows the offline view; no request is
        // queued and null is returned.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showConnectionError();
            return null;
        }
        // Set before sending, so a refresh that started this request keeps its indicator until the
        // answer arrives.
        loading = true;
        showProgress();
        return send(operation, url);
    }

    protected void showConnectionError() {
        loading = false;
        hideProgress();
        stopRefresh();
        showOfflineMessage();
    }

    /** Closes the page: a dialog is dismissed, else the activity goes back. */
    protected void closeFragment() {
        // Back is pressed only when dismissDialog reports false and the fragment is still attached
        // to an activity.
        if (!dismissDialog() && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /** Answers of the requests; subclasses pick theirs by operation type. */
    @Subscribe
    public void onJSONResponseEvent(JsonRequest jsonRequest) {
    }

    /** A row opened a page: it is shown on top of this one, then rows may open pages again. */
    @Override
    public void onItemClick(Fragment fragment, View view, int position) {
        // The position is checked against the adapter so that a click on a stale row cannot throw;
        // the row's id is remembered for restoreSelection.
        if (recyclerAdapter != null && position >= 0 && position < recyclerAdapter.getItemCount()) {
            selectedItemId = recyclerAdapter.getItemId(position);
        }
        AppContext.getNavigator().navigate(new PageNavigationAction(fragment));
        AppContext.setOpeningLocked(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected boolean isToolbarContentVisible() {
        return false;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected ViewGroup getScrollableView() {
        return recyclerView;
    }

    /**
     * loadData may send nothing (no url, offline, or the empty default here); loading is then
     * false and the refresh indicator stops immediately instead of spinning.
     */
    @Override
    protected void onRefresh() {
        loadData();
        if (!loading) {
            stopRefresh();
        }
    }
}
