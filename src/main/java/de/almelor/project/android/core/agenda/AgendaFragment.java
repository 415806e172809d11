/*
 * Loads the agenda tree from the navigation item's URL, flattens it into AgendaAdapter's rows, and
 * reacts to detail, booking and swipe events from the event bus. Every JSON answer arrives through
 * onJSONResponseEvent, which tells the list answer from the booking answer by comparing request
 * references. A finished booking triggers a fresh list load. Expansion survives reloads because
 * the ids of expanded rows are collected from the old adapter before the new tree is flattened. At
 * most one booking is pending and one row is tracked as swiped open at a time.
 */
package de.almelor.project.android.core.agenda;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.database.ContentItem;
import de.almelor.project.android.core.database.SessionEventItem;
import de.almelor.project.android.core.events.BookEventEvent;
import de.almelor.project.android.core.events.ShowEventDetailEvent;
import de.almelor.project.android.core.events.SwipeOpenEvent;
import de.almelor.project.android.core.fragments.BaseFragment;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import sdk.android.app.common.network.json.JsonRequest;

/**
 * The agenda: the event tree of the navigation item's URL in AgendaAdapter, as the flat list it
 * expects (each entry followed by its children; children shown while their parent is expanded).
 * A tap on an entry with content shows its detail; a bookable entry swiped open books or unbooks
 * it through its booking URL, and the agenda is loaded again.
 */
public class AgendaFragment extends BaseFragment {

    public static final int OPERATION_AGENDA = 65;
    public static final int OPERATION_BOOKING = 66;

    /**
     * Each request is set when sent and cleared when its answer arrives, so null means nothing is
     * outstanding.
     */
    private JsonRequest listRequest;
    private JsonRequest bookingRequest;
    /**
     * The row last swiped open; opening another row closes this one first.
     */
    private SwipeLayout openRow;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests only while the base class reports no content loaded yet, so a recreated view
        // keeps the adapter's rows.
        if (!contentLoaded) {
            loadData();
        }
    }

    @Override
    protected void loadData() {
        // Without a navigation item there is no URL, so nothing is requested and listRequest keeps
        // its value.
        if (navigationItem != null) {
            listRequest = requestList(OPERATION_AGENDA, navigationItem.getUrl());
        }
    }

    @Override
    @Subscribe
    public void onJSONResponseEvent(JsonRequest jsonRequest) {
        // The booking answer itself is not evaluated: whatever its outcome, the agenda is reloaded
        // so rows show the new booking state.
        if (jsonRequest == bookingRequest) {
            bookingRequest = null;
            loadData();
            return;
        }
        // Every subscriber receives each JsonRequest, so identity decides ownership; answers to
        // other or replaced requests are ignored.
        if (jsonRequest != listRequest) {
            return;
        }
        listRequest = null;
        loading = false;
        // Stays null on an error or unparsable JSON. flatten treats null as an empty tree, so the
        // agenda is emptied rather than left stale.
        List<SessionEventItem> tree = null;
        if (!jsonRequest.hasError()) {
            try {
                tree = CoreApplication.getGson().fromJson(new String(jsonRequest.getByteArray(), StandardCharsets.UTF_8),
                        new TypeToken<List<SessionEventItem>>() { }.getType());
            } catch (JsonParseException e) {
                // an unreadable answer shows an empty agenda
            }
        }
        // For example, if the rows with ids 4 and 9 were expanded, they are expanded again in the
        // reloaded tree. Ids no longer present are simply not matched.
        Set<Long> expanded = new HashSet<>();
        if (recyclerAdapter != null) {
            for (SessionEventItem item : ((AgendaAdapter) recyclerAdapter).getItems()) {
                if (item.isExpanded()) {
                    expanded.add(item.getId());
                }
            }
        }
        ArrayList<SessionEventItem> rows = new ArrayList<>();
        // The top level is always visible and counts as having an expanded parent.
        flatten(tree, true, true, expanded, rows);
        if (recyclerAdapter == null) {
            recyclerAdapter = new AgendaAdapter(getContext(), R.layout.row_agendalist, rows);
            recyclerView.setAdapter(recyclerAdapter);
        } else {
            ((AgendaAdapter) recyclerAdapter).setItems(rows);
        }
        // Reports the load as finished to the base class. The rows live in the adapter, so no
        // ContentItems are handed over.
        onItemsLoaded(new ArrayList<ContentItem>());
    }

    /** Entries in tree order; the ones that were expanded stay expanded. */
    static void flatten(List<SessionEventItem> items, boolean visible, boolean parentExpanded, Set<Long> expanded,
                        List<SessionEventItem> rows) {
        // A null child list is an empty level, which also ends the recursion at leaves.
        if (items == null) {
            return;
        }
        for (SessionEventItem item : items) {
            item.setIsVisible(visible);
            item.setParentIsExpanded(parentExpanded);
            // Only entries with children can be expanded, so a leaf whose id is in the set is
            // still collapsed.
            item.setIsExpanded(item.isHasChildren() && expanded.contains(item.getId()));
            rows.add(item);
            // Every entry goes into rows, but children are visible only while all their ancestors
            // are expanded. For example, with A expanded and its child B collapsed, B is visible,
            // and B's children get visible false and parentExpanded false.
            flatten(item.getItems(), visible && item.isExpanded(), item.isExpanded(), expanded, rows);
        }
    }

    @Subscribe
    public void onShowEventDetailEvent(ShowEventDetailEvent event) {
        SessionEventItem item = event.getItem();
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(item.getSubtitle())) {
            message.append(item.getSubtitle()).append('\n');
        }
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        if (item.getBegin() != null) {
            // Begin and end are seconds. Multiplying by 1000 gives the milliseconds Date expects,
            // so 1,500 s becomes 1,500,000 ms.
            message.append(format.format(new Date(item.getBegin() * 1000)));
        }
        if (item.getEnd() != null) {
            // An end without a begin still starts with the dash.
            message.append(" – ").append(format.format(new Date(item.getEnd() * 1000)));
        }
        new AlertDialog.Builder(getActivity()).setTitle(item.getTitle()).setMessage(message)
                .setPositiveButton(R.string.STR_OK, null).show();
    }

    @Subscribe
    public void onBookEventEvent(BookEventEvent event) {
        // Further booking swipes are ignored while one booking is pending, so a double swipe sends
        // only one request.
        if (bookingRequest == null) {
            bookingRequest = send(OPERATION_BOOKING, event.getItem().getBookingurl());
        }
    }

    @Subscribe
    public void onSwipeOpenEvent(SwipeOpenEvent event) {
        // The previous row is left open when the same layout is swiped again.
        if (openRow != null && openRow != event.getSwipeLayout()) {
            openRow.close(true);
        }
        openRow = event.getSwipeLayout();
    }
}
