/*
 * Holds int ids for bool resources; each field shares its id with the like-named field in
 * values.Bools, e.g. isTablet is 2131034129 in both.
 */
package app.res.extra;

/** Resource ids of the bool resources. */
public final class Flags {

	public static final int
		abc_action_bar_embed_tabs                 = 2131034112,
		abc_allow_stacked_button_bar              = 2131034113,
		abc_config_actionMenuItemAllCaps          = 2131034114,

		cc_show_loading_in_angular                = 2131034124,

		default_circle_indicator_centered,

		default_circle_indicator_snap,
		isTablet                                  = 2131034129,

		mtrl_btn_textappearance_all_caps          = 2131034130;

	static {
		// Blank finals set here are not constant expressions, so switch case labels cannot use
		// them, unlike the fields fixed in their declarators.
		default_circle_indicator_centered = 2131034127;
		default_circle_indicator_snap = 2131034128;
	}
}
