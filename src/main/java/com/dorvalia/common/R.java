package com.dorvalia.common;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int alpha_in = 2130771980;
        public static int alpha_out = 2130771981;
        public static int bottom_in = 2130771983;
        public static int bottom_out = 2130771984;
        public static int dialog_add_in = 2130772001;
        public static int dialog_add_in2 = 2130772002;
        public static int dialog_add_out = 2130772003;
        public static int fade_in = 2130772005;
        public static int fade_out = 2130772006;
        public static int left_in = 2130772008;
        public static int left_out = 2130772009;
        public static int main_trans_icon_alpha = 2130772020;
        public static int right_in = 2130772027;
        public static int right_out = 2130772028;
        public static int title_translate = 2130772029;
    }

    public static final class array {
        private array() {}

        public static int week = 2130903043;
        public static int week2 = 2130903044;
        public static int week3 = 2130903045;
    }

    public static final class attr {
        private attr() {}

        public static int img = 2130969148;
        public static int imgHeight = 2130969149;
        public static int imgHeightRight = 2130969150;
        public static int imgRight = 2130969151;
        public static int imgRightMarginLeft = 2130969152;
        public static int imgRightShow = 2130969153;
        public static int imgWidth = 2130969154;
        public static int imgWidthRight = 2130969155;
        public static int max_select = 2130969365;
        public static int mhsv_max_height = 2130969371;
        public static int riv_border_color = 2130969517;
        public static int riv_border_width = 2130969518;
        public static int riv_corner_radius = 2130969519;
        public static int riv_corner_radius_bottom_left = 2130969520;
        public static int riv_corner_radius_bottom_right = 2130969521;
        public static int riv_corner_radius_top_left = 2130969522;
        public static int riv_corner_radius_top_right = 2130969523;
        public static int riv_mutate_background = 2130969524;
        public static int riv_oval = 2130969525;
        public static int riv_tile_mode = 2130969526;
        public static int riv_tile_mode_x = 2130969527;
        public static int riv_tile_mode_y = 2130969528;
        public static int tag_gravity = 2130969674;
        public static int txt = 2130969820;
        public static int txtBig = 2130969821;
        public static int txtColorBtn = 2130969822;
        public static int txtColorRight = 2130969823;
        public static int txtMargin = 2130969824;
        public static int txtRight = 2130969825;
        public static int txtSizeBtn = 2130969826;
        public static int txtSizeRight = 2130969827;
        public static int txtSmall = 2130969828;
    }

    public static final class color {
        private color() {}

        public static int black = 2131099681;
        public static int dialog_add = 2131099744;
        public static int gray = 2131099753;
        public static int gray_dark = 2131099754;
        public static int gray_light = 2131099755;
        public static int gray_light2 = 2131099756;
        public static int gray_light3 = 2131099757;
        public static int main_text_color = 2131100177;
        public static int selector_fragment_txt_switch = 2131100414;
        public static int wheel_dark = 2131100429;
        public static int wheel_dark2 = 2131100430;
        public static int wheel_light = 2131100431;
        public static int wheel_light2 = 2131100432;
        public static int white = 2131100433;
    }

    public static final class drawable {
        private drawable() {}

        public static int bg_border_gray_20 = 2131230841;
        public static int bg_border_gray_white_10 = 2131230842;
        public static int bg_circle_white = 2131230844;
        public static int bg_corner_gray_10 = 2131230845;
        public static int bg_corner_white_10 = 2131230848;
        public static int bg_corner_white_20 = 2131230849;
        public static int bg_corner_white_30 = 2131230850;
        public static int bg_corner_white_40 = 2131230851;
        public static int bg_dialog_loading = 2131230852;
        public static int default_img_9 = 2131230878;
        public static int ic_back = 2131230889;
        public static int ic_back_light = 2131230890;
        public static int ic_close = 2131230899;
        public static int ic_edit_close = 2131230901;
        public static int ic_play = 2131230932;
        public static int selector_clear_edit_del = 2131231023;
        public static int selector_fragment_tab = 2131231024;
        public static int wheel_bg = 2131231040;
        public static int wheel_date_bg = 2131231041;
        public static int wheel_date_val = 2131231042;
        public static int wheel_val = 2131231043;
    }

    public static final class id {
        private id() {}

        public static int cbNotice = 2131296366;
        public static int cbTxt = 2131296367;
        public static int cdt_ll = 2131296369;
        public static int cdt_txt = 2131296370;
        public static int cdt_view = 2131296371;
        public static int center = 2131296372;
        public static int clamp = 2131296384;
        public static int dia_msg = 2131296419;
        public static int dia_msg2 = 2131296420;
        public static int dia_msg_scroll = 2131296421;
        public static int dia_ok = 2131296422;
        public static int dia_title = 2131296423;
        public static int ivBack = 2131296511;
        public static int ivClose = 2131296514;
        public static int ivImg = 2131296517;
        public static int ivRightIcon = 2131296520;
        public static int left = 2131296528;
        public static int llCheck = 2131296539;
        public static int llProcess = 2131296546;
        public static int mAdContainer = 2131296555;
        public static int main_tab_img = 2131296556;
        public static int main_tab_img_right = 2131296557;
        public static int main_tab_txt = 2131296558;
        public static int mirror = 2131296587;
        public static int pIcon = 2131296644;
        public static int pd_cancel = 2131296656;
        public static int pd_choose_local = 2131296657;
        public static int pd_take_photo = 2131296658;
        public static int repeat = 2131296679;
        public static int right = 2131296681;
        public static int rlAll = 2131296686;
        public static int rlDialog = 2131296688;
        public static int rlTabImg = 2131296702;
        public static int rlTitleAll = 2131296704;
        public static int rvMenu = 2131296712;
        public static int statusbarutil_fake_status_bar_view = 2131296788;
        public static int statusbarutil_translucent_view = 2131296789;
        public static int tempValue = 2131296817;
        public static int tvCancel = 2131296853;
        public static int tvMenu = 2131296858;
        public static int tvNormalTitle = 2131296859;
        public static int tvNotice = 2131296860;
        public static int tvRightText = 2131296862;
        public static int vSpan = 2131296893;
        public static int wb = 2131296908;
        public static int wbReport = 2131296909;
        public static int wheelDate = 2131296911;
        public static int wheelMonth = 2131296912;
        public static int wheelStr = 2131296913;
        public static int wheelTime = 2131296914;
        public static int wheelYear = 2131296915;
    }

    public static final class layout {
        private layout() {}

        public static int activity_web = 2131492905;
        public static int activity_web_x5 = 2131492910;
        public static int customer_fragment_tab = 2131492912;
        public static int customer_main_tab = 2131492913;
        public static int dialog_common = 2131492929;
        public static int dialog_loading = 2131492930;
        public static int dialog_menu = 2131492931;
        public static int dialog_self_photo = 2131492932;
        public static int item_dialog_menu = 2131492934;
        public static int item_wheel = 2131492943;
        public static int view_date_time_choose = 2131493017;
        public static int view_title_bar = 2131493025;
    }

    public static final class string {
        private string() {}

        public static int btn_negative_str1 = 2131755056;
        public static int btn_negative_str2 = 2131755057;
        public static int btn_negative_str3 = 2131755058;
        public static int btn_negative_str4 = 2131755059;
        public static int btn_positive_str1 = 2131755060;
        public static int btn_positive_str10 = 2131755061;
        public static int btn_positive_str11 = 2131755062;
        public static int btn_positive_str2 = 2131755063;
        public static int btn_positive_str3 = 2131755064;
        public static int btn_positive_str4 = 2131755065;
        public static int btn_positive_str5 = 2131755066;
        public static int btn_positive_str6 = 2131755067;
        public static int btn_positive_str7 = 2131755068;
        public static int btn_positive_str8 = 2131755069;
        public static int btn_positive_str9 = 2131755070;
        public static int diary_add_greeting1 = 2131755086;
        public static int diary_add_greeting2 = 2131755087;
        public static int diary_add_greeting3 = 2131755088;
        public static int diary_add_greeting4 = 2131755089;
        public static int diary_add_greeting5 = 2131755090;
        public static int pattern = 2131755211;
        public static int pattern2 = 2131755212;
        public static int pattern3 = 2131755213;
        public static int pattern4 = 2131755214;
        public static int pattern5 = 2131755215;
        public static int pattern6 = 2131755216;
        public static int picture_toast1 = 2131755224;
        public static int picture_toast2 = 2131755225;
        public static int picture_toast3 = 2131755226;
        public static int picture_toast4 = 2131755227;
        public static int share_jump_wb = 2131755236;
        public static int share_jump_wx = 2131755237;
        public static int share_notice1 = 2131755238;
        public static int share_notice2 = 2131755239;
        public static int share_notice3 = 2131755240;
        public static int share_notice4 = 2131755241;
        public static int share_notice5 = 2131755242;
        public static int toast_str1 = 2131755247;
        public static int toast_str2 = 2131755248;
        public static int toast_str3 = 2131755249;
        public static int toast_str4 = 2131755250;
        public static int toast_str5 = 2131755251;
        public static int toast_str6 = 2131755252;
        public static int toast_str7 = 2131755253;
        public static int toast_str8 = 2131755254;
        public static int toast_str9 = 2131755255;
    }

    public static final class style {
        private style() {}

        public static int DarkFullScreenDialog = 2131820830;
        public static int DarkLightFullScreenDialog = 2131820831;
        public static int DialogBottomAnimation = 2131820834;
        public static int FullScreenDialog = 2131820836;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] Main_Tab_Btn = { 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969820, 2130969821, 2130969822, 2130969823, 2130969824, 2130969825, 2130969826, 2130969827, 2130969828 };
        public static int Main_Tab_Btn_img = 0;
        public static int Main_Tab_Btn_imgHeight = 1;
        public static int Main_Tab_Btn_imgHeightRight = 2;
        public static int Main_Tab_Btn_imgRight = 3;
        public static int Main_Tab_Btn_imgRightMarginLeft = 4;
        public static int Main_Tab_Btn_imgRightShow = 5;
        public static int Main_Tab_Btn_imgWidth = 6;
        public static int Main_Tab_Btn_imgWidthRight = 7;
        public static int Main_Tab_Btn_txt = 8;
        public static int Main_Tab_Btn_txtBig = 9;
        public static int Main_Tab_Btn_txtColorBtn = 10;
        public static int Main_Tab_Btn_txtColorRight = 11;
        public static int Main_Tab_Btn_txtMargin = 12;
        public static int Main_Tab_Btn_txtRight = 13;
        public static int Main_Tab_Btn_txtSizeBtn = 14;
        public static int Main_Tab_Btn_txtSizeRight = 15;
        public static int Main_Tab_Btn_txtSmall = 16;
        public static int[] MaxHeightScrollView = { 2130969371 };
        public static int MaxHeightScrollView_mhsv_max_height = 0;
        public static int[] RoundedImageView = { 16843037, 2130969517, 2130969518, 2130969519, 2130969520, 2130969521, 2130969522, 2130969523, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528 };
        public static int RoundedImageView_android_scaleType = 0;
        public static int RoundedImageView_riv_border_color = 1;
        public static int RoundedImageView_riv_border_width = 2;
        public static int RoundedImageView_riv_corner_radius = 3;
        public static int RoundedImageView_riv_corner_radius_bottom_left = 4;
        public static int RoundedImageView_riv_corner_radius_bottom_right = 5;
        public static int RoundedImageView_riv_corner_radius_top_left = 6;
        public static int RoundedImageView_riv_corner_radius_top_right = 7;
        public static int RoundedImageView_riv_mutate_background = 8;
        public static int RoundedImageView_riv_oval = 9;
        public static int RoundedImageView_riv_tile_mode = 10;
        public static int RoundedImageView_riv_tile_mode_x = 11;
        public static int RoundedImageView_riv_tile_mode_y = 12;
        public static int[] TagFlowLayout = { 2130969365, 2130969674 };
        public static int TagFlowLayout_max_select = 0;
        public static int TagFlowLayout_tag_gravity = 1;
    }
}
