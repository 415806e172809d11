/*
 * Holds int ids for integer resources as public static final fields in ascending id order; all are
 * fixed in their declarators except default_circle_indicator_orientation, which the static
 * initializer assigns.
 */
package app.res.extra;

/** Resource ids of the integer resources. */
public final class Integers {

	/**
	 * Initialized fields are compile-time constants that other classes can inline; ids skip
	 * values, e.g. config_tooltipAnimTime is 2131361798 and design_snackbar_text_max_lines is
	 * 2131361801, with the orientation id 2131361799 between them.
	 */
	public static final int
		abc_config_activityDefaultDur                  = 2131361792,
		abc_config_activityShortDur                    = 2131361793,

		app_bar_elevation_anim_duration                = 2131361794,

		bottom_sheet_slide_duration                    = 2131361795,

		cancel_button_image_alpha                      = 2131361796,

		config_tooltipAnimTime                         = 2131361798,

		default_circle_indicator_orientation,

		design_snackbar_text_max_lines                 = 2131361801,
		design_tab_indicator_anim_duration_ms          = 2131361802,

		hide_password_duration                         = 2131361804,

		mtrl_badge_max_character_count                 = 2131361805,
		mtrl_btn_anim_delay_ms                         = 2131361806,
		mtrl_btn_anim_duration_ms                      = 2131361807,
		mtrl_calendar_header_orientation               = 2131361808,
		mtrl_calendar_selection_text_lines             = 2131361809,
		mtrl_calendar_year_selector_span               = 2131361810,
		mtrl_card_anim_delay_ms                        = 2131361811,
		mtrl_card_anim_duration_ms                     = 2131361812,
		mtrl_chip_anim_duration                        = 2131361813,
		mtrl_tab_indicator_anim_duration_ms            = 2131361814,

		show_password_duration                         = 2131361815,

		status_bar_notification_info_maxnum            = 2131361816;

	static {
		// As a blank final this must be assigned exactly once before class initialization ends,
		// and other classes read it at run time rather than inlining it.
		default_circle_indicator_orientation = 2131361799;
	}
}
