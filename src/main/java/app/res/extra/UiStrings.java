/*
 * Holds int ids for string resources as public static final fields in ascending id order, from
 * STR_ActivityNotFound at 2131820565 to title_foxdox_document_decryption at 2131821361. Most ids
 * are set in their declarators, while twenty STR_ fields are blank finals that the static
 * initializer assigns once when the class initializes. Names shared with values.CoreStrings carry
 * the same id there, for example STR_Cancel is 2131820588 in both classes.
 */
package app.res.extra;

/** Resource ids of the string resources. */
public final class UiStrings {
	/**
	 * Fields given a value in their declarator are constant expressions that callers may inline
	 * and use in switch labels; those left blank here, such as STR_AllChangesWillBeReseted, are
	 * not, and get their value only when the static block runs.
	 */
	public static final int
		STR_ActivityNotFound = 2131820565,
		STR_AllChangesWillBeReseted,
		STR_AskExit,
		STR_AuthFailed,
		STR_CameraPermissionNeeded = 2131820587,
		STR_Cancel,
		STR_ChooseFile,
		STR_Clear = 2131820607,
		STR_Close = 2131820608,
		STR_CustomFooter,
		STR_CustomHeader,
		STR_CustomHeaderWithOutCSS,
		STR_Delete,
		STR_Done = 2131820656,
		STR_DownloadStarted = 2131820657,
		STR_Drawing,
		STR_Erase = 2131820673,
		STR_ExternalStoragePermissionNeeded = 2131820745,
		STR_Fingerprint_AuthTitle = 2131820754,
		STR_Fingerprint_Cancel = 2131820755,
		STR_Fingerprint_Error_NotConfigured = 2131820756,
		STR_Fingerprint_Error_NotRecognized = 2131820757,
		STR_Fingerprint_Hint = 2131820758,
		STR_Fingerprint_Success = 2131820759,
		STR_ForwardedCredentialsSuccess = 2131820774,
		STR_GPS = 2131820776,
		STR_GoTo = 2131820782,
		STR_InputRequired,
		STR_LoadingDrawing,
		STR_LocationPermissionNeeded = 2131820804,
		STR_LocationServiceNotEnabled = 2131820805,
		STR_Map = 2131820815,
		STR_Menu_WebView_Backward = 2131820820,
		STR_Menu_WebView_Cancel,
		STR_Menu_WebView_Forward = 2131820822,
		STR_Menu_WebView_Open_With = 2131820823,
		STR_Menu_WebView_Refresh = 2131820824,
		STR_Menu_WebView_Share_With = 2131820825,
		STR_OK,
		STR_Offline,
		STR_PenSize = 2131820894,
		STR_ReadContactsPermissionNeeded = 2131820933,
		STR_RecordAudioPermissionNeeded = 2131820940,
		STR_Redo = 2131820941,
		STR_ResetChanges,
		STR_Search = 2131821000,
		STR_SelectPicture,
		STR_Settings = 2131821016,
		STR_ShowTimeAddition,
		STR_Signature,
		STR_TakePicture,
		STR_Undo = 2131821039,
		STR_UseLocationService = 2131821046,

		abc_action_bar_home_description                        = 2131821060,
		abc_action_bar_up_description                          = 2131821061,
		abc_action_menu_overflow_description                   = 2131821062,
		abc_action_mode_done                                   = 2131821063,
		abc_activity_chooser_view_see_all                      = 2131821064,
		abc_activitychooserview_choose_application             = 2131821065,
		abc_capital_off                                        = 2131821066,
		abc_capital_on                                         = 2131821067,
		abc_menu_alt_shortcut_label                            = 2131821068,
		abc_menu_ctrl_shortcut_label                           = 2131821069,
		abc_menu_delete_shortcut_label                         = 2131821070,
		abc_menu_enter_shortcut_label                          = 2131821071,
		abc_menu_function_shortcut_label                       = 2131821072,
		abc_menu_meta_shortcut_label                           = 2131821073,
		abc_menu_shift_shortcut_label                          = 2131821074,
		abc_menu_space_shortcut_label                          = 2131821075,
		abc_menu_sym_shortcut_label                            = 2131821076,
		abc_prepend_shortcut_label                             = 2131821077,
		abc_search_hint                                        = 2131821078,
		abc_searchview_description_clear                       = 2131821079,
		abc_searchview_description_query                       = 2131821080,
		abc_searchview_description_search                      = 2131821081,
		abc_searchview_description_submit                      = 2131821082,
		abc_searchview_description_voice                       = 2131821083,
		abc_shareactionprovider_share_with                     = 2131821084,
		abc_shareactionprovider_share_with_application         = 2131821085,
		abc_toolbar_collapse_description                       = 2131821086,
		abort_foxdox_decrypt                                   = 2131821087,
		accept_foxdox_decrypt                                  = 2131821088,
		app_name                                               = 2131821089,
		appbar_scrolling_view_behavior                         = 2131821091,
		bottom_sheet_behavior                                  = 2131821093,
		character_counter_content_description                  = 2131821124,
		character_counter_overflowed_content_description       = 2131821125,
		character_counter_pattern                              = 2131821126,
		chip_text                                              = 2131821127,
		clear_text_end_icon_content_description                = 2131821128,
		color_picker_exact                                     = 2131821129,
		color_picker_wheel                                     = 2131821130,
		error_icon_content_description                         = 2131821161,
		exposed_dropdown_menu_content_description              = 2131821162,
		fab_transformation_scrim_behavior                      = 2131821163,
		fab_transformation_sheet_behavior                      = 2131821164,
		hide_bottom_view_on_scroll_behavior                    = 2131821172,
		hint_foxdox_document_decryption                        = 2131821173,
		icon_content_description                               = 2131821181,
		item_view_role_description                             = 2131821182,
		logout                                                 = 2131821205,
		logout_foxdox_message                                  = 2131821206,
		material_slider_range_end                              = 2131821207,
		material_slider_range_start                            = 2131821208,
		mtrl_badge_numberless_content_description              = 2131821241,
		mtrl_chip_close_icon_content_description               = 2131821242,
		mtrl_exceed_max_badge_number_content_description       = 2131821243,
		mtrl_exceed_max_badge_number_suffix                    = 2131821244,
		mtrl_picker_a11y_next_month                            = 2131821245,
		mtrl_picker_a11y_prev_month                            = 2131821246,
		mtrl_picker_announce_current_selection                 = 2131821247,
		mtrl_picker_cancel                                     = 2131821248,
		mtrl_picker_confirm                                    = 2131821249,
		mtrl_picker_date_header_selected                       = 2131821250,
		mtrl_picker_date_header_title                          = 2131821251,
		mtrl_picker_date_header_unselected                     = 2131821252,
		mtrl_picker_day_of_week_column_header                  = 2131821253,
		mtrl_picker_invalid_format                             = 2131821254,
		mtrl_picker_invalid_format_example                     = 2131821255,
		mtrl_picker_invalid_format_use                         = 2131821256,
		mtrl_picker_invalid_range                              = 2131821257,
		mtrl_picker_navigate_to_year_description               = 2131821258,
		mtrl_picker_out_of_range                               = 2131821259,
		mtrl_picker_range_header_only_end_selected             = 2131821260,
		mtrl_picker_range_header_only_start_selected           = 2131821261,
		mtrl_picker_range_header_selected                      = 2131821262,
		mtrl_picker_range_header_title                         = 2131821263,
		mtrl_picker_range_header_unselected                    = 2131821264,
		mtrl_picker_save                                       = 2131821265,
		mtrl_picker_text_input_date_hint                       = 2131821266,
		mtrl_picker_text_input_date_range_end_hint             = 2131821267,
		mtrl_picker_text_input_date_range_start_hint           = 2131821268,
		mtrl_picker_text_input_day_abbr                        = 2131821269,
		mtrl_picker_text_input_month_abbr                      = 2131821270,
		mtrl_picker_text_input_year_abbr                       = 2131821271,
		mtrl_picker_toggle_to_calendar_input_mode              = 2131821272,
		mtrl_picker_toggle_to_day_selection                    = 2131821273,
		mtrl_picker_toggle_to_text_input_mode                  = 2131821274,
		mtrl_picker_toggle_to_year_selection                   = 2131821275,
		password_toggle_content_description                    = 2131821276,
		path_password_eye                                      = 2131821277,
		path_password_eye_mask_strike_through                  = 2131821278,
		path_password_eye_mask_visible                         = 2131821279,
		path_password_strike_through                           = 2131821280,
		rte_add_image_error                                    = 2131821334,
		rte_create_a_link                                      = 2131821335,
		rte_invalid_link                                       = 2131821336,
		rte_link_enter_url                                     = 2131821337,
		rte_link_enter_url_text                                = 2131821338,
		rte_pick_audio                                         = 2131821339,
		rte_pick_image                                         = 2131821340,
		rte_pick_video                                         = 2131821341,
		rte_processing                                         = 2131821342,
		rte_processing_image                                   = 2131821343,
		rte_remove_action                                      = 2131821344,
		rte_toolbar_color_custom                               = 2131821345,
		rte_toolbar_color_text                                 = 2131821346,
		rte_toolbar_fontsize_10                                = 2131821347,
		rte_toolbar_fontsize_12                                = 2131821348,
		rte_toolbar_fontsize_14                                = 2131821349,
		rte_toolbar_fontsize_16                                = 2131821350,
		rte_toolbar_fontsize_18                                = 2131821351,
		rte_toolbar_fontsize_20                                = 2131821352,
		rte_toolbar_fontsize_24                                = 2131821353,
		rte_toolbar_fontsize_28                                = 2131821354,
		rte_toolbar_fontsize_32                                = 2131821355,
		rte_toolbar_fontsize_36                                = 2131821356,
		search_menu_title                                      = 2131821358,
		status_bar_notification_info_overflow                  = 2131821359,
		title_foxdox                                           = 2131821360,
		title_foxdox_document_decryption                       = 2131821361;

	static {
		// 2131820571 sits between STR_ActivityNotFound (2131820565) and STR_AskExit (2131820574),
		// keeping ids ascending; CoreStrings declares no field of this name.
		STR_AllChangesWillBeReseted = 2131820571;
		// Same id, 2131820574, as CoreStrings.STR_AskExit, where it is a constant set in the
		// declarator rather than in a static block.
		STR_AskExit = 2131820574;
		// 2131820578 comes before STR_CameraPermissionNeeded at 2131820587; CoreStrings declares
		// no STR_AuthFailed.
		STR_AuthFailed = 2131820578;
		// 2131820588 is one above STR_CameraPermissionNeeded (2131820587) and equals
		// CoreStrings.STR_Cancel.
		STR_Cancel = 2131820588;
		// 2131820605 lies just below STR_Clear at 2131820607, in a gap that CoreStrings leaves
		// between its STR_Cancel and STR_Clear.
		STR_ChooseFile = 2131820605;
		// 2131820627, 2131820628 and 2131820629 for the three custom header and footer strings are
		// consecutive, all coming after STR_Close at 2131820608.
		STR_CustomFooter = 2131820627;
		// One above STR_CustomFooter; a repeated or mistyped value here would not be caught by the
		// compiler, since distinct int constants may hold equal values.
		STR_CustomHeader = 2131820628;
		// 2131820629 ends the run of three consecutive ids that begins with STR_CustomFooter.
		STR_CustomHeaderWithOutCSS = 2131820629;
		// 2131820638 comes before STR_Done at 2131820656.
		STR_Delete = 2131820638;
		// 2131820658 follows STR_DownloadStarted (2131820657) by one and precedes STR_Erase at
		// 2131820673.
		STR_Drawing = 2131820658;
		// 2131820791 equals CoreStrings.STR_InputRequired and lies between STR_GoTo (2131820782)
		// and STR_LoadingDrawing.
		STR_InputRequired = 2131820791;
		// 2131820802 sits just below STR_LocationPermissionNeeded at 2131820804.
		STR_LoadingDrawing = 2131820802;
		// 2131820821 fills the one blank slot in the STR_Menu_WebView_ run, which then covers
		// 2131820820 through 2131820825 without a break.
		STR_Menu_WebView_Cancel = 2131820821;
		// 2131820860 follows the STR_Menu_WebView_ ids and precedes STR_Offline; CoreStrings
		// declares no STR_OK.
		STR_OK = 2131820860;
		// 2131820868 equals CoreStrings.STR_Offline, which is fixed in its declarator there.
		STR_Offline = 2131820868;
		// 2131820946 lies between STR_Redo (2131820941) and STR_Search (2131821000).
		STR_ResetChanges = 2131820946;
		// 2131821010 falls between STR_Search (2131821000) and STR_Settings (2131821016).
		STR_SelectPicture = 2131821010;
		// 2131821018 and the next id, 2131821019 for STR_Signature, are consecutive, both just
		// above STR_Settings.
		STR_ShowTimeAddition = 2131821018;
		// One above STR_ShowTimeAddition, and two ids below STR_TakePicture's neighbour range
		// starting at 2131821036.
		STR_Signature = 2131821019;
		// 2131821036 precedes STR_Undo at 2131821039; once this block ends all twenty blank finals
		// hold their ids, and any outside read of a field first triggers this initializer, so no
		// caller sees them unset.
		STR_TakePicture = 2131821036;
	}
}
