package shared.mobile.android.base.ui.page;

import app.ui.navigation.drawer.core.model.NavigationItem2;

/**
 * A page that stands for an entry of the navigation.
 */
public interface PageHost {
    NavigationItem2 getNavigationItem();
}
