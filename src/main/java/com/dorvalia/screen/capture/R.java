package com.dorvalia.screen.capture;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int anim_menu = 2130771982;

        private anim() {
        }
    }

    public static final class array {
      public static int http_help_str = 2130903040;
      public static int menu_res = 2130903041;
      public static int menu_str = 2130903042;

        private array() {
        }
    }

    public static final class attr {
      public static int animTime = 2130968624;
      public static int antiAlias = 2130968630;
      public static int arcColor1 = 2130968633;
      public static int arcColor2 = 2130968634;
      public static int arcColor3 = 2130968635;
      public static int arcColors = 2130968636;
      public static int arcWidth = 2130968638;
      public static int bar_width = 2130968678;
      public static int bgArcColor = 2130968694;
      public static int bgArcWidth = 2130968695;
      public static int bg_color = 2130968696;
      public static int blurRadius = 2130968698;
      public static int downsampleFactor = 2130968968;
      public static int hint = 2130969120;
      public static int hintColor = 2130969122;
      public static int hintSize = 2130969124;
      public static int maxValue = 2130969362;
      public static int overlayColor = 2130969451;
      public static int precision = 2130969485;
      public static int progress_color = 2130969493;
      public static int second_wave_color = 2130969541;
      public static int startAngle = 2130969597;
      public static int start_angle = 2130969605;
      public static int strokeBackground = 2130969618;
      public static int strokeHeight = 2130969620;
      public static int strokeLength = 2130969621;
      public static int strokePadding = 2130969622;
      public static int strokeWidth = 2130969623;
      public static int sweepAngle = 2130969639;
      public static int sweep_angle = 2130969640;
      public static int textOffsetPercentInRadius = 2130969735;
      public static int unit = 2130969829;
      public static int unitColor = 2130969830;
      public static int unitSize = 2130969831;
      public static int value = 2130969836;
      public static int valueColor = 2130969837;
      public static int valueSize = 2130969838;
      public static int wave_bg_color = 2130969856;
      public static int wave_border_color = 2130969857;
      public static int wave_color = 2130969858;
      public static int wave_height = 2130969859;
      public static int wave_width = 2130969860;

        private attr() {
        }
    }

    public static final class color {
      public static int black = 2131099681;
      public static int black_transparent_60 = 2131099682;
      public static int black_transparent_80 = 2131099683;
      public static int blue = 2131099684;
      public static int blue_light = 2131099685;
      public static int blue_light2 = 2131099686;
      public static int blue_light3 = 2131099687;
      public static int calender_span = 2131099696;
      public static int colorAccent = 2131099703;
      public static int colorPrimary = 2131099704;
      public static int colorPrimaryDark = 2131099705;
      public static int gray = 2131099753;
      public static int gray_dark = 2131099754;
      public static int gray_light = 2131099755;
      public static int gray_light2 = 2131099756;
      public static int gray_light3 = 2131099757;
      public static int green = 2131099758;
      public static int green_light = 2131099759;
      public static int green_light2 = 2131099760;
      public static int main_style_color = 2131100175;
      public static int main_style_color_light = 2131100176;
      public static int main_text_color = 2131100177;
      public static int main_text_color2 = 2131100178;
      public static int main_text_color_light = 2131100179;
      public static int orange = 2131100393;
      public static int orange_light = 2131100394;
      public static int orange_light2 = 2131100395;
      public static int purple = 2131100404;
      public static int purple_light = 2131100405;
      public static int red = 2131100406;
      public static int red_light = 2131100407;
      public static int temp_process1 = 2131100421;
      public static int temp_process2 = 2131100422;
      public static int temp_process3 = 2131100423;
      public static int trans_line_shadow1 = 2131100426;
      public static int trans_line_shadow2 = 2131100427;
      public static int transparent = 2131100428;
      public static int wheel_light = 2131100431;
      public static int wheel_light2 = 2131100432;
      public static int white = 2131100433;
      public static int white_trans_60 = 2131100434;
      public static int yellow = 2131100435;
      public static int yellow_light = 2131100436;
      public static int yellow_light2 = 2131100437;

        private color() {
        }
    }

    public static final class drawable {
      public static int bg_btn_menu = 2131230843;
      public static int bg_corner_gray_20 = 2131230846;
      public static int bg_corner_gray_light_10 = 2131230847;
      public static int bg_float_authorize = 2131230853;
      public static int bg_http_help = 2131230854;
      public static int bg_main_history = 2131230855;
      public static int bg_photo_pick = 2131230856;
      public static int bg_photo_pick_select = 2131230857;
      public static int bg_rv_cal_white = 2131230858;
      public static int bg_seek_bar = 2131230859;
      public static int bg_seek_bar_joint = 2131230860;
      public static int bg_seek_bar_thumb = 2131230861;
      public static int bg_seek_bar_thumb_joint = 2131230862;
      public static int bg_tag_view = 2131230863;
      public static int bg_thumb_off_ios = 2131230864;
      public static int bg_thumb_on_ios = 2131230865;
      public static int bg_view_photo_dot_line = 2131230866;
      public static int bg_window_float_ball = 2131230867;
      public static int bg_window_float_ball_left = 2131230868;
      public static int bg_window_float_ball_right = 2131230869;
      public static int ic_close = 2131230899;
      public static int ic_close_white = 2131230900;
      public static int ic_float_ball = 2131230902;
      public static int ic_home = 2131230903;
      public static int ic_icon_down = 2131230904;
      public static int ic_icon_up = 2131230905;
      public static int ic_launcher_background = 2131230907;
      public static int ic_logo = 2131230908;
      public static int ic_logo_light = 2131230909;
      public static int ic_logo_notification = 2131230910;
      public static int ic_logo_single = 2131230911;
      public static int ic_logo_title = 2131230912;
      public static int ic_loop = 2131230913;
      public static int ic_menu_float = 2131230917;
      public static int ic_menu_script = 2131230918;
      public static int ic_menu_solution = 2131230919;
      public static int ic_menu_timer = 2131230920;
      public static int ic_menu_www = 2131230921;
      public static int ic_next_black = 2131230926;
      public static int ic_next_white = 2131230927;
      public static int ic_notification_close_float = 2131230928;
      public static int ic_notification_home = 2131230929;
      public static int ic_notification_screen_shot = 2131230930;
      public static int ic_notification_show_float = 2131230931;
      public static int ic_process_dialogue = 2131230933;
      public static int ic_refresh = 2131230934;
      public static int ic_setting = 2131230936;
      public static int ic_setting_about = 2131230937;
      public static int ic_setting_feedback = 2131230938;
      public static int ic_setting_rate = 2131230939;
      public static int ic_share = 2131230940;
      public static int ic_stop = 2131230941;
      public static int selector_btn = 2131231022;
      public static int selector_photo_pick_index = 2131231025;
      public static int selector_scroll_shot_btn = 2131231026;
      public static int selector_switch_ios = 2131231027;
      public static int selector_switch_track = 2131231028;
      public static int sp_logo = 2131231033;
      public static int track_off = 2131231037;
      public static int track_on = 2131231038;

        private drawable() {
        }
    }

    public static final class id {
      public static int btn_dw_agree = 2131296359;
      public static int btn_dw_refuse = 2131296360;
      public static int cb_dw = 2131296368;
      public static int container = 2131296394;
      public static int edAddress = 2131296445;
      public static int global_screenshot = 2131296477;
      public static int global_screenshot_background = 2131296478;
      public static int global_screenshot_flash = 2131296479;
      public static int icp = 2131296495;
      public static int itName = 2131296508;
      public static int ivBack = 2131296511;
      public static int ivBg = 2131296512;
      public static int ivClear = 2131296513;
      public static int ivFloat = 2131296515;
      public static int ivHome = 2131296516;
      public static int ivImg = 2131296517;
      public static int ivLogo = 2131296518;
      public static int ivLoop = 2131296519;
      public static int ivRightIcon = 2131296520;
      public static int ivScreenCut = 2131296521;
      public static int iv_vrr_close = 2131296522;
      public static int llAbout = 2131296536;
      public static int llAll = 2131296537;
      public static int llChangeLoop = 2131296538;
      public static int llFeedBack = 2131296540;
      public static int llHistory = 2131296541;
      public static int llHome = 2131296542;
      public static int llLoop = 2131296543;
      public static int llNext = 2131296544;
      public static int llPics = 2131296545;
      public static int llRate = 2131296547;
      public static int llSave = 2131296548;
      public static int llScroll = 2131296549;
      public static int llSeekBar = 2131296550;
      public static int llShare = 2131296551;
      public static int ll_dw_bottom = 2131296552;
      public static int ll_dw_checkbox = 2131296553;
      public static int rivPhoto = 2131296685;
      public static int rlAll = 2131296686;
      public static int rlBall = 2131296687;
      public static int rlFloat = 2131296689;
      public static int rlFloatAuto = 2131296690;
      public static int rlHome = 2131296691;
      public static int rlInterval = 2131296692;
      public static int rlLogo = 2131296693;
      public static int rlPhoto = 2131296694;
      public static int rlPics = 2131296695;
      public static int rlPreview = 2131296696;
      public static int rlScale = 2131296697;
      public static int rlScreenCut = 2131296698;
      public static int rlShake = 2131296699;
      public static int rlShock = 2131296700;
      public static int rlSound = 2131296701;
      public static int rlTags = 2131296703;
      public static int rlTitleAll = 2131296704;
      public static int rlWeb = 2131296705;
      public static int rl_afa_container = 2131296706;
      public static int rl_rv_container = 2131296707;
      public static int rvHistory = 2131296710;
      public static int rvLoop = 2131296711;
      public static int rvMenu = 2131296712;
      public static int rvPhoto = 2131296713;
      public static int splash_container = 2131296770;
      public static int svImg = 2131296795;
      public static int svWeb = 2131296796;
      public static int swFloat = 2131296797;
      public static int swFloatAuto = 2131296798;
      public static int swPreview = 2131296799;
      public static int swShake = 2131296800;
      public static int swSound = 2131296801;
      public static int swVibrate = 2131296802;
      public static int tvAdd = 2131296850;
      public static int tvAgreement = 2131296851;
      public static int tvBtn = 2131296852;
      public static int tvFloat = 2131296854;
      public static int tvIndex = 2131296855;
      public static int tvInterval = 2131296856;
      public static int tvLoop = 2131296857;
      public static int tvNormalTitle = 2131296859;
      public static int tvNotice = 2131296860;
      public static int tvPick = 2131296861;
      public static int tvRightText = 2131296862;
      public static int tvSeekBarMax = 2131296863;
      public static int tvSeekBarMin = 2131296864;
      public static int tvSeekBarTitle = 2131296865;
      public static int tvTag = 2131296866;
      public static int tvTitle = 2131296867;
      public static int tv_dw_content = 2131296868;
      public static int tv_dw_notice = 2131296869;
      public static int tv_dw_title = 2131296870;
      public static int vBorder = 2131296884;
      public static int vBottomIcon = 2131296885;
      public static int vImg = 2131296886;
      public static int vPhoto = 2131296887;
      public static int vPic = 2131296888;
      public static int vProcessBar = 2131296889;
      public static int vScale = 2131296890;
      public static int vSeekBar = 2131296891;
      public static int vSeekBarVertical = 2131296892;
      public static int vSplash = 2131296894;
      public static int vTag = 2131296895;
      public static int vTopIcon = 2131296896;
      public static int vTopSpan = 2131296897;
      public static int vWeb = 2131296898;
      public static int wbReport = 2131296909;

        private id() {
        }
    }

    public static final class layout {
      public static int activity_capture_permission = 2131492893;
      public static int activity_fetch_ad = 2131492894;
      public static int activity_launch = 2131492896;
      public static int activity_main = 2131492897;
      public static int activity_pic_dialogue = 2131492898;
      public static int activity_pic_joint = 2131492899;
      public static int activity_pic_loop = 2131492900;
      public static int activity_pic_picker = 2131492901;
      public static int activity_pic_result = 2131492902;
      public static int activity_setting = 2131492904;
      public static int activity_web_no_scroll = 2131492907;
      public static int activity_web_shot = 2131492908;
      public static int activity_web_shot_preview = 2131492909;
      public static int dialog_welcome = 2131492933;
      public static int item_history = 2131492935;
      public static int item_history_web = 2131492936;
      public static int item_http_tag = 2131492937;
      public static int item_main_menu = 2131492938;
      public static int item_main_menu_empty = 2131492939;
      public static int item_photo = 2131492940;
      public static int item_photo_camera = 2131492941;
      public static int item_pic_loop = 2131492942;
      public static int view_animation_screenshot = 2131493012;
      public static int view_bottom_bar_joint = 2131493013;
      public static int view_bottom_bar_pick = 2131493014;
      public static int view_bottom_bar_result = 2131493015;
      public static int view_bottom_pic_preview = 2131493016;
      public static int view_float_ball = 2131493018;
      public static int view_http_help = 2131493019;
      public static int view_photo = 2131493020;
      public static int view_pic_dialogue = 2131493021;
      public static int view_pic_joint = 2131493022;
      public static int view_remote_record = 2131493023;
      public static int view_splash = 2131493024;
      public static int view_title_bar = 2131493025;
      public static int view_title_bar2 = 2131493026;

        private layout() {
        }
    }

    public static final class raw {
      public static int v_camera = 2131689472;

        private raw() {
        }
    }

    public static final class string {
      public static int agreement_dialog1 = 2131755038;
      public static int agreement_dialog2 = 2131755039;
      public static int agreement_private = 2131755040;
      public static int agreement_service = 2131755041;
      public static int agreement_str1 = 2131755042;
      public static int agreement_str2 = 2131755043;
      public static int agreement_str3 = 2131755044;
      public static int app_name = 2131755046;
      public static int app_name_sc = 2131755047;
      public static int menu_empty = 2131755142;
      public static int web_shot_start = 2131755256;
      public static int web_shot_stop = 2131755257;
      public static int welcome_dialog_notice = 2131755258;
      public static int welcome_dialog_notice1 = 2131755259;

        private string() {
        }
    }

    public static final class style {
      public static int AppTheme = 2131820554;
      public static int DarkFullScreenDialog = 2131820830;
      public static int DialogAddAnimation = 2131820832;
      public static int DialogAddAnimation2 = 2131820833;
      public static int DialogFadeStyle = 2131820835;
      public static int TranslucentTheme = 2131821281;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] BatteryWaveView = {
                R.attr.second_wave_color, R.attr.wave_bg_color, R.attr.wave_border_color, R.attr.wave_color,
                R.attr.wave_height, R.attr.wave_width
        };
        public static int[] CircleBarView = {
                R.attr.bar_width, R.attr.bg_color, R.attr.progress_color, R.attr.start_angle, R.attr.sweep_angle
        };
        public static int BatteryWaveView_second_wave_color = 0;
        public static int BatteryWaveView_wave_bg_color = 1;
        public static int BatteryWaveView_wave_border_color = 2;
        public static int BatteryWaveView_wave_color = 3;
        public static int BatteryWaveView_wave_height = 4;
        public static int BatteryWaveView_wave_width = 5;
        public static int CircleBarView_bar_width = 0;
        public static int CircleBarView_bg_color = 1;
        public static int CircleBarView_progress_color = 2;
        public static int CircleBarView_start_angle = 3;
        public static int CircleBarView_sweep_angle = 4;
        public static int[] CircleProgressBar = {
                R.attr.animTime, R.attr.antiAlias, R.attr.arcColors, R.attr.arcWidth, R.attr.bgArcColor,
                R.attr.bgArcWidth, R.attr.hint, R.attr.hintColor, R.attr.hintSize, R.attr.maxValue,
                R.attr.precision, R.attr.startAngle, R.attr.sweepAngle, R.attr.textOffsetPercentInRadius,
                R.attr.unit, R.attr.unitColor, R.attr.unitSize, R.attr.value, R.attr.valueColor,
                R.attr.valueSize
        };
        public static int CircleProgressBar_animTime = 0;
        public static int CircleProgressBar_antiAlias = 1;
        public static int CircleProgressBar_arcColors = 2;
        public static int CircleProgressBar_arcWidth = 3;
        public static int CircleProgressBar_bgArcColor = 4;
        public static int CircleProgressBar_bgArcWidth = 5;
        public static int CircleProgressBar_hint = 6;
        public static int CircleProgressBar_hintColor = 7;
        public static int CircleProgressBar_hintSize = 8;
        public static int CircleProgressBar_maxValue = 9;
        public static int CircleProgressBar_precision = 10;
        public static int CircleProgressBar_startAngle = 11;
        public static int CircleProgressBar_sweepAngle = 12;
        public static int CircleProgressBar_textOffsetPercentInRadius = 13;
        public static int CircleProgressBar_unit = 14;
        public static int CircleProgressBar_unitColor = 15;
        public static int CircleProgressBar_unitSize = 16;
        public static int CircleProgressBar_value = 17;
        public static int CircleProgressBar_valueColor = 18;
        public static int CircleProgressBar_valueSize = 19;
        public static int[] CodeEditText = {
                R.attr.strokeBackground, R.attr.strokeHeight, R.attr.strokeLength, R.attr.strokePadding,
                R.attr.strokeWidth
        };
        public static int CodeEditText_strokeBackground = 0;
        public static int CodeEditText_strokeHeight = 1;
        public static int CodeEditText_strokeLength = 2;
        public static int CodeEditText_strokePadding = 3;
        public static int CodeEditText_strokeWidth = 4;
        public static int[] PxBlurringView = {
                R.attr.blurRadius, R.attr.downsampleFactor, R.attr.overlayColor
        };
        public static int PxBlurringView_blurRadius = 0;
        public static int PxBlurringView_downsampleFactor = 1;
        public static int PxBlurringView_overlayColor = 2;

        private styleable() {
        }
    }

    public static final class xml {
      public static int file_provider_paths = 2131951616;
      public static int network_security_config = 2131951617;

        private xml() {
        }
    }
}
