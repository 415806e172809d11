/*
 * Holds int ids for string resources, each name also found in extra.UiStrings with the same id,
 * e.g. STR_GoTo is 2131820782 in both. Fields are declared in ascending id order and all but
 * app_name are fixed in their declarators.
 */
package app.res.values;

/** Resource ids of the string resources. */
public final class CoreStrings {

	/**
	 * Ids skip wherever UiStrings has a name this class lacks: STR_Cancel at 2131820588 is
	 * followed here by STR_Clear at 2131820607, while UiStrings places STR_ChooseFile at
	 * 2131820605 in that gap. Because all fields except app_name are constant expressions, other
	 * classes may inline their values at compile time, so a changed id reaches such callers only
	 * when they are recompiled.
	 */
	public static final int
		STR_ActivityNotFound                = 2131820565,

	STR_AskExit                         = 2131820574,

	STR_CameraPermissionNeeded          = 2131820587,
	STR_Cancel                          = 2131820588,

	STR_Clear                           = 2131820607,
	STR_Close                           = 2131820608,
	STR_DownloadStarted                 = 2131820657,
	STR_ExternalStoragePermissionNeeded = 2131820745,
	STR_Fingerprint_AuthTitle           = 2131820754,
	STR_Fingerprint_Cancel              = 2131820755,
	STR_Fingerprint_Error_NotConfigured = 2131820756,
	STR_Fingerprint_Error_NotRecognized = 2131820757,
	STR_Fingerprint_Hint                = 2131820758,
	STR_Fingerprint_Success             = 2131820759,
	STR_GoTo                            = 2131820782,
	STR_InputRequired                   = 2131820791,
	STR_LocationPermissionNeeded        = 2131820804,
	STR_LocationServiceNotEnabled       = 2131820805,
	STR_Offline                         = 2131820868,
	STR_ReadContactsPermissionNeeded    = 2131820933,
	STR_RecordAudioPermissionNeeded     = 2131820940,
	STR_Search                          = 2131821000,
	STR_Settings                        = 2131821016,
	STR_UseLocationService              = 2131821046,

	abc_action_bar_home_description                 = 2131821060,
	abc_action_bar_up_description                   = 2131821061,
	abc_action_menu_overflow_description            = 2131821062,
	abc_action_mode_done                            = 2131821063,
	abc_activity_chooser_view_see_all               = 2131821064,
	abc_activitychooserview_choose_application      = 2131821065,
	abc_capital_off                                 = 2131821066,
	abc_capital_on                                  = 2131821067,
	abc_menu_alt_shortcut_label                     = 2131821068,
	abc_menu_ctrl_shortcut_label                    = 2131821069,
	abc_menu_delete_shortcut_label                  = 2131821070,
	abc_menu_enter_shortcut_label                   = 2131821071,
	abc_menu_function_shortcut_label                = 2131821072,
	abc_menu_meta_shortcut_label                    = 2131821073,
	abc_menu_shift_shortcut_label                   = 2131821074,
	abc_menu_space_shortcut_label                   = 2131821075,
	abc_menu_sym_shortcut_label                     = 2131821076,
	abc_prepend_shortcut_label                      = 2131821077,
	abc_search_hint                                 = 2131821078,
	abc_searchview_description_clear                = 2131821079,
	abc_searchview_description_query                = 2131821080,
	abc_searchview_description_search               = 2131821081,
	abc_searchview_description_submit               = 2131821082,
	abc_searchview_description_voice                = 2131821083,
	abc_shareactionprovider_share_with              = 2131821084,
	abc_shareactionprovider_share_with_application  = 2131821085,
	abc_toolbar_collapse_description                = 2131821086,
	abort_foxdox_decrypt                            = 2131821087,
	accept_foxdox_decrypt                           = 2131821088,
	app_name,
	appbar_scrolling_view_behavior                  = 2131821091,
	bottom_sheet_behavior                           = 2131821093,
	character_counter_content_description           = 2131821124,
	character_counter_pattern                       = 2131821126,
	fab_transformation_scrim_behavior               = 2131821163,
	fab_transformation_sheet_behavior               = 2131821164,
	hide_bottom_view_on_scroll_behavior             = 2131821172,
	hint_foxdox_document_decryption                 = 2131821173,
	logout                                          = 2131821205,
	logout_foxdox_message                           = 2131821206,
	mtrl_chip_close_icon_content_description        = 2131821242,
	password_toggle_content_description             = 2131821276,
	path_password_eye                               = 2131821277,
	path_password_eye_mask_strike_through           = 2131821278,
	path_password_eye_mask_visible                  = 2131821279,
	path_password_strike_through                    = 2131821280,
	search_menu_title                               = 2131821358,
	status_bar_notification_info_overflow           = 2131821359,
	title_foxdox                                    = 2131821360,
	title_foxdox_document_decryption                = 2131821361;

	static {
		// app_name is the only blank final here, so it alone is read from the class at run time
		// and cannot serve as a switch case label; its id, 2131821089, equals UiStrings.app_name
		// and lies between accept_foxdox_decrypt (2131821088) and appbar_scrolling_view_behavior
		// (2131821091).
		app_name = 2131821089;
	}
}
