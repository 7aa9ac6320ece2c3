package com.dorvalor.qihoo;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int info=0x7f020003;
        public static final int infoicon=0x7f020004;
        public static final int layout_border=0x7f020005;
    }
    public static final class id {
        public static final int VideoView01=0x7f070000;
    }
    public static final class layout {
        public static final int videoview=0x7f030000;
    }
    public static final class raw {
        public static final int cg=0x7f040000;
    }
    public static final class string {
        public static final int Cancel=0x7f050007;
        public static final int Ensure=0x7f050004;
        public static final int access_token=0x7f05002d;
        public static final int amount=0x7f050032;
        public static final int anti_addiction_query=0x7f05004f;
        public static final int anti_addiction_query_exception=0x7f050053;
        public static final int anti_addiction_query_result_0=0x7f050050;
        public static final int anti_addiction_query_result_1=0x7f050051;
        public static final int anti_addiction_query_result_2=0x7f050052;
        public static final int app_channel=0x7f050031;
        public static final int app_ext_1=0x7f05003a;
        public static final int app_ext_2=0x7f05003b;
        public static final int app_key=0x7f05002f;
        public static final int app_name=0x7f050000;
        public static final int app_order_id=0x7f05003c;
        public static final int app_user_id=0x7f050036;
        public static final int app_user_name=0x7f050035;
        public static final int back_from_pay=0x7f05004a;
        public static final int bbs_btn=0x7f050058;
        public static final int bbs_label=0x7f050059;
        public static final int bbs_post=0x7f050063;
        public static final int bind=0x7f050029;
        public static final int bind_phone_num=0x7f050028;
        public static final int channel=0x7f050012;
        public static final int check_sign_failed=0x7f050002;
        public static final int click_go=0x7f05000f;
        public static final int compay_name=0x7f050074;
        public static final int compay_name_hint=0x7f050075;
        public static final int confirm_install=0x7f050006;
        public static final int confirm_install_hint=0x7f050005;
        public static final int consume_code=0x7f05006c;
        public static final int consume_code_hint=0x7f05006d;
        public static final int cp_id=0x7f050068;
        public static final int cp_id_hint=0x7f050069;
        public static final int cp_service_id=0x7f05006a;
        public static final int cp_service_id_hint=0x7f05006b;
        public static final int cp_sign=0x7f050072;
        public static final int cp_sign_hint=0x7f050073;
        public static final int customer_service=0x7f05002b;
        public static final int customer_service_center=0x7f05002a;
        public static final int data_format_error=0x7f050064;
        public static final int demo_app_name=0x7f050008;
        public static final int demo_pay_app_ext1=0x7f050041;
        public static final int demo_pay_app_ext2=0x7f050042;
        public static final int demo_pay_app_name=0x7f05003e;
        public static final int demo_pay_app_user_name=0x7f05003f;
        public static final int demo_pay_product_name=0x7f050040;
        public static final int env_self_check=0x7f050054;
        public static final int exchange_rate=0x7f050033;
        public static final int fee_type=0x7f050066;
        public static final int fee_type_hint=0x7f050067;
        public static final int fid=0x7f05006e;
        public static final int fid_hint=0x7f05006f;
        public static final int fixed_pay=0x7f05001f;
        public static final int fixed_pay_bg_transparent=0x7f05001e;
        public static final int fixed_pay_bg_visible=0x7f05001d;
        public static final int fixed_pay_portrait=0x7f050023;
        public static final int flow_test=0x7f050027;
        public static final int formal_account=0x7f050016;
        public static final int game_exit_cancel=0x7f050060;
        public static final int game_exit_msg=0x7f05005e;
        public static final int game_exit_ok=0x7f05005f;
        public static final int game_exit_title=0x7f05005d;
        public static final int game_settings=0x7f050061;
        public static final int game_show_settings=0x7f050062;
        public static final int get_code_fail=0x7f050047;
        public static final int get_info=0x7f050057;
        public static final int get_out_sdk_info=0x7f050056;
        public static final int get_token_fail=0x7f050048;
        public static final int get_token_message=0x7f050044;
        public static final int get_token_title=0x7f050043;
        public static final int get_user_fail=0x7f050049;
        public static final int get_user_message=0x7f050046;
        public static final int get_user_title=0x7f050045;
        public static final int io_exception=0x7f05005a;
        public static final int landscape_game_entrance=0x7f05000c;
        public static final int landscape_show_all=0x7f05000e;
        public static final int login=0x7f050019;
        public static final int login_bg_transparent=0x7f050018;
        public static final int login_bg_visible=0x7f050017;
        public static final int nologin=0x7f050014;
        public static final int notry=0x7f050015;
        public static final int not_fixed_pay=0x7f050022;
        public static final int not_fixed_pay_bg_transparent=0x7f050021;
        public static final int not_fixed_pay_bg_visible=0x7f050020;
        public static final int notify_uri=0x7f050039;
        public static final int package_id=0x7f050070;
        public static final int package_id_hint=0x7f050071;
        public static final int pay=0x7f05003d;
        public static final int pay_callback_toast=0x7f050024;
        public static final int pay_success=0x7f050003;
        public static final int portrait_game_entrance=0x7f05000b;
        public static final int portrait_show_all=0x7f05000d;
        public static final int private_key=0x7f050030;
        public static final int product_id=0x7f050038;
        public static final int product_name=0x7f050037;
        public static final int qihoo_user_id=0x7f05002e;
        public static final int quit=0x7f050026;
        public static final int quit_game=0x7f050025;
        public static final int real_name_reg=0x7f05004c;
        public static final int real_name_reg_bg_transparent_tip=0x7f05004d;
        public static final int real_name_reg_bg_visible_tip=0x7f05004e;
        public static final int real_name_reg_tip=0x7f05004b;
        public static final int remote_call_failed=0x7f050001;
        public static final int response_type=0x7f05002c;
        public static final int sdk_update_btn=0x7f050065;
        public static final int sdk_ver=0x7f050011;
        public static final int self_check=0x7f050055;
        public static final int show_all=0x7f050010;
        public static final int ssl_exception=0x7f05005c;
        public static final int switch_account=0x7f05001c;
        public static final int switch_account_bg_transparent=0x7f05001b;
        public static final int switch_account_bg_visible=0x7f05001a;
        public static final int test_app_name=0x7f050034;
        public static final int time_out_exception=0x7f05005b;
        public static final int uninitiated=0x7f050013;
        public static final int user_page=0x7f05000a;
        public static final int welcome_page=0x7f050009;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060008;
        public static final int demo_btn=0x7f060001;
        public static final int demo_layout=0x7f060000;
        public static final int demo_long_btn=0x7f060003;
        public static final int demo_text=0x7f060002;
        public static final int flow_test_pay_border_layout=0x7f060005;
        public static final int flow_test_pay_edittext=0x7f060007;
        public static final int flow_test_pay_layout=0x7f060004;
        public static final int flow_test_pay_textview=0x7f060006;
    }
}
