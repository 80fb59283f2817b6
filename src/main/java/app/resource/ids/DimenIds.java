/*
 * Holds a fixed table of integer ids, one public static final int per named dimension entry, all
 * sharing the upper half 0x7f07. Most fields get their value from a constant initializer, so any
 * code reading them compiles the number into itself. The twelve fields declared without an
 * initializer are filled by the static block when the class is first initialized, and readers
 * fetch them from this class at run time. The class holds no other state and runs no logic.
 */
package app.resource.ids;

/**
 * Final and with only static members, so it is used purely through its fields.
 */
public final class DimenIds
{
	/**
	 * Declaration order follows ascending ids. Each field, whether set here or in the static
	 * block, is larger than the one above it, so no two fields share a value. The first run steps
	 * by one from 0x7f070294 up to 0x7f0702e1.
	 */
	public static final int abc_action_bar_content_inset_material=0x7f070294;
	public static final int abc_action_bar_content_inset_with_nav=0x7f070295;
	public static final int abc_action_bar_default_height_material=0x7f070296;
	public static final int abc_action_bar_default_padding_end_material=0x7f070297;
	public static final int abc_action_bar_default_padding_start_material=0x7f070298;
	public static final int abc_action_bar_elevation_material=0x7f070299;
	public static final int abc_action_bar_icon_vertical_padding_material=0x7f07029a;
	public static final int abc_action_bar_overflow_padding_end_material=0x7f07029b;
	public static final int abc_action_bar_overflow_padding_start_material=0x7f07029c;
	/**
	 * Blank final: with no initializer it is not a constant variable, so readers load it from this
	 * class instead of copying the number. Java requires the static block to assign it exactly
	 * once, and removing or doubling that assignment is a compile error. Its value 0x7f07029d
	 * fills the slot between 0x7f07029c above and 0x7f07029f below.
	 */
	public static final int abc_action_bar_stacked_max_height;
	public static final int abc_action_bar_stacked_tab_max_width;
	public static final int abc_action_bar_subtitle_bottom_margin_material=0x7f07029f;
	public static final int abc_action_bar_subtitle_top_margin_material=0x7f0702a0;
	public static final int abc_action_button_min_height_material=0x7f0702a1;
	public static final int abc_action_button_min_width_material=0x7f0702a2;
	public static final int abc_action_button_min_width_overflow_material=0x7f0702a3;
	public static final int abc_alert_dialog_button_bar_height=0x7f0702a4;
	public static final int abc_alert_dialog_button_dimen=0x7f0702a5;
	public static final int abc_button_inset_horizontal_material=0x7f0702a6;
	public static final int abc_button_inset_vertical_material=0x7f0702a7;
	public static final int abc_button_padding_horizontal_material=0x7f0702a8;
	public static final int abc_button_padding_vertical_material=0x7f0702a9;
	/**
	 * A pair of blank finals given 0x7f0702aa and 0x7f0702ab in the static block, between
	 * 0x7f0702a9 and 0x7f0702ac. Because they are not constants, they cannot serve as switch case
	 * labels or annotation values, unlike the initialized fields around them.
	 */
	public static final int abc_cascading_menus_min_smallest_width;
	public static final int abc_config_prefDialogWidth;
	public static final int abc_control_corner_material=0x7f0702ac;
	public static final int abc_control_inset_material=0x7f0702ad;
	public static final int abc_control_padding_material=0x7f0702ae;
	public static final int abc_dialog_corner_radius_material=0x7f0702af;
	public static final int abc_dialog_fixed_height_major=0x7f0702b0;
	public static final int abc_dialog_fixed_height_minor=0x7f0702b1;
	public static final int abc_dialog_fixed_width_major=0x7f0702b2;
	public static final int abc_dialog_fixed_width_minor=0x7f0702b3;
	public static final int abc_dialog_list_padding_bottom_no_buttons=0x7f0702b4;
	public static final int abc_dialog_list_padding_top_no_title=0x7f0702b5;
	public static final int abc_dialog_min_width_major=0x7f0702b6;
	public static final int abc_dialog_min_width_minor=0x7f0702b7;
	public static final int abc_dialog_padding_material=0x7f0702b8;
	public static final int abc_dialog_padding_top_material=0x7f0702b9;
	public static final int abc_dialog_title_divider_material=0x7f0702ba;
	public static final int abc_disabled_alpha_material_dark=0x7f0702bb;
	public static final int abc_disabled_alpha_material_light=0x7f0702bc;
	/**
	 * Blank finals set to 0x7f0702bd and 0x7f0702be, while the right-padding entry below keeps its
	 * constant 0x7f0702bf.
	 */
	public static final int abc_dropdownitem_icon_width;
	public static final int abc_dropdownitem_text_padding_left;
	public static final int abc_dropdownitem_text_padding_right=0x7f0702bf;
	public static final int abc_edit_text_inset_bottom_material=0x7f0702c0;
	public static final int abc_edit_text_inset_horizontal_material=0x7f0702c1;
	public static final int abc_edit_text_inset_top_material=0x7f0702c2;
	public static final int abc_floating_window_z=0x7f0702c3;
	public static final int abc_list_item_height_large_material=0x7f0702c4;
	public static final int abc_list_item_height_material=0x7f0702c5;
	public static final int abc_list_item_height_small_material=0x7f0702c6;
	public static final int abc_list_item_padding_horizontal_material=0x7f0702c7;
	public static final int abc_panel_menu_list_width=0x7f0702c8;
	public static final int abc_progress_bar_height_material=0x7f0702c9;
	/**
	 * Blank finals set to 0x7f0702ca and 0x7f0702cb, continuing the run from 0x7f0702c9 to
	 * 0x7f0702cc.
	 */
	public static final int abc_search_view_preferred_height;
	public static final int abc_search_view_preferred_width;
	public static final int abc_seekbar_track_background_height_material=0x7f0702cc;
	public static final int abc_seekbar_track_progress_height_material=0x7f0702cd;
	public static final int abc_select_dialog_padding_start_material=0x7f0702ce;
	public static final int abc_switch_padding=0x7f0702cf;
	public static final int abc_text_size_body_1_material=0x7f0702d0;
	public static final int abc_text_size_body_2_material=0x7f0702d1;
	public static final int abc_text_size_button_material=0x7f0702d2;
	public static final int abc_text_size_caption_material=0x7f0702d3;
	public static final int abc_text_size_display_1_material=0x7f0702d4;
	public static final int abc_text_size_display_2_material=0x7f0702d5;
	public static final int abc_text_size_display_3_material=0x7f0702d6;
	public static final int abc_text_size_display_4_material=0x7f0702d7;
	public static final int abc_text_size_headline_material=0x7f0702d8;
	public static final int abc_text_size_large_material=0x7f0702d9;
	public static final int abc_text_size_medium_material=0x7f0702da;
	public static final int abc_text_size_menu_header_material=0x7f0702db;
	public static final int abc_text_size_menu_material=0x7f0702dc;
	public static final int abc_text_size_small_material=0x7f0702dd;
	public static final int abc_text_size_subhead_material=0x7f0702de;
	public static final int abc_text_size_subtitle_material_toolbar=0x7f0702df;
	public static final int abc_text_size_title_material=0x7f0702e0;
	public static final int abc_text_size_title_material_toolbar=0x7f0702e1;
	/**
	 * The ids jump here from 0x7f0702e1 to 0x7f0702fb, and no field in this class takes a value in
	 * that gap. The run then resumes counting by one.
	 */
	public static final int compat_button_inset_horizontal_material=0x7f0702fb;
	public static final int compat_button_inset_vertical_material=0x7f0702fc;
	public static final int compat_button_padding_horizontal_material=0x7f0702fd;
	public static final int compat_button_padding_vertical_material=0x7f0702fe;
	public static final int compat_control_corner_material=0x7f0702ff;
	public static final int compat_notification_large_icon_max_height=0x7f070300;
	public static final int compat_notification_large_icon_max_width=0x7f070301;
	/**
	 * Later groups are separate runs with gaps between them: 0x7f07032e to 0x7f07032f, then
	 * 0x7f07033c to 0x7f070342.
	 */
	public static final int disabled_alpha_material_dark=0x7f07032e;
	public static final int disabled_alpha_material_light=0x7f07032f;
	public static final int highlight_alpha_material_colored=0x7f07033c;
	public static final int highlight_alpha_material_dark=0x7f07033d;
	public static final int highlight_alpha_material_light=0x7f07033e;
	public static final int hint_alpha_material_dark=0x7f07033f;
	public static final int hint_alpha_material_light=0x7f070340;
	public static final int hint_pressed_alpha_material_dark=0x7f070341;
	public static final int hint_pressed_alpha_material_light=0x7f070342;
	/**
	 * Fifteen consecutive ids, 0x7f07041d through 0x7f07042b.
	 */
	public static final int notification_action_icon_size=0x7f07041d;
	public static final int notification_action_text_size=0x7f07041e;
	public static final int notification_big_circle_margin=0x7f07041f;
	public static final int notification_content_margin_start=0x7f070420;
	public static final int notification_large_icon_height=0x7f070421;
	public static final int notification_large_icon_width=0x7f070422;
	public static final int notification_main_column_padding_top=0x7f070423;
	public static final int notification_media_narrow_margin=0x7f070424;
	public static final int notification_right_icon_size=0x7f070425;
	public static final int notification_right_side_padding_top=0x7f070426;
	public static final int notification_small_icon_background_padding=0x7f070427;
	public static final int notification_small_icon_size_as_large=0x7f070428;
	public static final int notification_subtext_size=0x7f070429;
	public static final int notification_top_pad=0x7f07042a;
	public static final int notification_top_pad_large_text=0x7f07042b;
	/**
	 * The final run, 0x7f070449 to 0x7f070450, mixes constants and blank finals. Its four blank
	 * finals take 0x7f07044c, 0x7f07044d, 0x7f07044f and 0x7f070450 from the static block.
	 */
	public static final int tooltip_corner_radius=0x7f070449;
	public static final int tooltip_horizontal_padding=0x7f07044a;
	public static final int tooltip_margin=0x7f07044b;
	public static final int tooltip_precise_anchor_extra_offset;
	public static final int tooltip_precise_anchor_threshold;
	public static final int tooltip_vertical_padding=0x7f07044e;
	public static final int tooltip_y_offset_non_touch;
	public static final int tooltip_y_offset_touch;

	// Assigned at class init so these ids are not inlined as compile-time constants
	static
	{
		// Each assignment here is the only write to its field. Reading one of these fields from
		// another class first triggers initialization of this class, which runs this block, so
		// readers see the assigned value and not the default zero.
		abc_action_bar_stacked_max_height=0x7f07029d;
		abc_action_bar_stacked_tab_max_width=0x7f07029e;
		abc_cascading_menus_min_smallest_width=0x7f0702aa;
		abc_config_prefDialogWidth=0x7f0702ab;
		abc_dropdownitem_icon_width=0x7f0702bd;
		abc_dropdownitem_text_padding_left=0x7f0702be;
		// None of these assignments reads another field, so their order does not change any value.
		// They follow the same order as the declarations.
		abc_search_view_preferred_height=0x7f0702ca;
		abc_search_view_preferred_width=0x7f0702cb;
		tooltip_precise_anchor_extra_offset=0x7f07044c;
		tooltip_precise_anchor_threshold=0x7f07044d;
		tooltip_y_offset_non_touch=0x7f07044f;
		// Last of the twelve assignments, one for each field declared without an initializer. A
		// new blank final field needs its own line in this block.
		tooltip_y_offset_touch=0x7f070450;
	}
}
