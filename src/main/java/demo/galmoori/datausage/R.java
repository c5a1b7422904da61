package demo.galmoori.datausage;

public final class R {
    public static final class attr {
        public static final int action = 0x7f010005;
        public static final int adTextColor = 0x7f010001;
        public static final int adbgcolor = 0x7f010000;
        public static final int adtype = 0x7f010007;
        public static final int age = 0x7f010009;
        public static final int allowcall = 0x7f01000d;
        public static final int appcode = 0x7f010006;
        public static final int button = 0x7f010021;
        public static final int content_bg = 0x7f010016;
        public static final int content_divider = 0x7f010015;
        public static final int effect = 0x7f01000c;
        public static final int gender = 0x7f010008;
        public static final int gps = 0x7f01000b;
        public static final int item_bg = 0x7f010012;
        public static final int item_bg_default = 0x7f010013;
        public static final int keywords = 0x7f010003;
        public static final int labelColor = 0x7f010028;
        public static final int maintabactivity_bg = 0x7f010011;
        public static final int maintabactivity_maintab = 0x7f01000e;
        public static final int maintabactivity_maintab_icon = 0x7f01000f;
        public static final int maintabactivity_tab_bg = 0x7f010010;
        public static final int overlay_tab_button = 0x7f010022;
        public static final int popup_bar = 0x7f01001f;
        public static final int popup_bg = 0x7f01001c;
        public static final int popup_button = 0x7f010020;
        public static final int popup_close = 0x7f01001e;
        public static final int popup_title = 0x7f01001d;
        public static final int refreshInterval = 0x7f010004;
        public static final int reloadInterval = 0x7f01000a;
        public static final int setting_category = 0x7f01001a;
        public static final int subTextColor = 0x7f010002;
        public static final int sub_tab = 0x7f010014;
        public static final int textColor1 = 0x7f010025;
        public static final int textColor2 = 0x7f010026;
        public static final int text_content = 0x7f010019;
        public static final int text_sub = 0x7f010018;
        public static final int text_title = 0x7f010017;
        public static final int vertical_graph = 0x7f01001b;
        public static final int graphBackground = 0x7f010027;
        public static final int graphColor1 = 0x7f010023;
        public static final int graphColor2 = 0x7f010024;
        public static final int graphHeight = 0x7f010029;
    }

    public static final class drawable {
        public static final int actionbar_background = 0x7f020000;
        public static final int actionbar_btn_setting_f = 0x7f020001;
        public static final int actionbar_btn_setting_n = 0x7f020002;
        public static final int actionbar_home_button = 0x7f020003;
        public static final int actionbar_home_f = 0x7f020004;
        public static final int actionbar_home_n = 0x7f020005;
        public static final int actionbar_logo = 0x7f020006;
        public static final int actionbar_setting_button = 0x7f020007;
        // Widget
        public static final int app_widget_101 = 0x7f020008;
        public static final int app_widget_102 = 0x7f020009;
        public static final int app_widget_103 = 0x7f02000a;
        public static final int app_widget_104 = 0x7f02000b;
        public static final int app_widget_105 = 0x7f02000c;
        // Widget
        public static final int appwidget_201 = 0x7f02000d;
        public static final int appwidget_202 = 0x7f02000e;
        public static final int appwidget_203 = 0x7f02000f;
        public static final int appwidget_204 = 0x7f020010;
        // Widget
        public static final int appwidget_bottom = 0x7f020011;
        public static final int appwidget_configure_button = 0x7f020012;
        public static final int appwidget_middle = 0x7f020013;
        // Widget
        public static final int appwidget_middle_1 = 0x7f020014;
        public static final int appwidget_middle_2 = 0x7f020015;
        public static final int appwidget_middle_3 = 0x7f020016;
        public static final int appwidget_top = 0x7f020017;
        public static final int bg_list_p = 0x7f020018;
        public static final int bg_quick = 0x7f020019;
        public static final int bg_w1_1 = 0x7f02001a;
        public static final int btn_al_f = 0x7f02001b;
        public static final int btn_al_n = 0x7f02001c;
        public static final int btn_call_f = 0x7f02001d;
        public static final int btn_call_n = 0x7f02001e;
        public static final int btn_changetheme_f = 0x7f02001f;
        public static final int btn_changetheme_n = 0x7f020020;
        public static final int btn_checkbox_c = 0x7f020021;
        public static final int btn_checkbox_n = 0x7f020022;
        public static final int btn_checkbox_n2 = 0x7f020023;
        public static final int btn_close_n = 0x7f020024;
        public static final int btn_msg_f = 0x7f020025;
        public static final int btn_msg_n = 0x7f020026;
        public static final int btn_newnote_n = 0x7f020027;
        public static final int btn_popup_n = 0x7f020028;
        public static final int btn_radio_f = 0x7f020029;
        public static final int btn_radio_n = 0x7f02002a;
        public static final int btn_reportspam_n = 0x7f02002b;
        public static final int btn_ring_f = 0x7f02002c;
        public static final int btn_ring_n = 0x7f02002d;
        public static final int btn_search_x_n = 0x7f02002e;
        public static final int btn_setting_f = 0x7f02002f;
        public static final int btn_setting_f2 = 0x7f020030;
        public static final int btn_setting_n = 0x7f020031;
        public static final int btn_ting_f = 0x7f020032;
        public static final int btn_ting_n = 0x7f020033;
        public static final int btn_viewnotes_n = 0x7f020034;
        public static final int btn_wibro_f = 0x7f020035;
        public static final int btn_wibro_n = 0x7f020036;
        public static final int checkbox_lock = 0x7f020037;
        public static final int cloud = 0x7f020038;
        public static final int color_button_disabled_lightgray = 0x7f020039;
        public static final int color_button_lightgray = 0x7f02003a;
        public static final int content_divider = 0x7f02003b;
        public static final int divider_horizontal = 0x7f02003c;
        public static final int divider_vertical = 0x7f02003d;
        public static final int empty_icon = 0x7f02003e;
        public static final int home = 0x7f02003f;
        // Graph
        public static final int horizontal_graph_blue = 0x7f020040;
        public static final int horizontal_graph_green = 0x7f020041;
        public static final int horizontal_graph_red = 0x7f020042;

        public static final int ic_accept = 0x7f020043;
        public static final int ic_add = 0x7f020044;
        public static final int ic_launcher = 0x7f020045;
        public static final int ic_list_more = 0x7f020046;
        public static final int ic_list_more_selected = 0x7f020047;
        public static final int ic_up = 0x7f020048;
        public static final int ico_call = 0x7f020049;
        public static final int ico_data_f = 0x7f02004a;
        public static final int ico_data_n = 0x7f02004b;
        public static final int ico_incomingcall = 0x7f02004c;
        public static final int ico_incomingsms = 0x7f02004d;
        public static final int ico_message = 0x7f02004e;
        public static final int ico_missedcall = 0x7f02004f;
        public static final int ico_outgoingcall = 0x7f020050;
        public static final int ico_outgoingsms = 0x7f020051;
        public static final int ico_phonebook = 0x7f020052;
        public static final int ico_search = 0x7f020053;
        public static final int icon = 0x7f020054;
        public static final int item_bg_normal = 0x7f020055;
        public static final int item_triangle_bg = 0x7f020056;
        public static final int item_triangle_bg_normal = 0x7f020057;
        public static final int item_triangle_bg_pressed = 0x7f020058;
        public static final int lock_lock = 0x7f020059;
        public static final int lock_unlock = 0x7f02005a;
        public static final int main_tab_bg = 0x7f02005b;

        public static final int mainactivity_maintab_setting_icon_lightgray = 0x7f02005c;
        public static final int maintabactivity_maintab_background_lightgray = 0x7f02005d;
        public static final int maintabactivity_maintab_icon_bg_lightgray = 0x7f02005e;
        public static final int maintabactivity_maintab_lightgray = 0x7f02005f;
        public static final int maintabactivity_maintab_text_lightgray = 0x7f020060;
        public static final int maintabactivity_tab_bg_lightgray = 0x7f020061;
        // Notification
        public static final int notification_black = 0x7f020062;
        public static final int notification_black_60 = 0x7f020063;
        public static final int notification_black_80 = 0x7f020064;
        public static final int notification_divider = 0x7f020065;
        public static final int notification_divider_white = 0x7f020066;

        public static final int notification_ico_mirino = 0x7f020067;
        public static final int notification_ico_mirino_white = 0x7f020068;
        // Notification
        public static final int notification_old_icocall = 0x7f020069;
        public static final int notification_old_icodata = 0x7f02006a;
        public static final int notification_old_icontitle = 0x7f02006b;
        public static final int notification_old_icosms = 0x7f02006c;
        public static final int notification_old_setting = 0x7f02006d;
        public static final int notification_old_txttitle = 0x7f02006e;
        public static final int notification_old_txtupdated = 0x7f02006f;
        public static final int notification_white = 0x7f020070;
        public static final int notification_white_60 = 0x7f020071;
        public static final int notification_white_80 = 0x7f020072;
        // Overlay Overview
        public static final int overlay_bottom_bg = 0x7f020073;
        public static final int overlay_ic_people = 0x7f020074;
        public static final int overlay_ic_phone = 0x7f020075;
        public static final int overlay_tab = 0x7f020076;
        public static final int overlay_tab_bg_f = 0x7f020077;
        public static final int overlay_tab_divider = 0x7f020078;
        public static final int overlay_tab_selected = 0x7f020079;
        public static final int overlay_top_bg = 0x7f02007a;
        public static final int overview_bg_reset = 0x7f02007b;
        public static final int overview_box = 0x7f02007c;
        public static final int overview_button_al = 0x7f02007d;
        public static final int overview_button_call = 0x7f02007e;
        public static final int overview_button_data = 0x7f02007f;
        public static final int overview_button_msg = 0x7f020080;
        public static final int overview_button_ring = 0x7f020081;
        public static final int overview_button_ting = 0x7f020082;
        public static final int overview_button_wibro = 0x7f020083;
        public static final int overview_content_holder_background = 0x7f020084;

        public static final int overview_horizontal_graph_blue = 0x7f020085;
        public static final int overview_horizontal_graph_green = 0x7f020086;
        public static final int overview_horizontal_graph_red = 0x7f020087;
        public static final int phoneusage_subtab_bg_disable_lightgray = 0x7f020088;
        public static final int phoneusage_subtab_bg_lightgray = 0x7f020089;
        public static final int phoneusage_subtab_text_lightgray = 0x7f02008a;
        public static final int popup_background = 0x7f02008b;
        public static final int popup_button_bg_lightgray = 0x7f02008c;
        public static final int popup_close_lightgray = 0x7f02008d;
        public static final int quickaction_arrow_down = 0x7f02008e;
        public static final int quickaction_arrow_up = 0x7f02008f;
        public static final int quickaction_bottom_frame = 0x7f020090;
        public static final int quickaction_slider_background = 0x7f020091;
        public static final int quickaction_slider_btn = 0x7f020092;
        public static final int quickaction_slider_btn_normal = 0x7f020093;
        public static final int quickaction_slider_btn_on = 0x7f020094;
        public static final int quickaction_slider_btn_pressed = 0x7f020095;
        public static final int quickaction_slider_btn_selected = 0x7f020096;
        public static final int quickaction_slider_grip_left = 0x7f020097;
        public static final int quickaction_slider_grip_right = 0x7f020098;
        public static final int quickaction_top_frame = 0x7f020099;
        public static final int quickcontact_drop_shadow = 0x7f02009a;
        public static final int setting_icon_lightgray = 0x7f02009b;
        public static final int start_btn_f = 0x7f02009c;
        public static final int start_btn_n = 0x7f02009d;
        public static final int start_button = 0x7f02009e;
        public static final int start_img01 = 0x7f02009f;
        public static final int start_img02 = 0x7f0200a0;
        public static final int start_img03 = 0x7f0200a1;
        public static final int start_img04 = 0x7f0200a2;
        public static final int start_line = 0x7f0200a3;
        public static final int start_loading = 0x7f0200a4;
        public static final int start_loading_rotate = 0x7f0200a5;
        public static final int start_logo = 0x7f0200a6;
        public static final int start_no1 = 0x7f0200a7;
        public static final int start_no2 = 0x7f0200a8;
        public static final int start_no3 = 0x7f0200a9;
        public static final int start_page_progress = 0x7f0200aa;
        public static final int start_paging_f = 0x7f0200ab;
        public static final int start_paging_n = 0x7f0200ac;
        public static final int start_radial_background = 0x7f0200ad;
        public static final int state_1 = 0x7f0200ae;
        public static final int state_10 = 0x7f0200af;
        public static final int state_11 = 0x7f0200b0;
        public static final int state_111 = 0x7f0200b1;
        public static final int state_1111 = 0x7f0200b2;
        public static final int state_1112 = 0x7f0200b3;
        public static final int state_1113 = 0x7f0200b4;
        public static final int state_112 = 0x7f0200b5;
        public static final int state_1121 = 0x7f0200b6;
        public static final int state_1122 = 0x7f0200b7;
        public static final int state_1123 = 0x7f0200b8;
        public static final int state_113 = 0x7f0200b9;
        public static final int state_1131 = 0x7f0200ba;
        public static final int state_1132 = 0x7f0200bb;
        public static final int state_1133 = 0x7f0200bc;
        public static final int state_12 = 0x7f0200bd;
        public static final int state_121 = 0x7f0200be;
        public static final int state_1211 = 0x7f0200bf;
        public static final int state_1212 = 0x7f0200c0;
        public static final int state_1213 = 0x7f0200c1;
        public static final int state_122 = 0x7f0200c2;
        public static final int state_1221 = 0x7f0200c3;
        public static final int state_1222 = 0x7f0200c4;
        public static final int state_1223 = 0x7f0200c5;
        public static final int state_123 = 0x7f0200c6;
        public static final int state_1231 = 0x7f0200c7;
        public static final int state_1232 = 0x7f0200c8;
        public static final int state_1233 = 0x7f0200c9;
        public static final int state_13 = 0x7f0200ca;
        public static final int state_131 = 0x7f0200cb;
        public static final int state_1311 = 0x7f0200cc;
        public static final int state_1312 = 0x7f0200cd;
        public static final int state_1313 = 0x7f0200ce;
        public static final int state_132 = 0x7f0200cf;
        public static final int state_1321 = 0x7f0200d0;
        public static final int state_1322 = 0x7f0200d1;
        public static final int state_1323 = 0x7f0200d2;
        public static final int state_133 = 0x7f0200d3;
        public static final int state_1331 = 0x7f0200d4;
        public static final int state_1332 = 0x7f0200d5;
        public static final int state_1333 = 0x7f0200d6;
        public static final int state_14 = 0x7f0200d7;
        public static final int state_15 = 0x7f0200d8;
        public static final int state_16 = 0x7f0200d9;
        public static final int state_17 = 0x7f0200da;
        public static final int state_18 = 0x7f0200db;
        public static final int state_19 = 0x7f0200dc;
        public static final int state_2 = 0x7f0200dd;
        public static final int state_20 = 0x7f0200de;
        public static final int state_21 = 0x7f0200df;
        public static final int state_211 = 0x7f0200e0;
        public static final int state_2111 = 0x7f0200e1;
        public static final int state_2112 = 0x7f0200e2;
        public static final int state_2113 = 0x7f0200e3;
        public static final int state_212 = 0x7f0200e4;
        public static final int state_2121 = 0x7f0200e5;
        public static final int state_2122 = 0x7f0200e6;
        public static final int state_2123 = 0x7f0200e7;
        public static final int state_213 = 0x7f0200e8;
        public static final int state_2131 = 0x7f0200e9;
        public static final int state_2132 = 0x7f0200ea;
        public static final int state_2133 = 0x7f0200eb;
        public static final int state_22 = 0x7f0200ec;
        public static final int state_221 = 0x7f0200ed;
        public static final int state_2211 = 0x7f0200ee;
        public static final int state_2212 = 0x7f0200ef;
        public static final int state_2213 = 0x7f0200f0;
        public static final int state_222 = 0x7f0200f1;
        public static final int state_2221 = 0x7f0200f2;
        public static final int state_2222 = 0x7f0200f3;
        public static final int state_2223 = 0x7f0200f4;
        public static final int state_223 = 0x7f0200f5;
        public static final int state_2231 = 0x7f0200f6;
        public static final int state_2232 = 0x7f0200f7;
        public static final int state_2233 = 0x7f0200f8;
        public static final int state_23 = 0x7f0200f9;
        public static final int state_231 = 0x7f0200fa;
        public static final int state_2311 = 0x7f0200fb;
        public static final int state_2312 = 0x7f0200fc;
        public static final int state_2313 = 0x7f0200fd;
        public static final int state_232 = 0x7f0200fe;
        public static final int state_2321 = 0x7f0200ff;
        public static final int state_2322 = 0x7f020100;
        public static final int state_2323 = 0x7f020101;
        public static final int state_233 = 0x7f020102;
        public static final int state_2331 = 0x7f020103;
        public static final int state_2332 = 0x7f020104;
        public static final int state_2333 = 0x7f020105;
        public static final int state_24 = 0x7f020106;
        public static final int state_25 = 0x7f020107;
        public static final int state_26 = 0x7f020108;
        public static final int state_27 = 0x7f020109;
        public static final int state_3 = 0x7f02010a;
        public static final int state_31 = 0x7f02010b;
        public static final int state_311 = 0x7f02010c;
        public static final int state_3111 = 0x7f02010d;
        public static final int state_3112 = 0x7f02010e;
        public static final int state_3113 = 0x7f02010f;
        public static final int state_312 = 0x7f020110;
        public static final int state_3121 = 0x7f020111;
        public static final int state_3122 = 0x7f020112;
        public static final int state_3123 = 0x7f020113;
        public static final int state_313 = 0x7f020114;
        public static final int state_3131 = 0x7f020115;
        public static final int state_3132 = 0x7f020116;
        public static final int state_3133 = 0x7f020117;
        public static final int state_32 = 0x7f020118;
        public static final int state_321 = 0x7f020119;
        public static final int state_3211 = 0x7f02011a;
        public static final int state_3212 = 0x7f02011b;
        public static final int state_3213 = 0x7f02011c;
        public static final int state_322 = 0x7f02011d;
        public static final int state_3221 = 0x7f02011e;
        public static final int state_3222 = 0x7f02011f;
        public static final int state_3223 = 0x7f020120;
        public static final int state_323 = 0x7f020121;
        public static final int state_3231 = 0x7f020122;
        public static final int state_3232 = 0x7f020123;
        public static final int state_3233 = 0x7f020124;
        public static final int state_33 = 0x7f020125;
        public static final int state_331 = 0x7f020126;
        public static final int state_3311 = 0x7f020127;
        public static final int state_3312 = 0x7f020128;
        public static final int state_3313 = 0x7f020129;
        public static final int state_332 = 0x7f02012a;
        public static final int state_3321 = 0x7f02012b;
        public static final int state_3322 = 0x7f02012c;
        public static final int state_3323 = 0x7f02012d;
        public static final int state_333 = 0x7f02012e;
        public static final int state_3331 = 0x7f02012f;
        public static final int state_3332 = 0x7f020130;
        public static final int state_3333 = 0x7f020131;
        public static final int textfield_default = 0x7f020132;
        public static final int x_dialog_style = 0x7f020133;
        public static final int x_item_bg = 0x7f020134;
    }

    public static final class anim {
        public static final int grow_from_bottom = 0x7f040000;
        public static final int grow_from_bottomleft_to_topright = 0x7f040001;
        public static final int grow_from_bottomright_to_topleft = 0x7f040002;
        public static final int grow_from_top = 0x7f040003;
        public static final int grow_from_topleft_to_bottomright = 0x7f040004;
        public static final int grow_from_topright_to_bottomleft = 0x7f040005;
        public static final int shrink_from_bottom = 0x7f040006;
        public static final int shrink_from_bottomleft_to_topright = 0x7f040007;
        public static final int shrink_from_bottomright_to_topleft = 0x7f040008;
        public static final int shrink_from_top = 0x7f040009;
        public static final int shrink_from_topleft_to_bottomright = 0x7f04000a;
        public static final int shrink_from_topright_to_bottomleft = 0x7f04000b;
    }

    public static final class id {
        public static final int actionbar = 0x7f09003e;
        public static final int actionbar_home = 0x7f090001;
        public static final int actionbar_logo = 0x7f090000;
        public static final int actionbar_setting = 0x7f090003;
        public static final int actionbar_title = 0x7f090002;
        public static final int ad_holder = 0x7f090006;
        public static final int arrow_down = 0x7f090085;
        public static final int arrow_up = 0x7f090081;
        public static final int button_close = 0x7f09001f;
        public static final int button_negative = 0x7f090021;
        public static final int button_neutral = 0x7f090022;
        public static final int button_positive = 0x7f090023;
        public static final int call = 0x7f090009;
        public static final int call_lock = 0x7f090029;
        public static final int call_seekbar = 0x7f090028;
        public static final int call_text = 0x7f090090;
        public static final int call_value = 0x7f090027;
        public static final int check = 0x7f090087;
        public static final int check1 = 0x7f09002e;
        public static final int check2 = 0x7f090032;
        public static final int check3 = 0x7f090036;
        public static final int clear = 0x7f090048;
        public static final int content = 0x7f090020;
        public static final int content1 = 0x7f090079;
        public static final int content2 = 0x7f090078;
        public static final int content3 = 0x7f09007a;
        public static final int content4 = 0x7f09007b;
        public static final int data = 0x7f090008;
        public static final int data_lock = 0x7f090026;
        public static final int data_seekbar = 0x7f090025;
        public static final int data_text = 0x7f09008f;
        public static final int data_value = 0x7f090024;
        public static final int date = 0x7f09003b;
        public static final int day_data = 0x7f090014;
        public static final int day_data_down = 0x7f090016;
        public static final int day_data_up = 0x7f090015;
        public static final int day_suggestion = 0x7f090017;
        public static final int day_suggestion_divider = 0x7f090018;
        public static final int days = 0x7f09000f;
        public static final int description = 0x7f09002d;
        public static final int detail1 = 0x7f090031;
        public static final int detail2 = 0x7f090035;
        public static final int detail3 = 0x7f090039;
        public static final int first_button = 0x7f090089;
        public static final int footer = 0x7f090084;
        public static final int goto_next = 0x7f09008c;
        public static final int goto_previous = 0x7f09008b;
        public static final int header2 = 0x7f090080;
        public static final int icon = 0x7f09004a;
        public static final int image = 0x7f09008d;
        public static final int incoming_icon_1 = 0x7f09000e;
        public static final int incoming_icon_2 = 0x7f090012;
        public static final int item = 0x7f090086;
        public static final int iv_icon = 0x7f090004;
        public static final int key = 0x7f090044;
        public static final int label_1 = 0x7f09000c;
        public static final int label_2 = 0x7f090010;
        public static final int list = 0x7f090049;
        public static final int main_layout = 0x7f09000b;
        public static final int main_pager = 0x7f09003f;
        public static final int message_text = 0x7f090092;
        public static final int month_data = 0x7f090019;
        public static final int month_data_down = 0x7f09001b;
        public static final int month_data_up = 0x7f09001a;
        public static final int month_quota_divider = 0x7f09001d;
        public static final int month_quota_left = 0x7f09001c;
        public static final int months = 0x7f090013;
        public static final int msg = 0x7f09000a;
        public static final int msg_lock = 0x7f09002c;
        public static final int msg_seekbar = 0x7f09002b;
        public static final int msg_value = 0x7f09002a;
        public static final int name = 0x7f09003a;
        public static final int note = 0x7f090046;
        public static final int note_edit = 0x7f09003c;
        public static final int note_read = 0x7f09003d;
        public static final int ok = 0x7f090045;

        public static final int outgoing_icon_1 = 0x7f09000d;
        public static final int outgoing_icon_2 = 0x7f090011;
        public static final int pager = 0x7f09008a;
        public static final int progress = 0x7f09007e;
        public static final int progress1 = 0x7f090030;
        public static final int progress2 = 0x7f090034;
        public static final int progress3 = 0x7f090038;
        public static final int scroll = 0x7f090082;
        public static final int search = 0x7f090047;
        public static final int search_layout = 0x7f09008e;
        public static final int start_page_progress = 0x7f090088;
        public static final int start_progress_call = 0x7f090091;
        public static final int start_progress_msg = 0x7f090093;
        public static final int status_bar0 = 0x7f09004b;
        public static final int status_bar1 = 0x7f090056;
        public static final int status_bar2 = 0x7f090061;
        public static final int status_bar3 = 0x7f09006c;
        public static final int status_item0 = 0x7f09004c;
        public static final int status_item1 = 0x7f090057;
        public static final int status_item2 = 0x7f090062;
        public static final int status_item3 = 0x7f09006d;
        public static final int status_progress0 = 0x7f09004e;
        public static final int status_progress01 = 0x7f090050;
        public static final int status_progress02 = 0x7f090052;
        public static final int status_progress03 = 0x7f090054;
        public static final int status_progress1 = 0x7f090059;
        public static final int status_progress11 = 0x7f09005b;
        public static final int status_progress12 = 0x7f09005d;
        public static final int status_progress13 = 0x7f09005f;
        public static final int status_progress2 = 0x7f090064;
        public static final int status_progress21 = 0x7f090066;
        public static final int status_progress22 = 0x7f090068;
        public static final int status_progress23 = 0x7f09006a;
        public static final int status_progress3 = 0x7f09006f;
        public static final int status_progress31 = 0x7f090071;
        public static final int status_progress32 = 0x7f090073;
        public static final int status_progress33 = 0x7f090075;
        public static final int status_progress_holder_01 = 0x7f09004f;
        public static final int status_progress_holder_02 = 0x7f090051;
        public static final int status_progress_holder_03 = 0x7f090053;
        public static final int status_progress_holder_11 = 0x7f09005a;
        public static final int status_progress_holder_12 = 0x7f09005c;
        public static final int status_progress_holder_13 = 0x7f09005e;
        public static final int status_progress_holder_21 = 0x7f090065;
        public static final int status_progress_holder_22 = 0x7f090067;
        public static final int status_progress_holder_23 = 0x7f090069;
        public static final int status_progress_holder_31 = 0x7f090070;
        public static final int status_progress_holder_32 = 0x7f090072;
        public static final int status_progress_holder_33 = 0x7f090074;
        public static final int status_text0 = 0x7f09004d;
        public static final int status_text1 = 0x7f090058;
        public static final int status_text2 = 0x7f090063;
        public static final int status_text3 = 0x7f09006e;
        public static final int status_value0 = 0x7f090055;
        public static final int status_value1 = 0x7f090060;
        public static final int status_value2 = 0x7f09006b;
        public static final int status_value3 = 0x7f090076;
        public static final int sub_layout = 0x7f090040;
        public static final int sub_pager = 0x7f090043;
        public static final int tab_1 = 0x7f090041;
        public static final int tab_2 = 0x7f090042;
        public static final int time = 0x7f090077;
        public static final int title = 0x7f09001e;
        public static final int title1 = 0x7f09002f;
        public static final int title2 = 0x7f090033;
        public static final int title3 = 0x7f090037;
        public static final int tracks = 0x7f090083;
        public static final int tv_title = 0x7f090005;
        public static final int unit = 0x7f09007d;
        public static final int used = 0x7f09007f;
        public static final int value = 0x7f09007c;
        public static final int widet = 0x7f090007;
    }

    public static final class string {
        public static final int app_name = 0x7f070000;
        public static final int appwidget_configure_change_theme = 0x7f070059;
        /**
         * Settings Strings
         */
        public static final int calculate_outgoing_call_only = 0x7f070001;
        public static final int calculate_outgoing_msg_only = 0x7f070002;
        public static final int call = 0x7f070003;
        public static final int call_limit = 0x7f070007;
        public static final int callusage_activity_data_down = 0x7f070008;
        public static final int callusage_activity_data_up = 0x7f070009;
        public static final int callusage_activity_data_used = 0x7f07000a;
        public static final int category_develop_info = 0x7f070061;
        public static final int category_display = 0x7f07000b;
        public static final int category_phone_plan = 0x7f07000c;
        public static final int data = 0x7f07000d;
        public static final int data_limit = 0x7f07000e;
        public static final int data_warning = 0x7f07000f;
        /**
         * Data Usage Strings
         */
        public static final int datausage_activity_data_down = 0x7f070010;
        public static final int datausage_activity_data_up = 0x7f070011;
        public static final int datausage_activity_data_used = 0x7f070012;
        public static final int datausage_activity_day_title = 0x7f070013;
        public static final int datausage_activity_month_title = 0x7f070014;
        public static final int datausage_activity_title_graph_day = 0x7f070015;
        public static final int datausage_activity_title_graph_month = 0x7f070016;
        public static final int day = 0x7f070017;
        public static final int dialog_add_new = 0x7f070018;
        /**
         * Common Dialog Button Strings
         */
        public static final int dialog_cancel = 0x7f070019;
        public static final int dialog_delete = 0x7f07001a;

        public static final int dialog_save = 0x7f07001b;
        /**
         * Dialog Strings
         */
        public static final int dialog_setup_plan = 0x7f07001c;
        public static final int googleplay_description1 = 0x7f07001d;
        public static final int googleplay_description2 = 0x7f07001e;
        public static final int googleplay_description_list1 = 0x7f07001f;
        public static final int googleplay_description_list2 = 0x7f070020;
        public static final int googleplay_description_list3 = 0x7f070021;
        public static final int googleplay_description_list4 = 0x7f070022;
        public static final int googleplay_description_list5 = 0x7f070023;
        public static final int googleplay_title = 0x7f070024;
        public static final int graph = 0x7f070025;
        public static final int incoming = 0x7f070026;
        public static final int initializing = 0x7f070027;
        public static final int month = 0x7f070028;
        public static final int monthly_limit = 0x7f070029;
        public static final int monthly_reset = 0x7f07002a;
        public static final int monthly_reset_date = 0x7f07002b;
        public static final int msg = 0x7f07002c;
        public static final int msg_limit = 0x7f07002d;
        public static final int msgusage_activity_data_down = 0x7f07002e;
        public static final int msgusage_activity_data_up = 0x7f07002f;
        public static final int msgusage_activity_data_used = 0x7f070030;
        public static final int no_limit = 0x7f070032;
        public static final int noti_ticker = 0x7f070033;
        public static final int other_locale = 0x7f070034;
        public static final int outgoing = 0x7f070035;
        public static final int plan_no_plan = 0x7f070036;
        public static final int plan_no_plan_setup = 0x7f070037;
        public static final int popup_back = 0x7f070038;
        /**
         * Popup Strings
         */
        public static final int popup_close = 0x7f070039;
        public static final int popup_done = 0x7f07003a;
        public static final int popup_finish = 0x7f07003b;
        public static final int popup_next = 0x7f07003c;
        public static final int popup_wait = 0x7f07003d;
        public static final int reset_date_1st = 0x7f07003e;
        public static final int reset_date_2nd = 0x7f07003f;
        public static final int reset_date_3rd = 0x7f070040;
        public static final int reset_date_other = 0x7f070041;

        public static final int select_carrier = 0x7f070042;
        /**
         * Initial Setup Strings
         */
        public static final int select_locale = 0x7f070043;
        public static final int select_plan = 0x7f070044;

        public static final int setting_adjust_call_usage = 0x7f070045;
        public static final int setting_adjust_data_usage = 0x7f070046;
        public static final int setting_adjust_message_usage = 0x7f070047;
        public static final int setting_change_plan = 0x7f070048;
        /**
         * Settings Strings
         */
        public static final int setting_change_theme = 0x7f070049;
        public static final int setting_in_call_screen_widget = 0x7f07004b;

        public static final int setting_ongoing_alarm = 0x7f07004c;
        public static final int summary = 0x7f07004d;
        public static final int unit_call_min = 0x7f07004e;
        public static final int unit_call_sec = 0x7f07004f;
        public static final int unit_msg_count = 0x7f070050;

        public static final int usage = 0x7f070051;
        public static final int usage_left = 0x7f070052;
        public static final int usage_used = 0x7f070053;

        public static final int wibro = 0x7f070054;
        public static final int bg_color_black = 0x7f07005e;
        public static final int bg_color_grey = 0x7f07005f;
        public static final int call_exception_discount_limit = 0x7f070060;
        public static final int call_exception_discount_max = 0x7f070004;
        public static final int call_exception_discount_rate = 0x7f070005;
        public static final int call_exception_discount_rate_unit = 0x7f070006;
        public static final int mirino_trans_prop_language = 0x7f070055;
        public static final int mirino_trans_prop_total = 0x7f070056;
        public static final int mirino_trans_prop_translated = 0x7f070057;
        public static final int mirino_trans_prop_need_translation = 0x7f070058;
        public static final int setting_volunteer_translation_title = 0x7f070090;
        public static final int setting_volunteer_translation_instruction = 0x7f07008f;
        public static final int setting_volunteer_translation_description_1 = 0x7f070088;
        public static final int setting_volunteer_translation_description_2 = 0x7f070089;
        public static final int setting_volunteer_translation_enter_email_instruction = 0x7f07008b;
        public static final int setting_volunteer_translation_enter_email_here = 0x7f07008a;
        public static final int setting_volunteer_translation_enter_email_sending = 0x7f07008c;
        public static final int setting_volunteer_translation_enter_email_sending_result_success = 0x7f07008e;
        public static final int setting_volunteer_translation_enter_email_sending_result_fail = 0x7f07008d;
        public static final int setting_category_exception = 0x7f07007a;
        public static final int setting_call_exception = 0x7f070076;
        public static final int setting_call_exception_enter_name_or_number_hint = 0x7f070078;
        public static final int setting_msg_exception = 0x7f07007f;
        public static final int setting_call_exception_discount = 0x7f070077;
        public static final int setting_call_exception_maximum = 0x7f070079;
        public static final int setting_exception_discount_call_type_outgoing = 0x7f07007b;
        public static final int setting_exception_discount_call_type_outgoing_incoming = 0x7f07004a;
        public static final int setting_exception_discount_msg_type_outgoing = 0x7f07007c;
        public static final int setting_exception_discount_msg_type_outgoing_incoming = 0x7f07007d;
        public static final int setting_exception_wildcard = 0x7f07007e;
        public static final int settings = 0x7f070091;
        public static final int notification_attention_content = 0x7f070066;
        public static final int notification_attention_title = 0x7f070067;
        public static final int notification_processing_content = 0x7f070068;
        public static final int notification_processing_title = 0x7f070069;
        public static final int appwidget_title_usage = 0x7f07005a;
        public static final int appwidget_title_usage_11 = 0x7f07005b;
        public static final int appwidget_title_usage_21 = 0x7f07005c;
        public static final int appwidget_title_usage_31 = 0x7f07005d;
        public static final int select_content = 0x7f070072;
        public static final int setting_version_info = 0x7f070087;
        public static final int no_exception_found = 0x7f070031;
        public static final int popup_start = 0x7f07006e;
        public static final int setting_noteification_content = 0x7f070080;
        public static final int setting_notification_content_hide_icon = 0x7f070081;
        public static final int setting_notification_content_not_available = 0x7f070083;
        public static final int setting_notification_content_no_more = 0x7f070082;
        public static final int setting_to_developer = 0x7f070085;
        public static final int setting_to_developer_email_title = 0x7f070086;
        public static final int start_call_text_search = 0x7f070092;
        public static final int start_call_text_search_processing = 0x7f070094;
        public static final int start_call_text_search_complete = 0x7f070093;
        public static final int start_data_text_search = 0x7f070095;
        public static final int start_data_text_search_complete = 0x7f070096;
        public static final int start_message_text_search = 0x7f070098;
        public static final int start_message_text_problem = 0x7f070097;
        public static final int start_message_text_search_processing = 0x7f07009a;
        public static final int start_message_text_search_complete = 0x7f070099;

        public static final int start_things2know_data_title = 0x7f07009c;
        public static final int start_things2know_data_content = 0x7f07009b;
        public static final int start_things2know_last_wait_title = 0x7f0700a0;
        public static final int start_things2know_last_wait_content = 0x7f07009f;
        public static final int start_things2know_last_complete_title = 0x7f07009e;
        public static final int start_things2know_last_complete_content = 0x7f07009d;
        public static final int start_things2know_log_title = 0x7f0700a2;
        public static final int start_things2know_log_content = 0x7f0700a1;
        public static final int start_things2know_taskkiller_title = 0x7f0700a4;
        public static final int start_things2know_taskkiller_content = 0x7f0700a3;
        public static final int start_welcome_title = 0x7f0700a6;
        public static final int start_welcome_content = 0x7f0700a5;
        public static final int suggestion = 0x7f0700a7;
        public static final int reset = 0x7f070070;
        public static final int reset_info = 0x7f070071;
        public static final int quota_left = 0x7f07006f;
        public static final int select_theme = 0x7f070073;
        public static final int setting_adjust_phone_plan = 0x7f070074;
        public static final int setting_adjust_wibro_usage = 0x7f070075;
        public static final int setting_setting_data_gb_unit = 0x7f070084;
        public static final int permission_mirino_phone_log_label = 0x7f07006c;
        public static final int permission_mirino_phone_log_description = 0x7f07006b;
        public static final int dialog_title_exception_call = 0x7f070062;
        public static final int dialog_title_exception_call_new = 0x7f070063;
        public static final int dialog_title_exception_msg = 0x7f070064;
        public static final int dialog_title_exception_msg_new = 0x7f070065;
        public static final int update_title = 0x7f0700ab;
        public static final int update_content = 0x7f0700a8;
        public static final int update_later = 0x7f0700a9;
        public static final int update_now = 0x7f0700aa;
        public static final int notification_theme = 0x7f07006a;
        public static final int phoneusage = 0x7f07006d;
    }

    public static final class xml {
        public static final int appwidget_recent_contact_info = 0x7f050000;
        public static final int appwidget_usage_info = 0x7f050001;
        public static final int appwidget_usage_info_11 = 0x7f050002;
        public static final int appwidget_usage_info_21 = 0x7f050003;
        public static final int appwidget_usage_info_31 = 0x7f050004;
    }

    public static final class color {
        public static final int main_backgrond = 0x7f060000;

        public static final int popup_button_disabled_lightgray = 0x7f060001;
        public static final int popup_button_lightgray = 0x7f060002;
        public static final int popup_button_bg_disabled_lightgray = 0x7f060003;
        public static final int popup_button_bg_lightgray = 0x7f060004;
        public static final int popup_button_bg_pressed_lightgray = 0x7f060005;
        public static final int blue = 0x7f060006;
        public static final int green = 0x7f060007;
        public static final int red = 0x7f060008;
        public static final int yellow = 0x7f060009;

        public static final int popup_button_text_lightgray = 0x7f06000a;
        public static final int setting_text_color = 0x7f06000b;
    }

    public static final class style {
        public static final int button_lightgray = 0x7f080016;
        /**
         * Common
         */
        public static final int dialog = 0x7f080000;
        /**
         * MainTabActivity Style
         */
        public static final int maintabactivity_maintab = 0x7f080001;
        public static final int maintabactivity_maintab_icon_lightgray = 0x7f080003;
        public static final int maintabactivity_lightgray = 0x7f080005;
        public static final int maintabactivity_tab_bg_lightgray = 0x7f080004;
        /**
         * MainFragment Style
         */
        public static final int item_bg_lightgray = 0x7f080006;
        public static final int item_bg_default_lightgray = 0x7f080007;
        public static final int content_divider_lightgray = 0x7f08000f;
        public static final int content_bg_lightgray = 0x7f080008;
        public static final int text_title_lightgray = 0x7f08000b;
        public static final int content_vertical_graph_lightgray = 0x7f080009;
        public static final int setting_category_lightgray = 0x7f080010;
        public static final int sub_tab_lightgray = 0x7f08000e;
        public static final int text = 0x7f08000a;
        public static final int text_content_lightgray = 0x7f08000d;
        public static final int text_sub_lightgray = 0x7f08000c;
        /**
         * Popup Style
         */
        public static final int popup_bg_lightgray = 0x7f080011;
        public static final int popup_title_lightgray = 0x7f080012;
        public static final int popup_close_lightgray = 0x7f080013;
        public static final int popup_bar_lightgray = 0x7f080014;
        public static final int popup_button_lightgray = 0x7f080015;
        public static final int overlay_tab_button = 0x7f080017;
        public static final int notification_relative_layout = 0x7f080018;
        public static final int notification_status_text = 0x7f080019;
        public static final int notification_percent_text = 0x7f08001b;
        public static final int notification_frame_layout_graph_holder = 0x7f08001a;

        public static final int maintabactivity_maintab_lightgray = 0x7f080002;

        public static final int main_activity_icon_holder = 0x7f080022;
        public static final int main_activity_content_holder = 0x7f080021;
        public static final int overview_item_textview = 0x7f080023;
        public static final int overview_content_holder = 0x7f080020;
        public static final int Animations = 0x7f08001c;
        public static final int Animations_GrowFromBottom = 0x7f08001d;
        public static final int Animations_GrowFromTop = 0x7f08001e;
        public static final int Animations_PopDownMenu = 0x7f08001f;
        public static final int Animations_PopDownMenu_Left = 0x7f080024;
        public static final int Animations_PopDownMenu_Right = 0x7f080025;
        public static final int Animations_PopDownMenu_Center = 0x7f080026;
        public static final int Animations_PopUpMenu = 0x7f080027;
        public static final int Animations_PopUpMenu_Left = 0x7f080028;
        public static final int Animations_PopUpMenu_Right = 0x7f080029;
        public static final int Animations_PopUpMenu_Center = 0x7f08002a;
        public static final int Theme_LightGray = 0x7f08002b;
    }

    public static final class layout {
        public static final int action_bar = 0x7f030000;
        public static final int ad_holder = 0x7f030002;
        public static final int action_item = 0x7f030001;
        public static final int appwidget_101 = 0x7f030003;
        public static final int appwidget_102 = 0x7f030004;
        public static final int appwidget_103 = 0x7f030005;
        public static final int appwidget_104 = 0x7f030006;
        public static final int appwidget_105 = 0x7f030007;
        public static final int appwidget_201 = 0x7f030008;
        public static final int appwidget_202 = 0x7f030009;
        public static final int appwidget_203 = 0x7f03000a;
        public static final int appwidget_204 = 0x7f03000b;
        public static final int appwidget_usage = 0x7f03000c;
        public static final int appwidget_usage_ldpi = 0x7f03000d;
        public static final int appwidget_usage_mdpi = 0x7f03000e;

        public static final int datausage_activity_graph = 0x7f03000f;
        public static final int datausage_activity_overview = 0x7f030010;
        /**
         * Dialog
         */
        public static final int dialog = 0x7f030011;
        public static final int dialog_custom_plan = 0x7f030012;
        public static final int dialog_initialsetup = 0x7f030013;
        public static final int dialog_note = 0x7f030014;

        public static final int fragment_support_activity = 0x7f030015;
        public static final int list_fragment = 0x7f030016;
        public static final int lockscreen_activity = 0x7f030017;
        public static final int main_fragment = 0x7f030018;
        public static final int note_list_item = 0x7f030019;
        public static final int note_search_activity = 0x7f03001a;
        public static final int note_search_item = 0x7f03001b;
        public static final int notification_layout = 0x7f03001c;
        public static final int notification_layout_black = 0x7f03001d;
        public static final int notification_layout_black_60 = 0x7f03001e;
        public static final int notification_layout_black_80 = 0x7f03001f;
        public static final int notification_layout_old = 0x7f030020;
        public static final int notification_layout_white = 0x7f030021;
        public static final int notification_layout_white_60 = 0x7f030022;
        public static final int notification_layout_white_80 = 0x7f030023;
        /**
         * Overlay
         */

        public static final int overlay_note_item = 0x7f030024;
        /**
         * Overview
         */
        public static final int overview_item = 0x7f030025;
        public static final int plan_info = 0x7f030026;
        public static final int plan_overview = 0x7f030027;
        public static final int plan_overview_horizontal = 0x7f030028;
        /**
         * Etc
         */
        public static final int progress_bar = 0x7f030029;
        public static final int quickaction = 0x7f03002a;
        public static final int report_number_activity = 0x7f03002b;
        public static final int select_list_item = 0x7f03002c;
        public static final int setting_category = 0x7f03002d;
        public static final int setting_check_button = 0x7f03002e;
        public static final int setting_dialog_button = 0x7f03002f;
        public static final int setting_dialog_button_with_description = 0x7f030030;
        public static final int start_activity = 0x7f030031;
        public static final int start_fragment = 0x7f030032;

        public static final int sub_tab = 0x7f030033;
    }

    public static final class styleable {
        public static final int GraphVerticalHolder_graphBackground = 4;
        public static final int GraphVerticalHolder_graphColor1 = 0;
        public static final int GraphVerticalHolder_graphColor2 = 1;
        public static final int GraphVerticalHolder_graphHeight = 6;
        public static final int GraphVerticalHolder_labelColor = 5;
        public static final int GraphVerticalHolder_textColor1 = 2;
        public static final int GraphVerticalHolder_textColor2 = 3;
        public static final int com_cauly_android_ad_AdView_action = 0;
        public static final int com_cauly_android_ad_AdView_adtype = 2;
        public static final int com_cauly_android_ad_AdView_age = 4;
        public static final int com_cauly_android_ad_AdView_allowcall = 8;
        public static final int com_cauly_android_ad_AdView_appcode = 1;
        public static final int com_cauly_android_ad_AdView_effect = 7;
        public static final int com_cauly_android_ad_AdView_gender = 3;
        public static final int com_cauly_android_ad_AdView_gps = 6;
        public static final int com_cauly_android_ad_AdView_reloadInterval = 5;
        public static final int net_daum_mobilead_MobileAdView_adTextColor = 1;
        public static final int net_daum_mobilead_MobileAdView_adbgcolor = 0;
        public static final int net_daum_mobilead_MobileAdView_keywords = 3;
        public static final int net_daum_mobilead_MobileAdView_refreshInterval = 4;
        public static final int net_daum_mobilead_MobileAdView_subTextColor = 2;
        public static final int[] GraphVerticalHolder = {0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027,
                0x7f010028, 0x7f010029};
        public static final int[] com_cauly_android_ad_AdView = {0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
                0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d};
        public static final int[] net_daum_mobilead_MobileAdView = {0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
                0x7f010004};
    }

}
