package com.melteno.shell.bytedance;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int age = 2131230839;
        public static int dialog_background = 2131230928;
        public static int fg_splash_view = 2131230929;
        public static int ic_disconnect = 2131230943;
        public static int ic_notification_small = 2131230952;
        public static int notification_play = 2131231269;
        public static int outline_arrow_back_ios_new_24 = 2131231274;
        public static int privacy_bg = 2131231275;
        public static int privacy_black_dot = 2131231276;
        public static int privacy_bookmark = 2131231277;
        public static int privacy_dialog_consent = 2131231278;
        public static int privacy_dialog_disagree = 2131231279;
        public static int progressbar = 2131231280;
        public static int ui_no = 2131231467;
        public static int ui_yes = 2131231472;
        public static int app_icon = 2131230851;
        public static int bg_splash_view = 2131230859;
        public static int bg_splash_static_loading = 2131230858;
        public static int bg_disconnect_button_light = 2131230855;
        public static int bg_disconnect_button_dark = 2131230854;

        private drawable() {
        }
    }

    public static final class layout {
        public static int reconnect_dialog = 2131493198;
        public static int spread_privacy_policy = 2131493220;
        public static int dialog_privacy = 2131492948;
        public static int load_view = 2131493126;
        public static int activity_splash = 2131492894;
        public static int dialog_netword_ue = 2131492947;
        public static int permissons_dialog = 2131493197;
        public static int activity_web = 2131492896;
        public static int native_ad_exit = 2131493178;
        public static int item_permission_info = 2131492954;
        public static int native_ad_x = 2131493179;
        public static int activity_splash_empty = 2131492895;
        public static int notification = 2131493181;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int app_icon = 2131623936;

        private mipmap() {
        }
    }

    public static final class style {
        public static int ProgressBarHorizontal = 2131886421;
        public static int MyCheckBox = 2131886405;
        public static int ShellBasicTheme = 2131886502;
        public static int spread_dialog = 2131887258;
        public static int alert_dialog = 2131887238;
        public static int ShellBasicTheme_Splash = 2131886503;
        public static int privacyAnimationDialog = 2131887250;

        private style() {
        }
    }

    public static final class anim {
        public static int anim_out = 2130771981;
        public static int cyc2 = 2130772014;
        public static int anim_in = 2130771980;
        public static int translate_checkbox = 2130772067;

        private anim() {
        }
    }

    public static final class attr {
        public static int backColor = 2130968642;

        private attr() {
        }
    }

    public static final class id {
        public static int tv_commit = 2131297965;
        public static int tv_cancel = 2131297964;
        public static int tv_content = 2131297966;
        public static int tipTitleView = 2131297810;
        public static int tipSummaryView = 2131297809;
        public static int topbar = 2131297823;
        public static int topGuideline = 2131297821;
        public static int titleView = 2131297814;
        public static int title = 2131297811;
        public static int splash_ad_container = 2131297711;
        public static int refreshButton = 2131297560;
        public static int rl_splash_container = 2131297589;
        public static int settingsButton = 2131297620;
        public static int progressBar = 2131297552;
        public static int privacyHintView = 2131297546;
        public static int pp_title_textview = 2131297543;
        public static int pp_main_bg = 2131297542;
        public static int pp_close_button = 2131297541;
        public static int permissionGroup = 2131297502;
        public static int notification_paddingRight = 2131297469;
        public static int notification_imageView = 2131297466;
        public static int notification_contentView = 2131297465;
        public static int notification_button = 2131297464;
        public static int no = 2131297459;
        public static int native_ad = 2131297444;
        public static int ll_splash_container = 2131297377;
        public static int itemTitleView = 2131296676;
        public static int itemSummaryView = 2131296675;
        public static int headerForeground = 2131296628;
        public static int headerBackground = 2131296627;
        public static int disconnectIcon = 2131296559;
        public static int dotView = 2131296561;
        public static int copyrightView = 2131296498;
        public static int copyrightDividingLine = 2131296497;
        public static int cancelButton = 2131296450;
        public static int bottomGuideline = 2131296408;
        public static int backView = 2131296388;
        public static int appNameView = 2131296366;
        public static int appIconView = 2131296365;
        public static int agreeCheckPanel = 2131296358;
        public static int agreeCheckBoxText = 2131296357;
        public static int agreeCheckBox = 2131296356;
        public static int agreeButton = 2131296355;
        public static int ageIconView = 2131296354;
        public static int adviceView = 2131296353;
        public static int actionBar = 2131296318;
        public static int MaskView = 2131296264;
        public static int ContentLayout = 2131296260;
        public static int yes = 2131298031;
        public static int webview = 2131298024;
        public static int webView = 2131298020;

        private id() {
        }
    }

    public static final class string {
        public static int title_user_agreement = 2131820882;
        public static int title_privacy_policy = 2131820881;
        public static int reconnect_content = 2131820825;
        public static int reconnect_agree = 2131820824;
        public static int privacy_title = 2131820823;
        public static int privacy_policy_reject = 2131820822;
        public static int privacy_policy_disagree = 2131820821;
        public static int privacy_policy_agree_first = 2131820820;
        public static int privacy_policy_agree_again = 2131820819;
        public static int privacy_policy = 2131820818;
        public static int privacy_content_permission = 2131820817;
        public static int privacy_content_again = 2131820816;
        public static int hint_privacy_protocol = 2131820655;
        public static int game_advice = 2131820652;
        public static int dlg_ok = 2131820636;
        public static int dlg_exit_title = 2131820635;
        public static int dlg_cancel = 2131820634;
        public static int disconnect_tips_title = 2131820633;
        public static int disconnect_tips_summary = 2131820632;
        public static int disconnect_tips_settings = 2131820631;
        public static int disconnect_tips_refresh = 2131820630;
        public static int copyright = 2131820623;
        public static int app_name = 2131820581;
        public static int action_user_agreement = 2131820572;
        public static int action_privacy_policy = 2131820571;
        public static int agree_privacy_protocol = 2131820573;
        public static int default_notification_channel_name = 2131820627;
        public static int default_notification_channel_id = 2131820626;
        public static int ic_color_notification_small = 2131820656;

        private string() {
        }
    }

    public static final class styleable {
        public static int[] SplashWidget = {2130968642};
        public static int SplashWidget_backColor = 0;

        private styleable() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2132017154;

        private xml() {
        }
    }
}
