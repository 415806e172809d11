/*
 * Holds int ids for bool resources; each of the six fields has the same id as the field of that
 * name in extra.Flags.
 */
package app.res.values;

/** Resource ids of the bool resources. */
public final class Bools {

	public static final int
		abc_action_bar_embed_tabs                 = 2131034112,
		abc_allow_stacked_button_bar              = 2131034113,
		abc_config_actionMenuItemAllCaps          = 2131034114,

		cc_show_loading_in_angular,
		isTablet,

		mtrl_btn_textappearance_all_caps          = 2131034130;

	static {
		cc_show_loading_in_angular = 2131034124;
		isTablet = 2131034129;
	}
}
