package com.google.android.gms.crash;

public final class R {

	public final static class string {
		public static final int pre_release_do_not_ship = 2131231376;
		public static final int auth_google_play_services_client_google_display_name = 2131231329, auth_google_play_services_client_facebook_display_name = 2131231328;
		public static final int common_google_play_services_api_unavailable_text = 2131230755, common_google_play_services_enable_button = 2131230756, common_google_play_services_enable_text = 2131230757, common_google_play_services_enable_title = 2131230758, common_google_play_services_install_button = 2131230759, common_google_play_services_install_text_phone = 2131230760, common_google_play_services_install_text_tablet = 2131230761, common_google_play_services_install_title = 2131230762, common_google_play_services_invalid_account_text = 2131230763, common_google_play_services_invalid_account_title = 2131230764, common_google_play_services_network_error_text = 2131230765, common_google_play_services_network_error_title = 2131230766, common_google_play_services_notification_ticker = 2131230767, common_google_play_services_resolution_required_text = 2131230768, common_google_play_services_resolution_required_title = 2131230769, common_google_play_services_restricted_profile_text = 2131230770, common_google_play_services_restricted_profile_title = 2131230771, common_google_play_services_sign_in_failed_text = 2131230772, common_google_play_services_sign_in_failed_title = 2131230773, common_google_play_services_unknown_issue = 2131230774, common_google_play_services_unsupported_text = 2131230775, common_google_play_services_unsupported_title = 2131230776, common_google_play_services_update_button = 2131230777, common_google_play_services_update_text = 2131230778, common_google_play_services_update_title = 2131230779, common_google_play_services_updating_text = 2131230780, common_google_play_services_updating_title = 2131230781, common_google_play_services_wear_update_text = 2131230782, common_open_on_phone = 2131230783, common_signin_button_text = 2131230784, common_signin_button_text_long = 2131230785;
	}

	public final static class raw {
	}

	public final static class layout {
	}

	public final static class integer {
                public static final int google_play_services_version = 2131361804;
	}

	public final static class id {
		public static final int adjust_height = 2131689538, adjust_width = 2131689539;
		public static final int auto = 2131689551, none = 2131689509;
		public static final int dark = 2131689552, light = 2131689553;
		public static final int icon_only = 2131689548, standard = 2131689549, wide = 2131689550;
		public static final int wrap_content = 2131689519, crash_reporting_present = 2131689479, normal = 2131689504;
	}

	public final static class drawable {
		public static final int common_full_open_on_phone = 2130837698;
		public static final int common_google_signin_btn_icon_dark = 2130837699, common_google_signin_btn_icon_dark_disabled = 2130837700, common_google_signin_btn_icon_dark_focused = 2130837701, common_google_signin_btn_icon_dark_normal = 2130837702, common_google_signin_btn_icon_dark_pressed = 2130837703, common_google_signin_btn_icon_light = 2130837704, common_google_signin_btn_icon_light_disabled = 2130837705, common_google_signin_btn_icon_light_focused = 2130837706, common_google_signin_btn_icon_light_normal = 2130837707, common_google_signin_btn_icon_light_pressed = 2130837708;
		public static final int common_google_signin_btn_text_dark_normal = 2130837712, common_google_signin_btn_text_dark_focused = 2130837711, common_google_signin_btn_text_dark_pressed = 2130837713, common_google_signin_btn_text_dark_disabled = 2130837710, common_google_signin_btn_text_dark = 2130837709, common_google_signin_btn_text_light_normal = 2130837717, common_google_signin_btn_text_light_focused = 2130837716, common_google_signin_btn_text_light_pressed = 2130837718, common_google_signin_btn_text_light_disabled = 2130837715, common_google_signin_btn_text_light = 2130837714;
		public static final int common_ic_googleplayservices = 2130837719;
		public static final int common_plus_signin_btn_icon_dark = 2130837720, common_plus_signin_btn_icon_dark_disabled = 2130837721, common_plus_signin_btn_icon_dark_focused = 2130837722, common_plus_signin_btn_icon_dark_normal = 2130837723, common_plus_signin_btn_icon_dark_pressed = 2130837724, common_plus_signin_btn_icon_light = 2130837725, common_plus_signin_btn_icon_light_disabled = 2130837726, common_plus_signin_btn_icon_light_focused = 2130837727, common_plus_signin_btn_icon_light_normal = 2130837728, common_plus_signin_btn_icon_light_pressed = 2130837729;
		public static final int common_plus_signin_btn_text_dark_normal = 2130837733, common_plus_signin_btn_text_dark_focused = 2130837732, common_plus_signin_btn_text_dark_pressed = 2130837734, common_plus_signin_btn_text_dark_disabled = 2130837731, common_plus_signin_btn_text_dark = 2130837730, common_plus_signin_btn_text_light_normal = 2130837738, common_plus_signin_btn_text_light_focused = 2130837737, common_plus_signin_btn_text_light_pressed = 2130837739, common_plus_signin_btn_text_light_disabled = 2130837736, common_plus_signin_btn_text_light = 2130837735;
	}

	public final static class dimen {
	}

	public final static class color {
		public final static int common_action_bar_splitter = 2131624002;
		public static final int common_google_signin_btn_text_dark_default = 2131624003, common_google_signin_btn_text_dark_focused = 2131624005, common_google_signin_btn_text_dark_disabled = 2131624004, common_google_signin_btn_text_dark_pressed = 2131624006;
		public static final int common_google_signin_btn_text_dark = 2131624137, common_google_signin_btn_text_light = 2131624138, common_plus_signin_btn_text_dark = 2131624139, common_plus_signin_btn_text_light = 2131624140;
		public static final int common_google_signin_btn_text_light_default = 2131624007, common_google_signin_btn_text_light_disabled = 2131624008, common_google_signin_btn_text_light_focused = 2131624009, common_google_signin_btn_text_light_pressed = 2131624010, common_plus_signin_btn_text_dark_default = 2131624011, common_plus_signin_btn_text_dark_disabled = 2131624012, common_plus_signin_btn_text_dark_focused = 2131624013, common_plus_signin_btn_text_dark_pressed = 2131624014, common_plus_signin_btn_text_light_default = 2131624015, common_plus_signin_btn_text_light_disabled = 2131624016, common_plus_signin_btn_text_light_focused = 2131624017, common_plus_signin_btn_text_light_pressed = 2131624018;
	}

	public final static class attr {
		public static final int imageAspectRatioAdjust = 2130772243, imageAspectRatio = 2130772244, circleCrop = 2130772245;
		public static final int buttonSize = 2130772285, colorScheme = 2130772286, scopeUris = 2130772287;
	}

        public static final class style {}

        public static final class styleable {
		public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000000, LoadingImageView_circleCrop = 0x00000002, LoadingImageView_imageAspectRatio = 0x00000001;
		public static final int SignInButton_buttonSize = 0x00000000, SignInButton_colorScheme = 0x00000001, SignInButton_scopeUris = 0x00000002;
		public static final int[] LoadingImageView = {2130772243, 2130772244, 2130772245};
		public static final int[] SignInButton = {2130772285, 2130772286, 2130772287};
	}
}
