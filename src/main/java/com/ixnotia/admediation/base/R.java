package com.ixnotia.admediation.base;

public final class R {
    private R() {
    }

    public static final class array {
        public static int autosize_text = 2130903040;

        private array() {
        }
    }

    public static final class id {
        public static int content_text = 2131296491;
        public static int content_title = 2131296492;
        public static int native_cat_container = 2131297445;
        public static int ppWebView = 2131297540;
        public static int pp_close_button = 2131297541;
        public static int pp_main_bg = 2131297542;
        public static int pp_title_textview = 2131297543;
        public static int topbar = 2131297823;
        public static int tp_ad_choices_container = 2131297826;
        public static int tp_ll_ad_choices = 2131297893;
        public static int tp_ll_nativebanner = 2131297894;
        public static int tp_mopub_native_main_image = 2131297897;
        public static int tp_native_ad_choice = 2131297898;
        public static int tp_native_cta_btn = 2131297899;
        public static int tp_native_icon_image = 2131297900;
        public static int tp_native_main_image = 2131297901;
        public static int tp_native_star = 2131297902;
        public static int tp_native_text = 2131297903;
        public static int tp_native_title = 2131297904;
        public static int tp_star_container = 2131297912;
        public static int tp_star_score = 2131297913;

        private id() {
        }
    }

    public static final class drawable {
        public static int alertdialog_single_selector = 2131230840;
        public static int bg_native_ad_action_icon = 2131230857;
        public static int consent_background = 2131230894;
        public static int consent_background_gray = 2131230895;
        public static int consent_background_white = 2131230896;
        public static int native_ad_outline_close_24 = 2131231256;
        public static int native_ad_outline_info_24 = 2131231257;
        public static int native_button_rounded_corners_shape = 2131231258;

        private drawable() {
        }
    }

    public static final class layout {
        public static int consent = 2131492911;
        public static int dg_native_ad_bottom_tp = 2131492942;
        public static int dg_native_ad_inner_tp_grid = 2131492943;
        public static int dg_native_ad_inner_tp_horizontal = 2131492944;
        public static int dg_native_ad_inner_tp_vertical = 2131492945;
        public static int dg_spread_privacy_policy = 2131492946;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131820581;
        public static int consent_ok = 2131820618;
        public static int consent_pp = 2131820619;
        public static int consent_terms = 2131820620;
        public static int consent_text = 2131820621;
        public static int consent_title = 2131820622;
        public static int des_img = 2131820628;
        public static int privacy_policy = 2131820818;
        public static int terms_of_service = 2131820878;

        private string() {
        }
    }

    public static final class style {
        public static int consent_dialog = 2131887243;
        public static int spread_dialog = 2131887258;

        private style() {
        }
    }
}
