/*
 * Single-method contract: implementers return the NavigationEntry they represent.
 */
package shared.mobile.android.base.ui.page;

import app.ui.navigation.drawer.core.model.NavigationEntry;

/**
 * A page that stands for an entry of the navigation.
 */
public interface PageHost {
    NavigationEntry getNavigationItem();
}
