/*
 * Holds int ids for menu resources; of the four fields only rte_crop_image is fixed in its
 * declarator, the other three being blank finals set by the static initializer.
 */
package app.res.extra;

/** Resource ids of the menu resources. */
public final class Menus {

	public static final int
		actionbar_menu_webview,

		menu_actionmode_search,

		menu_canvas,

		rte_crop_image                                = 2131558439;

	static {
		actionbar_menu_webview = 2131558400;
		menu_actionmode_search = 2131558402;
		menu_canvas = 2131558404;
	}
}
