/*
 * Shows a feed as a searchable list and opens items from it. onCreate reads the feed request and
 * display options from the fragment arguments; onCreateView builds the list and starts loadFeed,
 * which either calls NewsFeedLoader or, when offline, shows the empty list. The NewsResponseEvent
 * from the loader hides the progress indicators, unlocks navigation and passes the items to
 * showList. The adapter is created only when the first non-empty list arrives; after that its
 * items are replaced in place. Tapping an item locks navigation and opens either the link in
 * another app or a NewsDetailFragment.
 */
package de.almelor.project.android.core.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import app.ui.base.ToolbarFragment;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.baseui.view.SO_RecyclerView;
import de.almelor.project.android.helper.NetworkUtils;

import app.core.AppContext;
import app.core.navigation.PageNavigationAction;
import app.net.request.RequestParams;

import de.almelor.project.android.core.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class NewsListFragment extends ToolbarFragment implements ItemClickListener<NewsItem> {

    /**
     * Set from the "kHideHeaderByJSon" argument; when true, no header is shown and detail pages
     * opened from here get no default header.
     */
    protected boolean hideHeader = false;
    protected boolean animateTransition = true;
    protected boolean loadImages = true;
    protected boolean isNavigationItem = false;

    protected SO_RecyclerView recyclerView;

    protected NewsListAdapter adapter;

    /**
     * Search text saved when an item is opened while the search bar is open, so initToolbar can
     * restore the search later.
     */
    protected String pendingSearch;
    protected TextView emptyView;
    protected RequestParams requestParams;
    protected String defaultHeader;

    @Override
    protected int getMenuResId() {
        return R.menu.menu_newslist;
    }

    @Override
    public void onItemClick(NewsItem item, View rowView, int position) {
        // The lock stops a second tap from opening another page. The external-link path releases
        // it at once; the detail path leaves it set, and in the shown code the next feed response
        // or offline load releases it.
        if (!AppContext.isNavigationLocked()) {
            AppContext.setNavigationLocked(true);
            Intent intent = null;

            // YouTube links are opened externally instead of in the detail view
            if (item.getLink() != null && item.getLink().contains("youtube")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
                startActivity(intent);
                AppContext.setNavigationLocked(false);
            } else {
                NewsDetailFragment newsDetail = (NewsDetailFragment) NewsDetailFragment.create();
                newsDetail.setNewsItem(item);
                newsDetail.setTitle(item.getTitle());
                // The detail page gets no default header when this list hides its header or the
                // app disables detail headers.
                newsDetail.setDefaultHeaderDisabled(this.isHeaderHidden() || !AppContext.isDetailHeaderEnabled());
                if (!this.animateTransition) {
                    // When transitions are not animated, the three-argument form of the navigation
                    // action is posted.
                    AppContext.getEventBus().post(new PageNavigationAction(newsDetail, true, true));
                } else {
                    AppContext.getEventBus().post(new PageNavigationAction(newsDetail, true));
                }
            }

            if (this.actionMode != null) {
                // The search text must be saved before finish runs, since finishing the action
                // mode ends the search.
                this.pendingSearch = this.searchText;
                this.actionMode.finish();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        // The saved search is applied only once an adapter exists; otherwise it stays pending for
        // a later initToolbar call.
        if (this.pendingSearch != null && !this.pendingSearch.isEmpty() && this.adapter != null) {
            this.startSearchActionMode(this.pendingSearch, true);
            this.adapter.filter(this.pendingSearch);
            this.pendingSearch = null;
        }
    }

    @Override
    protected void onRefresh() {
        this.loadFeed();
    }

    @Subscribe
    public void onRSSResponseEvent(NewsResponseEvent e) {
        // The error flag is not read: failures and successes both end the loading state and go to
        // showList, and failures pass null items.
        hideProgressBar();
        stopRefresh();
        AppContext.setNavigationLocked(false);
        this.showList(e.getItems());
    }

    @Override
    protected void onSearchTextChanged(String text) {
        if (this.adapter != null)
            this.adapter.filter(text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        if (contentContainer != null) {

            inflater.inflate(R.layout.fragment_sonews_list, contentContainer, true);

            this.recyclerView = contentContainer.findViewById(R.id.news_listView);
            if (this.recyclerView != null) {
                this.recyclerView.setHasFixedSize(true);

                // use a linear layout manager
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this.getActivity());
                this.recyclerView.setLayoutManager(mLayoutManager);
                // On first creation the adapter is still null; updateAdapter sets the real one
                // once items arrive, and a recreated view gets back an existing adapter here.
                this.recyclerView.setAdapter(this.adapter);
            }

            // The empty view must exist before loadFeed, because the offline path calls showList
            // straight away and showList uses it.
            this.emptyView = this.createOverlayTextView(R.string.STR_EmptyList);

            this.loadFeed();

            if (this.isToolbarContentVisible()) {
                // The header is shown when the app shows header images or this is a navigation
                // item, unless the arguments hide it.
                if ((AppContext.shouldDisplayHeaderImage() || this.isNavigationItem) && !this.hideHeader) {
                    this.showHeader(this.defaultHeader);
                }
            }
        }

        return rootView;
    }

    @Override
    protected ViewGroup getScrollableView() {
        return recyclerView;
    }

    private void loadFeed() {

        if (NetworkUtils.isNetworkAvailable(this.getActivity())) {

            // The progress bar is shown only when this load is not a requested refresh.
            if (!refreshRequested) {
                showProgressBar();
            }

            NewsFeedLoader.load(this.getActivity(), this.requestParams, AppContext.getEventBus());

        } else {
            // Offline loads never call the loader, so the lock and the empty list are handled here
            // instead.
            showOfflineMessage();
            AppContext.setNavigationLocked(false);
            this.showList(null);
        }
    }

    private void updateAdapter(List<NewsItem> newsItems) {
        if (this.adapter == null) {
            // A null or empty first result leaves the adapter null, and the list stays without an
            // adapter until a load returns items. The new adapter shows the passed list itself and
            // keeps its own copy as allItems.
            if (newsItems != null && !newsItems.isEmpty()) {
                this.adapter = new NewsListAdapter(R.layout.row_news_listview, newsItems, this.loadImages, this);
                this.recyclerView.setAdapter(this.adapter);
            }
        } else {
            // A null list leaves the adapter's items as they are.
            this.adapter.updateItems(newsItems);
        }
    }

    private void showList(List<NewsItem> newsItems) {

        this.updateAdapter(newsItems);

        // With a live adapter the count can still be the old one here, because updateItems filters
        // in the background.
        if (this.adapter == null || this.adapter.getItemCount() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    public void applyHeader(String headerResource) {
        // A null or empty resource falls back to the "defaultHeader" config value.
        if (headerResource == null || headerResource.isEmpty()) {
            headerResource = this.getConfigString("defaultHeader");
        }

        this.setHeaderImage(headerResource);
    }

    protected void showHeader(String headerResource) {
        this.applyHeader(headerResource);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = this.getArguments();
        if (b != null) {
            // Without arguments every option keeps its field default and requestParams stays null.
            this.isNavigationItem = b.getBoolean("SO_BaseFragment_IsNavigationItem", false);

            String feedURL = b.getString("kRSSFeedURL");

            Gson gson = new Gson();
            String json = b.getString("kJSONOperation", null);
            if (json != null) {
                // The request is stored as JSON in the arguments and turned back into
                // RequestParams here; without that key requestParams stays null and is passed to
                // the loader as it is.
                this.requestParams = gson.fromJson(json, RequestParams.class);
            }

            this.loadImages = b.getBoolean("kLoadImages", true);
            b.getInt("kListAnimation", 0);

            this.defaultHeader = b.getString("DEFAULT_HEADER_RESOURCE");

            // Any non-zero value hides the header, for example 1 gives true and 0 gives false.
            this.hideHeader = b.getInt("kHideHeaderByJSon", 0) != 0;
        }
    }


    protected boolean isHeaderHidden() {
        return this.hideHeader;
    }

    @Override
    protected boolean isToolbarContentVisible() {
        return true;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }
}
