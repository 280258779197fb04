package com.google.android.gms.crash.impl;

public final class R {
    public static final class attr {
        public static final int buttonSize = 0x7f01013d;
        public static final int circleCrop = 0x7f010115;
        public static final int colorScheme = 0x7f01013e;
        public static final int imageAspectRatio = 0x7f010114;
        public static final int imageAspectRatioAdjust = 0x7f010113;
        public static final int scopeUris = 0x7f01013f;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 0x7f0e0042;
        public static final int common_google_signin_btn_text_dark = 0x7f0e00c9;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0e0043;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0e0044;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0e0045;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0e0046;
        public static final int common_google_signin_btn_text_light = 0x7f0e00ca;
        public static final int common_google_signin_btn_text_light_default = 0x7f0e0047;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0e0048;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0e0049;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0e004a;
        public static final int common_plus_signin_btn_text_dark = 0x7f0e00cb;
        public static final int common_plus_signin_btn_text_dark_default = 0x7f0e004b;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0e004c;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f0e004d;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0e004e;
        public static final int common_plus_signin_btn_text_light = 0x7f0e00cc;
        public static final int common_plus_signin_btn_text_light_default = 0x7f0e004f;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f0e0050;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f0e0051;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f0e0052;
    }

    public static final class dimen {
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f0200c2;
        public static final int common_google_signin_btn_icon_dark = 0x7f0200c3;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f0200c4;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f0200c5;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f0200c6;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f0200c7;
        public static final int common_google_signin_btn_icon_light = 0x7f0200c8;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f0200c9;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f0200ca;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f0200cb;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f0200cc;
        public static final int common_google_signin_btn_text_dark = 0x7f0200cd;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0200ce;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0200cf;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f0200d0;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0200d1;
        public static final int common_google_signin_btn_text_light = 0x7f0200d2;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0200d3;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0200d4;
        public static final int common_google_signin_btn_text_light_normal = 0x7f0200d5;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0200d6;
        public static final int common_ic_googleplayservices = 0x7f0200d7;
        public static final int common_plus_signin_btn_icon_dark = 0x7f0200d8;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f0200d9;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f0200da;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f0200db;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f0200dc;
        public static final int common_plus_signin_btn_icon_light = 0x7f0200dd;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f0200de;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f0200df;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f0200e0;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f0200e1;
        public static final int common_plus_signin_btn_text_dark = 0x7f0200e2;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0200e3;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f0200e4;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f0200e5;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0200e6;
        public static final int common_plus_signin_btn_text_light = 0x7f0200e7;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f0200e8;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f0200e9;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f0200ea;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f0200eb;
    }

    public static final class id {
        public static final int adjust_height = 0x7f0f0042;
        public static final int adjust_width = 0x7f0f0043;
        public static final int auto = 0x7f0f004f;
        public static final int crash_reporting_present = 0x7f0f0007;
        public static final int dark = 0x7f0f0050;
        public static final int icon_only = 0x7f0f004c;
        public static final int light = 0x7f0f0051;
        public static final int none = 0x7f0f0025;
        public static final int normal = 0x7f0f0020;
        public static final int standard = 0x7f0f004d;
        public static final int wide = 0x7f0f004e;
        public static final int wrap_content = 0x7f0f002f;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0a000c;
    }

    public static final class layout {
    }

    public static final class raw {
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f080260;
        public static final int auth_google_play_services_client_google_display_name = 0x7f080261;
        public static final int common_google_play_services_api_unavailable_text = 0x7f080023;
        public static final int common_google_play_services_enable_button = 0x7f080024;
        public static final int common_google_play_services_enable_text = 0x7f080025;
        public static final int common_google_play_services_enable_title = 0x7f080026;
        public static final int common_google_play_services_install_button = 0x7f080027;
        public static final int common_google_play_services_install_text_phone = 0x7f080028;
        public static final int common_google_play_services_install_text_tablet = 0x7f080029;
        public static final int common_google_play_services_install_title = 0x7f08002a;
        public static final int common_google_play_services_invalid_account_text = 0x7f08002b;
        public static final int common_google_play_services_invalid_account_title = 0x7f08002c;
        public static final int common_google_play_services_network_error_text = 0x7f08002d;
        public static final int common_google_play_services_network_error_title = 0x7f08002e;
        public static final int common_google_play_services_notification_ticker = 0x7f08002f;
        public static final int common_google_play_services_resolution_required_text = 0x7f080030;
        public static final int common_google_play_services_resolution_required_title = 0x7f080031;
        public static final int common_google_play_services_restricted_profile_text = 0x7f080032;
        public static final int common_google_play_services_restricted_profile_title = 0x7f080033;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f080034;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f080035;
        public static final int common_google_play_services_unknown_issue = 0x7f080036;
        public static final int common_google_play_services_unsupported_text = 0x7f080037;
        public static final int common_google_play_services_unsupported_title = 0x7f080038;
        public static final int common_google_play_services_update_button = 0x7f080039;
        public static final int common_google_play_services_update_text = 0x7f08003a;
        public static final int common_google_play_services_update_title = 0x7f08003b;
        public static final int common_google_play_services_updating_text = 0x7f08003c;
        public static final int common_google_play_services_updating_title = 0x7f08003d;
        public static final int common_google_play_services_wear_update_text = 0x7f08003e;
        public static final int common_open_on_phone = 0x7f08003f;
        public static final int common_signin_button_text = 0x7f080040;
        public static final int common_signin_button_text_long = 0x7f080041;
        public static final int pre_release_do_not_ship = 0x7f080290;
    }

    public static final class style {
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {0x7f010113, 0x7f010114, 0x7f010115};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = {0x7f01013d, 0x7f01013e, 0x7f01013f};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
