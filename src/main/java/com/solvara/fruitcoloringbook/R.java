package com.solvara.fruitcoloringbook;

public final class R {
    public static final class anim {
        public static final int close_in = 0x7f040000;
        public static final int close_out = 0x7f040001;
        public static final int cycle_3 = 0x7f040002;
        public static final int left_in = 0x7f040003;
        public static final int left_out = 0x7f040004;
        public static final int open_in = 0x7f040005;
        public static final int open_out = 0x7f040006;
        public static final int right_in = 0x7f040007;
        public static final int right_out = 0x7f040008;
        public static final int shake = 0x7f040009;
    }
    public static final class array {
        public static final int apple = 0x7f070000;
        public static final int banana = 0x7f070001;
        public static final int berry = 0x7f070002;
        public static final int cherry = 0x7f070003;
        public static final int coconut = 0x7f070004;
        public static final int empty = 0x7f070005;
        public static final int grape = 0x7f070006;
        public static final int guava = 0x7f070007;
        public static final int kiwi = 0x7f070008;
        public static final int lemon = 0x7f070009;
        public static final int lime = 0x7f07000a;
        public static final int lychee = 0x7f07000b;
        public static final int mango = 0x7f07000c;
        public static final int melon = 0x7f07000d;
        public static final int orange = 0x7f07000e;
        public static final int papaya = 0x7f07000f;
        public static final int peach = 0x7f070010;
        public static final int pear = 0x7f070011;
        public static final int plum = 0x7f070012;
        public static final int pumpkin = 0x7f070013;
        public static final int tomato = 0x7f070014;
    }
    public static final class attr {
        public static final int actionDistance = 0x7f010005;
        public static final int maxRotation = 0x7f010003;
        public static final int scaleDownGravity = 0x7f010004;
        public static final int unselectedAlpha = 0x7f010000;
        public static final int unselectedSaturation = 0x7f010001;
        public static final int unselectedScale = 0x7f010002;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking = 0x7f080000;
        public static final int ga_debug = 0x7f080001;
        public static final int ga_reportUncaughtExceptions = 0x7f080002;
    }
    public static final class color {
        public static final int workbookBottom = 0x7f090000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f0a0000;
        public static final int activity_vertical_margin = 0x7f0a0001;
        public static final int bottom_btn_width = 0x7f0a0002;
        public static final int buy_mozbii_circle_width = 0x7f0a0003;
        public static final int canvas_move_dist = 0x7f0a0004;
        public static final int color_circle_left_margin = 0x7f0a0005;
        public static final int color_circle_margin = 0x7f0a0006;
        public static final int color_circle_picker_height = 0x7f0a0007;
        public static final int color_circle_picker_leftmargin = 0x7f0a0008;
        public static final int color_circle_picker_shift = 0x7f0a0009;
        public static final int color_circle_picker_width = 0x7f0a000a;
        public static final int color_circle_width = 0x7f0a000b;
        public static final int eraser_stroke = 0x7f0a000c;
        public static final int halfcircle_item_height = 0x7f0a000d;
        public static final int halfcircle_max_indent = 0x7f0a000e;
        public static final int halfcircle_pen_circle_width = 0x7f0a000f;
        public static final int halfcircle_pen_height = 0x7f0a0010;
        public static final int halfcircle_pen_width = 0x7f0a0011;
        public static final int halfcircle_width = 0x7f0a0012;
        public static final int mozbii_body_margintop = 0x7f0a0013;
        public static final int mozbii_circle_margintop = 0x7f0a0014;
        public static final int mozbii_circle_pivotx = 0x7f0a0015;
        public static final int mozbii_connectbtn_margintop = 0x7f0a0016;
        public static final int mozbii_delete_marginright = 0x7f0a0017;
        public static final int mozbii_index_shift = 0x7f0a0018;
        public static final int mozbii_signal_inside_margintop = 0x7f0a0019;
        public static final int mozbii_signal_middle_margintop = 0x7f0a001a;
        public static final int mozbii_signal_outside_margintop = 0x7f0a001b;
        public static final int pen_body_height = 0x7f0a001c;
        public static final int pen_body_width = 0x7f0a001d;
        public static final int pen_mode_leftmargin = 0x7f0a001e;
        public static final int pen_stroke_large = 0x7f0a001f;
        public static final int pen_stroke_normal = 0x7f0a0020;
        public static final int pen_stroke_small = 0x7f0a0021;
        public static final int pentone_width = 0x7f0a0022;
        public static final int popup_dist = 0x7f0a0023;
        public static final int sticker_height = 0x7f0a0024;
        public static final int sticker_width = 0x7f0a0025;
        public static final int text_size = 0x7f0a0026;
        public static final int workbook_bottom_height = 0x7f0a0027;
        public static final int workbook_item_height = 0x7f0a0028;
        public static final int workbook_item_image_height = 0x7f0a0029;
        public static final int workbook_item_image_width = 0x7f0a002a;
        public static final int workbook_item_topmargin = 0x7f0a002b;
        public static final int workbook_item_width = 0x7f0a002c;
    }
    public static final class drawable {
        public static final int aboutus_btn_selector = 0x7f020000;
        public static final int artwork_btn_selector = 0x7f020001;
        public static final int artwork_frame_big = 0x7f020002;
        public static final int artwork_frame_big_active_cover = 0x7f020003;
        public static final int artwork_frame_small = 0x7f020004;
        public static final int artwork_frame_small_cover = 0x7f020005;
        public static final int back_noshadow_btn_selector = 0x7f020006;
        public static final int battery_capacity = 0x7f020007;
        public static final int battery_frame = 0x7f020008;
        public static final int battery_progressbar = 0x7f020009;
        public static final int bg_01 = 0x7f02000a;
        public static final int bg_line = 0x7f02000b;
        public static final int bg_tool = 0x7f02000c;
        public static final int blank_frame = 0x7f02000d;
        public static final int bluetooth_off = 0x7f02000e;
        public static final int bluetooth_on = 0x7f02000f;
        public static final int btn_01_active = 0x7f020010;
        public static final int btn_01_normal = 0x7f020011;
        public static final int btn_02_active = 0x7f020012;
        public static final int btn_02_normal = 0x7f020013;
        public static final int btn_03_active = 0x7f020014;
        public static final int btn_03_normal = 0x7f020015;
        public static final int btn_artwork_active = 0x7f020016;
        public static final int btn_artwork_normal = 0x7f020017;
        public static final int btn_clean_active = 0x7f020018;
        public static final int btn_clean_normal = 0x7f020019;
        public static final int btn_close01_active = 0x7f02001a;
        public static final int btn_close01_normal = 0x7f02001b;
        public static final int btn_close03_active = 0x7f02001c;
        public static final int btn_close03_normal = 0x7f02001d;
        public static final int btn_delete_active = 0x7f02001e;
        public static final int btn_delete_normal = 0x7f02001f;
        public static final int btn_eraser_normal = 0x7f020020;
        public static final int btn_eraser_selected = 0x7f020021;
        public static final int btn_exit_active = 0x7f020022;
        public static final int btn_exit_normal = 0x7f020023;
        public static final int btn_fan_active = 0x7f020024;
        public static final int btn_fan_normal = 0x7f020025;
        public static final int btn_fb_active = 0x7f020026;
        public static final int btn_fb_normal = 0x7f020027;
        public static final int btn_guide_active = 0x7f020028;
        public static final int btn_guide_normal = 0x7f020029;
        public static final int btn_load_active = 0x7f02002a;
        public static final int btn_load_normal = 0x7f02002b;
        public static final int btn_logout_active = 0x7f02002c;
        public static final int btn_logout_normal = 0x7f02002d;
        public static final int btn_mail_active = 0x7f02002e;
        public static final int btn_mail_normal = 0x7f02002f;
        public static final int btn_more_active = 0x7f020030;
        public static final int btn_more_normal = 0x7f020031;
        public static final int btn_next_active = 0x7f020032;
        public static final int btn_next_normal = 0x7f020033;
        public static final int btn_number0_active = 0x7f020034;
        public static final int btn_number0_normal = 0x7f020035;
        public static final int btn_number1_active = 0x7f020036;
        public static final int btn_number1_normal = 0x7f020037;
        public static final int btn_number2_active = 0x7f020038;
        public static final int btn_number2_normal = 0x7f020039;
        public static final int btn_number3_active = 0x7f02003a;
        public static final int btn_number3_normal = 0x7f02003b;
        public static final int btn_number4_active = 0x7f02003c;
        public static final int btn_number4_normal = 0x7f02003d;
        public static final int btn_number5_active = 0x7f02003e;
        public static final int btn_number5_normal = 0x7f02003f;
        public static final int btn_number6_active = 0x7f020040;
        public static final int btn_number6_normal = 0x7f020041;
        public static final int btn_number7_active = 0x7f020042;
        public static final int btn_number7_normal = 0x7f020043;
        public static final int btn_number8_active = 0x7f020044;
        public static final int btn_number8_normal = 0x7f020045;
        public static final int btn_number9_active = 0x7f020046;
        public static final int btn_number9_normal = 0x7f020047;
        public static final int btn_paint_normal = 0x7f020048;
        public static final int btn_paint_selected = 0x7f020049;
        public static final int btn_pen_normal = 0x7f02004a;
        public static final int btn_pen_selected = 0x7f02004b;
        public static final int btn_policy_active = 0x7f02004c;
        public static final int btn_policy_normal = 0x7f02004d;
        public static final int btn_prev_active = 0x7f02004e;
        public static final int btn_prev_normal = 0x7f02004f;
        public static final int btn_rate_active = 0x7f020050;
        public static final int btn_rate_normal = 0x7f020051;
        public static final int btn_save01_active = 0x7f020052;
        public static final int btn_save01_normal = 0x7f020053;
        public static final int btn_save02_active = 0x7f020054;
        public static final int btn_save02_normal = 0x7f020055;
        public static final int btn_seeting_active = 0x7f020056;
        public static final int btn_seeting_normal = 0x7f020057;
        public static final int btn_sound_active = 0x7f020058;
        public static final int btn_sound_normal = 0x7f020059;
        public static final int btn_stroke_l_normal = 0x7f02005a;
        public static final int btn_stroke_l_selected = 0x7f02005b;
        public static final int btn_stroke_m_normal = 0x7f02005c;
        public static final int btn_stroke_m_selected = 0x7f02005d;
        public static final int btn_stroke_s_normal = 0x7f02005e;
        public static final int btn_stroke_s_selected = 0x7f02005f;
        public static final int btn_ufro_active = 0x7f020060;
        public static final int btn_ufro_normal = 0x7f020061;
        public static final int btn_undo_active = 0x7f020062;
        public static final int btn_undo_normal = 0x7f020063;
        public static final int btn_write_active = 0x7f020064;
        public static final int btn_write_normal = 0x7f020065;
        public static final int cancel_btn_selector = 0x7f020066;
        public static final int cancel_button_active = 0x7f020067;
        public static final int cancel_button_normal = 0x7f020068;
        public static final int capture = 0x7f020069;
        public static final int chosen_color_bg = 0x7f02006a;
        public static final int chosencolor_circle = 0x7f02006b;
        public static final int circle = 0x7f02006c;
        public static final int clear_btn_selector = 0x7f02006d;
        public static final int close_btn_selector = 0x7f02006e;
        public static final int close_noshadow_btn_selector = 0x7f02006f;
        public static final int color_alpha = 0x7f020070;
        public static final int color_circle = 0x7f020071;
        public static final int color_palette_selected = 0x7f020072;
        public static final int corners_bg = 0x7f020073;
        public static final int delete_btn_selector = 0x7f020074;
        public static final int email_btn_selector = 0x7f020075;
        public static final int fanpage_btn_selector = 0x7f020076;
        public static final int icon = 0x7f020077;
        public static final int icon_battery = 0x7f020078;
        public static final int icon_battery_empty = 0x7f020079;
        public static final int icon_bluetooth_off = 0x7f02007a;
        public static final int icon_bluetooth_on = 0x7f02007b;
        public static final int icon_connecting = 0x7f02007c;
        public static final int info_btn_selector = 0x7f02007d;
        public static final int input_01 = 0x7f02007e;
        public static final int keypad_01_btn_selector = 0x7f02007f;
        public static final int keypad_02_btn_selector = 0x7f020080;
        public static final int keypad_03_btn_selector = 0x7f020081;
        public static final int keypad_04_btn_selector = 0x7f020082;
        public static final int keypad_05_btn_selector = 0x7f020083;
        public static final int keypad_06_btn_selector = 0x7f020084;
        public static final int keypad_07_btn_selector = 0x7f020085;
        public static final int keypad_08_btn_selector = 0x7f020086;
        public static final int keypad_09_btn_selector = 0x7f020087;
        public static final int leave_btn_selector = 0x7f020088;
        public static final int leave_button_active = 0x7f020089;
        public static final int leave_button_normal = 0x7f02008a;
        public static final int load_btn_selector = 0x7f02008b;
        public static final int loading = 0x7f02008c;
        public static final int logout_btn_selector = 0x7f02008d;
        public static final int lubi_icon = 0x7f02008e;
        public static final int manual = 0x7f02008f;
        public static final int manual_btn_selector = 0x7f020090;
        public static final int mika_icon = 0x7f020091;
        public static final int next_btn_selector = 0x7f020092;
        public static final int next_noshadow_btn_selector = 0x7f020093;
        public static final int ok_btn_selector = 0x7f020094;
        public static final int ok_button_active = 0x7f020095;
        public static final int ok_button_normal = 0x7f020096;
        public static final int pen = 0x7f020097;
        public static final int pen_guide = 0x7f020098;
        public static final int pen_guild1 = 0x7f020099;
        public static final int pen_mozbii = 0x7f02009a;
        public static final int photo_btn_selector = 0x7f02009b;
        public static final int photo_button_active = 0x7f02009c;
        public static final int photo_button_normal = 0x7f02009d;
        public static final int picker = 0x7f02009e;
        public static final int polices_btn_selector = 0x7f02009f;
        public static final int popout_01 = 0x7f0200a0;
        public static final int popout_03 = 0x7f0200a1;
        public static final int popout_04 = 0x7f0200a2;
        public static final int pre_btn_selector = 0x7f0200a3;
        public static final int rateus_btn_selector = 0x7f0200a4;
        public static final int save_btn_selector = 0x7f0200a5;
        public static final int save_local_btn_selector = 0x7f0200a6;
        public static final int share_btn_selector = 0x7f0200a7;
        public static final int sign_in_button_normal = 0x7f0200a8;
        public static final int skip_button_circle_normal = 0x7f0200a9;
        public static final int sound_btn_selector = 0x7f0200aa;
        public static final int success_icon = 0x7f0200ab;
        public static final int sync_progress = 0x7f0200ac;
        public static final int ufro_btn_selector = 0x7f0200ad;
        public static final int undo_btn_selector = 0x7f0200ae;
        public static final int writetous_btn_selector = 0x7f0200af;
    }
    public static final class id {
        public static final int about_us_button = 0x7f0c003e;
        public static final int about_us_content = 0x7f0c0057;
        public static final int about_us_text = 0x7f0c0059;
        public static final int about_us_title = 0x7f0c0058;
        public static final int artwork = 0x7f0c000e;
        public static final int artwork_page = 0x7f0c0001;
        public static final int artworks = 0x7f0c0002;
        public static final int auto = 0x7f0c0000;
        public static final int battery_layout = 0x7f0c0012;
        public static final int battery_progressbar = 0x7f0c0013;
        public static final int battery_texeview = 0x7f0c0014;
        public static final int ble_status = 0x7f0c0011;
        public static final int bottom_tools = 0x7f0c0010;
        public static final int bucket = 0x7f0c0022;
        public static final int camera_roll_wrokbook = 0x7f0c0050;
        public static final int canvas_area = 0x7f0c0006;
        public static final int canvas_saveing_area = 0x7f0c0005;
        public static final int clean = 0x7f0c0021;
        public static final int close_aboutus = 0x7f0c005a;
        public static final int close_settings = 0x7f0c0039;
        public static final int close_wrokbook = 0x7f0c004d;
        public static final int color_1 = 0x7f0c0026;
        public static final int color_2 = 0x7f0c0027;
        public static final int color_3 = 0x7f0c0028;
        public static final int color_4 = 0x7f0c0029;
        public static final int color_mozbii = 0x7f0c008d;
        public static final int color_panel = 0x7f0c0025;
        public static final int coloring_area = 0x7f0c0007;
        public static final int coloring_page = 0x7f0c0003;
        public static final int coloring_view = 0x7f0c0004;
        public static final int connect_status_text = 0x7f0c002e;
        public static final int connect_success = 0x7f0c002b;
        public static final int coverflow = 0x7f0c004e;
        public static final int delete_color_palette_cancel = 0x7f0c005d;
        public static final int delete_color_palette_ok = 0x7f0c005e;
        public static final int delete_color_palette_text_1 = 0x7f0c005b;
        public static final int delete_color_palette_text_2 = 0x7f0c005c;
        public static final int delete_text_1 = 0x7f0c005f;
        public static final int delete_text_2 = 0x7f0c0060;
        public static final int delete_wrokbook = 0x7f0c0053;
        public static final int deletealll_cancel = 0x7f0c0061;
        public static final int deletealll_ok = 0x7f0c0062;
        public static final int dialog_close = 0x7f0c007b;
        public static final int disable_canvas = 0x7f0c002a;
        public static final int drawingarea = 0x7f0c008c;
        public static final int email_wrokbook = 0x7f0c004f;
        public static final int erase = 0x7f0c001d;
        public static final int erase_l = 0x7f0c0020;
        public static final int erase_layout = 0x7f0c001b;
        public static final int erase_m = 0x7f0c001f;
        public static final int erase_s = 0x7f0c001e;
        public static final int erase_stroke_layout = 0x7f0c001c;
        public static final int exitapp_cancel = 0x7f0c0064;
        public static final int exitapp_ok = 0x7f0c0065;
        public static final int exitapp_text_1 = 0x7f0c0063;
        public static final int fanpage_button = 0x7f0c0041;
        public static final int forgot_btn = 0x7f0c0069;
        public static final int forgot_email = 0x7f0c0068;
        public static final int forgot_text_1 = 0x7f0c0066;
        public static final int forgot_text_2 = 0x7f0c0067;
        public static final int guild1_back_btn = 0x7f0c0034;
        public static final int guild1_next_btn = 0x7f0c0035;
        public static final int guild2_back_btn = 0x7f0c0036;
        public static final int guild2_next_btn = 0x7f0c0037;
        public static final int info = 0x7f0c000b;
        public static final int item_circle = 0x7f0c0055;
        public static final int item_layout = 0x7f0c0054;
        public static final int key_1_btn = 0x7f0c0070;
        public static final int key_2_btn = 0x7f0c006f;
        public static final int key_3_btn = 0x7f0c0071;
        public static final int key_4_btn = 0x7f0c0073;
        public static final int key_5_btn = 0x7f0c0072;
        public static final int key_6_btn = 0x7f0c0074;
        public static final int key_7_btn = 0x7f0c0076;
        public static final int key_8_btn = 0x7f0c0075;
        public static final int key_9_btn = 0x7f0c0077;
        public static final int keypad_close = 0x7f0c006b;
        public static final int keypad_layout = 0x7f0c006a;
        public static final int keypad_text_1 = 0x7f0c006d;
        public static final int keypad_text_3 = 0x7f0c006e;
        public static final int keypad_title = 0x7f0c006c;
        public static final int leave = 0x7f0c000f;
        public static final int load = 0x7f0c000c;
        public static final int logout_button = 0x7f0c003d;
        public static final int manual_button = 0x7f0c003c;
        public static final int mask = 0x7f0c0008;
        public static final int modechoose_habdbtn = 0x7f0c0033;
        public static final int modechoose_penbtn = 0x7f0c0032;
        public static final int modechoose_text1 = 0x7f0c0030;
        public static final int modechoose_text2 = 0x7f0c0031;
        public static final int modechoose_title_layout = 0x7f0c002f;
        public static final int pen = 0x7f0c0017;
        public static final int pen_l = 0x7f0c001a;
        public static final int pen_layout = 0x7f0c0015;
        public static final int pen_m = 0x7f0c0019;
        public static final int pen_s = 0x7f0c0018;
        public static final int pen_stroke_layout = 0x7f0c0016;
        public static final int penbody = 0x7f0c0056;
        public static final int polices_button = 0x7f0c0042;
        public static final int policy_close = 0x7f0c0078;
        public static final int policy_text = 0x7f0c007a;
        public static final int policy_title = 0x7f0c0079;
        public static final int progressBar = 0x7f0c002c;
        public static final int rateus_button = 0x7f0c003f;
        public static final int right_tools = 0x7f0c000a;
        public static final int save = 0x7f0c000d;
        public static final int save_color_palette_cancel = 0x7f0c007f;
        public static final int save_color_palette_ok = 0x7f0c0080;
        public static final int save_color_palette_text_1 = 0x7f0c007d;
        public static final int save_color_palette_text_2 = 0x7f0c007e;
        public static final int save_text_1 = 0x7f0c007c;
        public static final int settings_title = 0x7f0c0038;
        public static final int settings_upper_buttons = 0x7f0c003a;
        public static final int share_wrokbook = 0x7f0c0051;
        public static final int signin_back_btn = 0x7f0c004a;
        public static final int signin_btn = 0x7f0c0048;
        public static final int signin_email = 0x7f0c0046;
        public static final int signin_fail_btn = 0x7f0c0083;
        public static final int signin_fail_text1 = 0x7f0c0081;
        public static final int signin_fail_text2 = 0x7f0c0082;
        public static final int signin_forget_pwd_btn = 0x7f0c0049;
        public static final int signin_pwd = 0x7f0c0047;
        public static final int signin_success_btn = 0x7f0c0089;
        public static final int signin_success_email1 = 0x7f0c0087;
        public static final int signin_success_email2 = 0x7f0c0088;
        public static final int signin_success_email_layout = 0x7f0c0086;
        public static final int signin_success_text1 = 0x7f0c0085;
        public static final int signin_text1 = 0x7f0c0044;
        public static final int signin_text2 = 0x7f0c0045;
        public static final int signin_title_layout = 0x7f0c0043;
        public static final int signin_welcome_title = 0x7f0c0084;
        public static final int skip_btn = 0x7f0c004c;
        public static final int skip_text = 0x7f0c004b;
        public static final int sound = 0x7f0c0024;
        public static final int sticker_layer = 0x7f0c0009;
        public static final int success_image = 0x7f0c002d;
        public static final int switch_button = 0x7f0c003b;
        public static final int ufro_wrokbook = 0x7f0c0052;
        public static final int undo = 0x7f0c0023;
        public static final int workbook_detail_close = 0x7f0c008b;
        public static final int workbook_detail_image = 0x7f0c008a;
        public static final int writetous_button = 0x7f0c0040;
    }
    public static final class integer {
        public static final int ga_dispatchPeriod = 0x7f0b0000;
    }
    public static final class layout {
        public static final int activity_coloring = 0x7f030000;
        public static final int activity_enter = 0x7f030001;
        public static final int activity_guild1 = 0x7f030002;
        public static final int activity_guild2 = 0x7f030003;
        public static final int activity_settings = 0x7f030004;
        public static final int activity_signin = 0x7f030005;
        public static final int activity_workbook = 0x7f030006;
        public static final int circle_item_layout = 0x7f030007;
        public static final int color_mozbii = 0x7f030008;
        public static final int dialog_aboutus = 0x7f030009;
        public static final int dialog_delete_colorpalette = 0x7f03000a;
        public static final int dialog_deleteall = 0x7f03000b;
        public static final int dialog_exitapp = 0x7f03000c;
        public static final int dialog_forgot = 0x7f03000d;
        public static final int dialog_keypad = 0x7f03000e;
        public static final int dialog_newcolor = 0x7f03000f;
        public static final int dialog_policy = 0x7f030010;
        public static final int dialog_save = 0x7f030011;
        public static final int dialog_save_colorpalette = 0x7f030012;
        public static final int dialog_singin_fail = 0x7f030013;
        public static final int dialog_singin_success = 0x7f030014;
        public static final int dialog_workbook_detail = 0x7f030015;
        public static final int drawingarea = 0x7f030016;
        public static final int mozbii = 0x7f030017;
    }
    public static final class string {
        public static final int about_us = 0x7f050000;
        public static final int about_us_text = 0x7f050001;
        public static final int action_settings = 0x7f050002;
        public static final int app_name = 0x7f050003;
        public static final int camera = 0x7f050004;
        public static final int cancel = 0x7f050005;
        public static final int check_mail = 0x7f050006;
        public static final int color_palette_title = 0x7f050007;
        public static final int coloring_page_title = 0x7f050008;
        public static final int connect_connecting = 0x7f050009;
        public static final int connect_retry = 0x7f05000a;
        public static final int connect_success = 0x7f05000b;
        public static final int delete = 0x7f05000c;
        public static final int delete_color_palette_text_1 = 0x7f05000d;
        public static final int delete_color_palette_text_2 = 0x7f05000e;
        public static final int delete_text_1 = 0x7f05000f;
        public static final int delete_text_2 = 0x7f050010;
        public static final int delete_workbook_1 = 0x7f050011;
        public static final int delete_workbook_2 = 0x7f050012;
        public static final int email = 0x7f050013;
        public static final int email_share = 0x7f050014;
        public static final int exitapp_text_1 = 0x7f050015;
        public static final int fanpage = 0x7f050016;
        public static final int forgot_text_1 = 0x7f050017;
        public static final int forgot_text_2 = 0x7f050018;
        public static final int ga_sampleFrequency = 0x7f05004f;
        public static final int ga_trackingId = 0x7f050050;
        public static final int gallery = 0x7f050019;
        public static final int get_one = 0x7f05001a;
        public static final int guild1_title = 0x7f05001b;
        public static final int keypad_text_1 = 0x7f05001c;
        public static final int keypad_text_2 = 0x7f05001d;
        public static final int keypad_text_3 = 0x7f05001e;
        public static final int keypad_title = 0x7f05001f;
        public static final int logout = 0x7f050020;
        public static final int manual = 0x7f050021;
        public static final int modechoose_hand = 0x7f050022;
        public static final int modechoose_pen = 0x7f050023;
        public static final int modechoose_text1 = 0x7f050024;
        public static final int modechoose_text2 = 0x7f050025;
        public static final int modechoose_title = 0x7f050026;
        public static final int ok = 0x7f050027;
        public static final int polices = 0x7f050028;
        public static final int policy_text = 0x7f050029;
        public static final int rateus = 0x7f05002a;
        public static final int save_color_palette_text_1 = 0x7f05002b;
        public static final int save_color_palette_text_2 = 0x7f05002c;
        public static final int save_text_1 = 0x7f05002d;
        public static final int save_text_2 = 0x7f05002e;
        public static final int save_text_3 = 0x7f05002f;
        public static final int save_text_4 = 0x7f050030;
        public static final int setting_title = 0x7f050031;
        public static final int share = 0x7f050032;
        public static final int signin_btn = 0x7f050033;
        public static final int signin_connect_error = 0x7f050034;
        public static final int signin_fail_email_wrongformat = 0x7f050035;
        public static final int signin_fail_empty = 0x7f050036;
        public static final int signin_fail_pwdtooshort_1 = 0x7f050037;
        public static final int signin_fail_pwdtooshort_2 = 0x7f050038;
        public static final int signin_forget_pwd_text1 = 0x7f050039;
        public static final int signin_forget_pwd_text2 = 0x7f05003a;
        public static final int signin_hint1 = 0x7f05003b;
        public static final int signin_hint2 = 0x7f05003c;
        public static final int signin_page_title = 0x7f05003d;
        public static final int signin_skip = 0x7f05003e;
        public static final int signin_success_email1 = 0x7f05003f;
        public static final int signin_success_text1 = 0x7f050040;
        public static final int signin_success_title = 0x7f050041;
        public static final int signin_text1 = 0x7f050042;
        public static final int signin_text2 = 0x7f050043;
        public static final int signin_wrong = 0x7f050044;
        public static final int switch_mode = 0x7f050045;
        public static final int sync_guide = 0x7f05004e;
        public static final int ufro = 0x7f05004d;
        public static final int workbook_empty = 0x7f050046;
        public static final int workbook_gallery = 0x7f050047;
        public static final int workbook_signin_please = 0x7f050048;
        public static final int workbook_title = 0x7f050049;
        public static final int workbook_upload_urfo = 0x7f05004a;
        public static final int writetous = 0x7f05004b;
        public static final int writetous_subject = 0x7f05004c;
    }
    public static final class style {
        public static final int ActivityAnimation = 0x7f060001;
        public static final int AppBaseTheme = 0x7f060000;
        public static final int AppTheme = 0x7f060004;
        public static final int DialogShakeAnimation = 0x7f060002;
        public static final int PopupDialog = 0x7f060003;
    }
    public static final class styleable {
        /** Coverflow attributes
           <p>Includes the following attributes:</p>
           @see #FancyCoverFlow_actionDistance
           @see #FancyCoverFlow_maxRotation
           @see #FancyCoverFlow_scaleDownGravity
           @see #FancyCoverFlow_unselectedAlpha
           @see #FancyCoverFlow_unselectedSaturation
           @see #FancyCoverFlow_unselectedScale
         */
        public static final int[] FancyCoverFlow = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005
        };
        /**
          <p>This symbol is the offset where the {@link com.solvara.fruitcoloringbook.R.attr#actionDistance}
          attribute's value can be found in the {@link #FancyCoverFlow} array.
          @attr name com.solvara.fruitcoloringbook:actionDistance

        */
        public static final int FancyCoverFlow_actionDistance = 5;
        /**
          <p>This symbol is the offset where the {@link com.solvara.fruitcoloringbook.R.attr#maxRotation}
          attribute's value can be found in the {@link #FancyCoverFlow} array.
          @attr name com.solvara.fruitcoloringbook:maxRotation

        */
        public static final int FancyCoverFlow_maxRotation = 3;
        /**
          <p>This symbol is the offset where the {@link com.solvara.fruitcoloringbook.R.attr#scaleDownGravity}
          attribute's value can be found in the {@link #FancyCoverFlow} array.
          @attr name com.solvara.fruitcoloringbook:scaleDownGravity

        */
        public static final int FancyCoverFlow_scaleDownGravity = 4;
        /**
          <p>This symbol is the offset where the {@link com.solvara.fruitcoloringbook.R.attr#unselectedAlpha}
          attribute's value can be found in the {@link #FancyCoverFlow} array.
          @attr name com.solvara.fruitcoloringbook:unselectedAlpha

        */
        public static final int FancyCoverFlow_unselectedAlpha = 0;
        /**
          <p>This symbol is the offset where the {@link com.solvara.fruitcoloringbook.R.attr#unselectedSaturation}
          attribute's value can be found in the {@link #FancyCoverFlow} array.
          @attr name com.solvara.fruitcoloringbook:unselectedSaturation

        */
        public static final int FancyCoverFlow_unselectedSaturation = 1;
        /**
          <p>This symbol is the offset where the {@link com.solvara.fruitcoloringbook.R.attr#unselectedScale}
          attribute's value can be found in the {@link #FancyCoverFlow} array.
          @attr name com.solvara.fruitcoloringbook:unselectedScale

        */
        public static final int FancyCoverFlow_unselectedScale = 2;
    };
}
