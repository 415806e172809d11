/*
 * Shows a navigation item's content as a list or, with the standalone flag, only the web page of
 * one URL. onCreate reads the arguments before calling super.onCreate, so loadStandalone is
 * already set if the superclass's setup calls loadArguments. onViewCreated then either places a
 * WebViewFragment or starts the list request. The request object is kept in listRequest, and
 * onJSONResponseEvent accepts only that exact object. It parses the answer into StatusContentItem
 * rows for displayItems, and showItems builds or refills the ContentAdapter.
 */
package de.almelor.project.android.core.content;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.database.ContentItem;
import de.almelor.project.android.core.fragments.BaseFragment;
import de.almelor.project.android.core.workflow.ContentAdapter;
import de.almelor.project.android.core.workflow.StatusContentItem;
import de.almelor.project.android.core.workflow.WebViewFragment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import sdk.android.app.common.network.json.JsonRequest;

/**
 * Master/detail content: the content list of a navigation item (rows of ContentAdapter; a row
 * opens its page on top), loaded as JSON from the URL of the argument
 * "SO_MasterDetailContentFragment_Url", else from the navigation item's URL. With
 * "SO_MasterDetailContentFragment_LoadStandalone" the page shows only the detail, the page of that
 * URL, without a list and without a navigation item (the id argument is then not one).
 */
public class MasterDetailContentFragment extends BaseFragment {

    /** The operation type of the list request. */
    public static final int OPERATION_CONTENT_LIST = 60;

    /**
     * The argument URL wins; without one, onCreate copies the navigation item's URL. It may stay
     * null, and then showDetail shows nothing.
     */
    protected String contentUrl;
    protected boolean loadStandalone = false;
    /**
     * The request whose answer is awaited. It is cleared on that answer, so a second delivery of
     * the same object is ignored.
     */
    private JsonRequest listRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            contentUrl = arguments.getString("SO_MasterDetailContentFragment_Url", null);
            loadStandalone = arguments.getBoolean("SO_MasterDetailContentFragment_LoadStandalone", false);
        }
        super.onCreate(savedInstanceState);
        if (loadStandalone) {
            // opened over another screen: back returns there
            keepNavigation = true;
        } else if (contentUrl == null && navigationItem != null) {
            // Only reached when no URL argument was given.
            contentUrl = navigationItem.getUrl();
        }
    }

    @Override
    protected void loadArguments(long navigationItemId) {
        if (!loadStandalone) {
            super.loadArguments(navigationItemId);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (loadStandalone) {
            // A standalone page never requests the list. A list page skips the request when
            // contentLoaded is already true, so a newly created view keeps what was loaded.
            showDetail();
        } else if (!contentLoaded) {
            loadData();
        }
    }

    /** The page of the URL as this page's content. */
    protected void showDetail() {
        // Also returns when the container already holds a fragment, for example one the child
        // fragment manager restored, so the detail is never added twice.
        if (contentUrl == null || contentUrl.isEmpty() || getChildFragmentManager().findFragmentById(R.id.fragment_content_container) != null) {
            return;
        }
        // The list is hidden so that only the detail fills the page.
        recyclerView.setVisibility(View.GONE);
        Fragment detail = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("SO_WebViewFragmentWebViewUrl", contentUrl);
        args.putBoolean("SO_WebViewFragmentShowWebProgress", true);
        args.putBoolean("SO_BaseFragment_HideHeader", true);
        detail.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_content_container, detail).commit();
    }

    @Override
    protected void loadData() {
        // Replaces any pending request, whose answer then no longer matches listRequest and is
        // dropped.
        listRequest = requestList(OPERATION_CONTENT_LIST, contentUrl);
    }

    @Override
    @Subscribe
    public void onJSONResponseEvent(JsonRequest jsonRequest) {
        // The event bus hands every JSON response to every subscriber, and the identity check
        // keeps out answers meant for other pages.
        if (jsonRequest != listRequest) {
            return;
        }
        listRequest = null;
        loading = false;
        // An error, a JSON null or an unreadable body all end in an empty list. loading is cleared
        // and displayItems is called in every case.
        List<ContentItem> items = new ArrayList<>();
        if (!jsonRequest.hasError()) {
            try {
                // The bytes are decoded as UTF-8, and the TypeToken keeps the element type of the
                // list. The JSON text null parses to null, hence the check below.
                List<StatusContentItem> parsed = CoreApplication.getGson().fromJson(
                        new String(jsonRequest.getByteArray(), StandardCharsets.UTF_8),
                        new TypeToken<List<StatusContentItem>>() { }.getType());
                if (parsed != null) {
                    items.addAll(parsed);
                }
            } catch (JsonParseException e) {
                // an unreadable answer shows an empty list
            }
        }
        displayItems(items);
    }

    @Override
    protected void showItems(List<ContentItem> items) {
        // The first answer builds the adapter, choosing the row layout by hideSubtitle and passing
        // the item id, or 0 without an item. Later answers only swap the items.
        if (recyclerAdapter == null) {
            recyclerAdapter = new ContentAdapter(hideSubtitle ? R.layout.row_masterdetail_titleonly : R.layout.row_masterdetail,
                    items, hideSubtitle, navigationItem != null ? navigationItem.getId() : 0, this);
            // With no recyclerView the adapter is still created and kept, but it is not attached.
            if (recyclerView != null) {
                recyclerView.setAdapter(recyclerAdapter);
            }
        } else {
            ((ContentAdapter) recyclerAdapter).setItems(items);
        }
    }
}
