/*
 * Tests the agenda page of the "demo" instance. Its list is a RecyclerView filled from the
 * backend, in which the rows of collapsed parents are hidden rather than removed, so positions
 * stay fixed. Tests expand and collapse parents, open a detail dialog, book an entry, and check
 * the colors of past and booked rows, including how a reused view holder is reset. The last test
 * calls the static flatten directly on a tree parsed from JSON.
 */
package de.almelor.project.android.core.agenda;

import static de.almelor.project.android.core.AppTestSupport.openNavigation;
import static de.almelor.project.android.core.AppTestSupport.page;
import static de.almelor.project.android.core.AppTestSupport.startBackend;
import static de.almelor.project.android.core.AppTestSupport.tap;
import static de.almelor.project.android.core.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.almelor.project.android.core.R;
import de.almelor.project.android.core.database.SessionEventItem;
import de.almelor.project.android.core.navigation.drawer.SO_NavigationDrawerActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class AgendaFragmentTest {
    private StubBackend backend;
    private RecyclerView list;

    @Before
    public void setUp() {
        backend = startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Robolectric lays nothing out by itself, and findViewByPosition returns only rows that are
     * bound and laid out. A fixed 480 by 2000 px layout after idling keeps all five rows attached;
     * a row outside the laid-out area would come back as null.
     */
    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private SessionEventItem item(int position) {
        // Returns the adapter's data item behind the row, not the row's view.
        return ((AgendaAdapter) list.getAdapter()).getItem(position);
    }

    @Test
    public void agendaExpandsShowsDetailsAndBooks() {
        SO_NavigationDrawerActivity host = openNavigation();
        tap(host, R.id.navigation_drawer_scrollview_navigation_container, "Agenda");
        AgendaFragment agenda = (AgendaFragment) page(host);
        list = agenda.getView().findViewById(R.id.fragment_recyclerview);
        // The backend's agenda gives five rows. All of them exist even while some are hidden, so
        // the count is reached before any tap.
        waitFor("the agenda", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // Children start collapsed, so row 1 is GONE at first.
        assertEquals(View.GONE, row(1).getVisibility());

        // a parent expands and collapses its children
        row(0).performClick();
        assertEquals(View.VISIBLE, row(1).getVisibility());
        assertEquals("Welcome", ((TextView) row(1).findViewById(R.id.agendalist_title)).getText().toString());
        // The second click collapses the parent again, hiding every child, including row 3.
        row(0).performClick();
        assertEquals(View.GONE, row(3).getVisibility());
        // Expands the parent a third time so the following detail and booking steps can reach its
        // children.
        row(0).performClick();

        // an entry with content shows its detail
        row(1).performClick();
        // The dialog is read right after the click without waiting.
        AlertDialog detail = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Welcome", shadowOf(detail).getTitle().toString());
        detail.dismiss();

        // booking the workshop reloads the agenda with it booked; the tree stays expanded
        assertEquals(0, (int) item(2).getBooked());
        // The booking goes to the backend and the agenda is then reloaded. item(2) is polled
        // because the reload replaces the adapter's items.
        row(2).findViewById(R.id.agendalist_action).performClick();
        waitFor("the booking", () -> item(2).getBooked() == 1);
        // The parent in the reloaded data is still expanded, so the expanded state survives the
        // reload.
        assertTrue(item(0).isExpanded());
        assertEquals(View.VISIBLE, row(2).getVisibility());
    }

    @Test
    public void pastEntriesAreGreyAndBookedOnesHighlighted() {
        SO_NavigationDrawerActivity host = openNavigation();
        tap(host, R.id.navigation_drawer_scrollview_navigation_container, "Agenda");
        list = page(host).getView().findViewById(R.id.fragment_recyclerview);
        waitFor("the agenda", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // Expands the first parent so its children are visible before their colors are read.
        row(0).performClick();

        int disabled = list.getContext().getColor(R.color.textColorDisabled);
        int primary = list.getContext().getColor(R.color.textColorPrimary);
        assertEquals(disabled, ((TextView) row(4).findViewById(R.id.agendalist_title)).getCurrentTextColor());
        assertEquals(primary, ((TextView) row(2).findViewById(R.id.agendalist_title)).getCurrentTextColor());

        int booked = list.getContext().getColor(R.color.agenda_book_color);
        // Row 3 is a booked entry, so its background layer takes agenda_book_color.
        assertEquals(booked, background(row(3)).getColor().getDefaultColor());
        // the parent of a booked entry too
        assertEquals(booked, background(row(0)).getColor().getDefaultColor());
        // Row 2 is not booked and keeps the plain backgroundColor.
        assertEquals(list.getContext().getColor(R.color.backgroundColor), background(row(2)).getColor().getDefaultColor());

        // bookable until its end; one without an end stays bookable
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.agendalist_action).getVisibility());
        // Item 3 has no end, yet its booking action above stayed visible.
        assertNull(item(3).getEnd());

        // a row of the bookable workshop reused for the past entry offers no booking, and reused
        // again for the workshop it is neither faded nor grey
        AgendaAdapter adapter = (AgendaAdapter) list.getAdapter();
        // A holder created and bound by hand mimics RecyclerView reusing one view for different
        // positions, so each bind must reset whatever an earlier bind changed.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 2);
        adapter.onBindViewHolder(holder, 4);
        // Bound to the past entry, the holder hides the booking action.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.agendalist_action).getVisibility());
        adapter.onBindViewHolder(holder, 2);
        // Bound back to the bookable workshop, the image alpha is back at the full 255 and the
        // content border uses primary_color, not values left over from the past entry.
        assertEquals(255, holder.itemView.<ImageView>findViewById(R.id.agendalist_image).getImageAlpha());
        LayerDrawable content = (LayerDrawable) holder.itemView.findViewById(R.id.agendalist_content_container).getBackground();
        assertEquals(list.getContext().getColor(R.color.primary_color),
                shadowOf((GradientDrawable) content.findDrawableByLayerId(R.id.shape_rect_agenda_item)).getStrokeColor());
    }

    private static GradientDrawable background(View row) {
        LayerDrawable layers = (LayerDrawable) row.findViewById(R.id.agendalist_front_container).getBackground();
        return (GradientDrawable) layers.findDrawableByLayerId(R.id.shape_rect_agenda_background);
    }

    @Test
    public void flattenKeepsTreeOrderAndHidesChildrenOfCollapsedEntries() {
        // The tree nests 1 > 2 > 3, with 4 at the top level; 1 and 2 both have children.
        List<SessionEventItem> tree = de.almelor.project.android.core.CoreApplication.getGson().fromJson(
                "[{\"id\":1,\"hasChildren\":true,\"items\":[{\"id\":2,\"hasChildren\":true,\"items\":[{\"id\":3}]}]},{\"id\":4}]",
                new com.google.gson.reflect.TypeToken<List<SessionEventItem>>() { }.getType());
        List<SessionEventItem> rows = new java.util.ArrayList<>();
        // Only id 1 is in the expanded set. Rows come out depth-first as 1, 2, 3, 4: 2 is visible
        // because 1 is expanded, 3 is hidden because 2 is not expanded, and 4 is a visible
        // top-level row.
        AgendaFragment.flatten(tree, true, true, java.util.Set.of(1L), rows);
        assertEquals(List.of(1L, 2L, 3L, 4L), rows.stream().map(SessionEventItem::getId).toList());
        assertTrue(rows.get(1).isVisible());
        assertTrue(!rows.get(2).isVisible() && !rows.get(2).isParentIsExpanded());
        assertTrue(rows.get(3).isVisible());
    }
}
