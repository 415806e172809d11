/*
 * Robolectric tests of ToolbarFragment through Page, a minimal subclass without a menu or header
 * content. The first test shows the page as a dialog fragment, with arguments that force dialog
 * mode, hide the header and set a title. It then clicks the toolbar's image buttons and expects
 * the dialog to be gone. The second test attaches the page normally, checks the offline toast, and
 * posts a PushEvent, expecting the enabled refresh to run exactly once.
 */
package app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolbarFragmentTest {

    /** The smallest page: no menu, no header content. */
    public static class Page extends ToolbarFragment {
        /**
         * Counts onRefresh calls, so the push test can check that exactly one refresh ran.
         */
        int refreshes;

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
            return null;
        }

        @Override
        protected void onRefresh() {
            refreshes++;
        }
    }

    @Test
    public void pageShownAsDialogHasACloseIconThatDismissesIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        Bundle arguments = new Bundle();
        // These keys are the argument names the test sets: the title, the forced dialog mode and
        // the hidden header.
        arguments.putString("SO_BaseFragment_SelectedNavigationItemTitle", "Help");
        arguments.putBoolean("SO_BaseFragment_ForcepDialog", true);
        arguments.putBoolean("SO_BaseFragment_HideHeader", true);
        page.setArguments(arguments);
        page.show(activity.getSupportFragmentManager(), "page");
        // Drains the main looper so the show transaction commits and the page's views exist.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.dialogMode);
        assertEquals("Help", page.getToolbar().getTitle().toString());
        assertEquals(View.GONE, page.appBarLayout.getVisibility());
        // The close icon has no id here, so every ImageButton child of the toolbar is clicked; the
        // page inflates no menu, as getMenuResId returns 0.
        for (int i = 0; i < page.getToolbar().getChildCount(); i++) {
            if (page.getToolbar().getChildAt(i) instanceof ImageButton) {
                page.getToolbar().getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Passes if the dialog is gone entirely or no longer showing.
        assertFalse(page.getDialog() != null && page.getDialog().isShowing());
    }

    @Test
    public void offlineNoticeAndPushRefresh() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        // commitNow attaches the page synchronously, so it is in place before the toast and the
        // event below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        page.showOfflineMessage();
        assertEquals("You are offline.", ShadowToast.getTextOfLatestToast());
        app.core.AppContext.getEventBus().post(new app.core.event.PushEvent());
        assertEquals(1, page.refreshes);
    }
}
