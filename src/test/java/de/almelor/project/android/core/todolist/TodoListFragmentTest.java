/*
 * Opens the to-do page from the navigation drawer against a stub backend serving three to-dos. One
 * to-do is followed from open to done to deleted, and the title colours and the stored row are
 * checked along the way. A push-triggered refresh must keep the deletion. Rows are read after a
 * manual measure and layout of the list.
 */
package de.almelor.project.android.core.todolist;

import static de.almelor.project.android.core.AppTestSupport.openNavigation;
import static de.almelor.project.android.core.AppTestSupport.page;
import static de.almelor.project.android.core.AppTestSupport.startBackend;
import static de.almelor.project.android.core.AppTestSupport.tap;
import static de.almelor.project.android.core.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppContext;
import app.core.event.PushEvent;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.database.TodoContentItem;
import de.almelor.project.android.core.navigation.drawer.SO_NavigationDrawerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class TodoListFragmentTest {
    private StubBackend backend;
    /**
     * Set by the test after opening the page, and set again after reopening it because the
     * reopened page has a new list; row() reads it.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        backend = startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private View row(int position) {
        // Idles so pending adapter updates land, then lays the list out at a fixed 480 by 2000
        // pixels so the layout manager creates row views; findViewByPosition returns null for a
        // position it has not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private int titleColor(int position) {
        return ((TextView) row(position).findViewById(R.id.row_todolist_title)).getCurrentTextColor();
    }

    private static TodoContentItem stored() {
        // The to-do with id 1 is the one shown in row 0; the load returns null once it has been
        // deleted.
        return CoreApplication.openSession().getTodoContentItemDao().load(1L);
    }

    @Test
    public void todosAreColouredByPriorityMarkedDoneThenDeleted() {
        SO_NavigationDrawerActivity host = openNavigation();
        tap(host, R.id.navigation_drawer_scrollview_navigation_container, "To-do");
        list = page(host).getView().findViewById(R.id.fragment_recyclerview);
        waitFor("the to-dos", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // newest first; priority 1 red, 0 the primary colour, 2 grey
        assertEquals("Submit the travel expenses", ((TextView) row(0).findViewById(R.id.row_todolist_title)).getText().toString());
        assertEquals(list.getContext().getColor(R.color.agenda_unbook_color), titleColor(0));
        assertEquals(list.getContext().getColor(R.color.primary_color), titleColor(1));
        assertEquals(list.getContext().getColor(R.color.primary_text_disabled_material_light), titleColor(2));

        // The first tap on the action marks the to-do processed (1) in the database but keeps it
        // in the list.
        row(0).findViewById(R.id.row_todolist_action).performClick();
        assertEquals(1, (int) stored().getProcessed());
        assertEquals(3, list.getAdapter().getItemCount());

        // the stored state is kept when the page opens again
        tap(host, R.id.navigation_drawer_scrollview_navigation_container, "To-do");
        list = page(host).getView().findViewById(R.id.fragment_recyclerview);
        assertEquals(3, list.getAdapter().getItemCount());
        // A second tap on an already processed to-do deletes it from the database and removes it
        // from the list.
        row(0).findViewById(R.id.row_todolist_action).performClick();
        assertNull(stored());
        assertEquals(2, list.getAdapter().getItemCount());

        // a refresh does not bring the deleted to-do back
        View progress = page(host).getView().findViewById(R.id.progressbar);
        // A PushEvent on the event bus starts a refresh: the progress bar shows at once and hides
        // when reloading from the backend is done.
        AppContext.getEventBus().post(new PushEvent());
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor("the refresh", () -> progress.getVisibility() == View.GONE);
        assertNull(stored());
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
