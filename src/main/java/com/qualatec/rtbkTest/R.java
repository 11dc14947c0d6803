package com.qualatec.rtbkTest;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int gc_black=0x7f070004;
        public static final int gc_gray=0x7f070003;
        public static final int gc_green=0x7f070000;
        public static final int gc_light_green=0x7f070001;
        public static final int gc_white=0x7f070002;
        public static final int tw_bg_color=0x7f070005;
        public static final int tw_orange_color=0x7f070006;
        public static final int tw_none=0x7f070007;
        public static final int tw_line_color=0x7f070008;
        public static final int tw_payAppNameAndUid_color=0x7f070009;
        public static final int tw_blue=0x7f07000a;
        public static final int tw_red=0x7f07000b;
        public static final int tw_black=0x7f07000c;
        public static final int tw_hui=0x7f07000d;
        public static final int tw_title_color=0x7f07000e;
        public static final int tw_half_none=0x7f07000f;
        public static final int tw_white=0x7f070010;
        public static final int image_border=0x7f070011;//图片边框
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int bd_refresh=0x7f020001;
        public static final int gc_alipay_icon=0x7f020002;
        public static final int gc_and_icon=0x7f020003;
        public static final int gc_anim_title=0x7f020004;
        public static final int gc_animation_and=0x7f020005;
        public static final int gc_animation_cmcc=0x7f020006;
        public static final int gc_animation_game=0x7f020007;
        public static final int gc_arrow_big=0x7f020008;
        public static final int gc_arrow_little=0x7f020009;
        public static final int gc_arrow_text=0x7f02000a;
        public static final int gc_bank_icon=0x7f02000b;
        public static final int gc_center_about=0x7f02000c;
        public static final int gc_center_edit=0x7f02000d;
        public static final int gc_center_gameshare=0x7f02000e;
        public static final int gc_center_help=0x7f02000f;
        public static final int gc_center_look=0x7f020010;
        public static final int gc_center_online_service=0x7f020011;
        public static final int gc_center_recharge=0x7f020012;
        public static final int gc_center_safely=0x7f020013;
        public static final int gc_center_save=0x7f020014;
        public static final int gc_center_transaction_details=0x7f020015;
        public static final int gc_center_welfare=0x7f020016;
        public static final int gc_common_problem_search=0x7f020017;
        public static final int gc_compact_close=0x7f020018;
        public static final int gc_compact_logo=0x7f020019;
        public static final int gc_contract_press=0x7f02001a;
        public static final int gc_default_icon=0x7f02001b;
        public static final int gc_drag_hide=0x7f02001c;
        public static final int gc_edit_del=0x7f02001d;
        public static final int gc_exit_share=0x7f02001e;
        public static final int gc_game_service_tel=0x7f02001f;
        public static final int gc_gamehall=0x7f020020;
        public static final int gc_icon=0x7f020021;
        public static final int gc_icon_0=0x7f020022;
        public static final int gc_icon_1=0x7f020023;
        public static final int gc_icon_3=0x7f020024;
        public static final int gc_icon_4=0x7f020025;
        public static final int gc_icon_5=0x7f020026;
        public static final int gc_icon_extend=0x7f020027;
        public static final int gc_icon_rightextend=0x7f020028;
        public static final int gc_icon_shrink=0x7f020029;
        public static final int gc_logo_cmcc=0x7f02002a;
        public static final int gc_member_green=0x7f02002b;
        public static final int gc_member_yellow=0x7f02002c;
        public static final int gc_migupay_icon=0x7f02002d;
        public static final int gc_mo9_icon=0x7f02002e;
        public static final int gc_more_game=0x7f02002f;
        public static final int gc_notification_icon=0x7f020030;
        public static final int gc_online_service_logo=0x7f020031;
        public static final int gc_padview_cmss_migu_logo=0x7f020032;
        public static final int gc_padview_one_icon=0x7f020033;
        public static final int gc_padview_pad_ic=0x7f020034;
        public static final int gc_padview_two_icon=0x7f020035;
        public static final int gc_pay_checked=0x7f020036;
        public static final int gc_pay_unchecked=0x7f020037;
        public static final int gc_payment_icon=0x7f020038;
        public static final int gc_phonenumber_icon=0x7f020039;
        public static final int gc_piccode=0x7f02003a;
        public static final int gc_piccode_refresh=0x7f02003b;
        public static final int gc_recharge_sale=0x7f02003c;
        public static final int gc_recommend_flow_one=0x7f02003d;
        public static final int gc_recommend_flow_third=0x7f02003e;
        public static final int gc_recommend_flow_two=0x7f02003f;
        public static final int gc_recommend_hall=0x7f020040;
        public static final int gc_share_qq=0x7f020041;
        public static final int gc_share_sina=0x7f020042;
        public static final int gc_share_sms=0x7f020043;
        public static final int gc_share_weixin_timeline=0x7f020044;
        public static final int gc_share_weixinfriend=0x7f020045;
        public static final int gc_sound_off=0x7f020046;
        public static final int gc_sound_on=0x7f020047;
        public static final int gc_start_cmcc=0x7f020048;
        public static final int gc_start_game=0x7f020049;
        public static final int gc_start_login=0x7f02004a;
        public static final int gc_start_logo=0x7f02004b;
        public static final int gc_startview_bg_land=0x7f02004c;
        public static final int gc_startview_bg_port=0x7f02004d;
        public static final int gc_step_focused=0x7f02004e;
        public static final int gc_step_unfocus=0x7f02004f;
        public static final int gc_telpoint_icon=0x7f020050;
        public static final int gc_title_arrow=0x7f020051;
        public static final int gc_title_exit=0x7f020052;
        public static final int gc_title_logo=0x7f020053;
        public static final int gc_toast_tip_horizontal=0x7f020054;
        public static final int gc_toast_tip_vertical=0x7f020055;
        public static final int gc_user_center=0x7f020056;
        public static final int gc_weixin_icon=0x7f020057;
        public static final int gc_window=0x7f020058;
        
        public static final int login_bg=0x7f020059;//登陆背景
        public static final int login_btn_selector=0x7f02005a;
        public static final int login_button=0x7f02005b;//登陆框按钮
        public static final int login_button_press=0x7f02005c;
        public static final int login_close_button=0x7f02005d;
        public static final int splash_bg_en=0x7f02005e;//Splash背景
        public static final int splash_bg_en_old=0x7f02005f;//Splash背景旧
        public static final int splashlogos=0x7f020060;
        public static final int splashlogos_old=0x7f020062;
        public static final int tw_hfzf=0x7f020063;//话费支付
        public static final int tw_zxzf=0x7f020070;//在线支付
        public static final int tw_login_back=0x7f020064;//登陆背景2
        public static final int tw_sale_icon=0x7f02006f;
        public static final int tw_ol_all_bg=0x7f020069;//在线支付GridView的背景
        public static final int tw_ol_title_line_bg=0x7f02006e;//在线支付标题下线
        public static final int tw_ol_title_bg=0x7f02006d;//在线支付标题Button背景
        public static final int tw_ol_close=0x7f02006b;//在线支付关闭按钮
        public static final int tw_ol_back=0x7f02006a;//在线支付返回按钮
        public static final int tw_ol_logo=0x7f02006c;
        public static final int tw_logo_bh=0x7f020065;
        public static final int tw_logo_l=0x7f020066;
        public static final int tw_logo_p=0x7f020067;
        public static final int tw_logo_p_old=0x7f020068;
        public static final int splashlogos22=0x7f020061;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int all_pading=0x7f060002;
        public static final int title_height=0x7f060003;
        public static final int title_pading=0x7f060004;
        public static final int initTxtSize=0x7f060005;
        public static final int edtmargin=0x7f060006;
        public static final int txtmargin=0x7f060007;
        public static final int edt_hei=0x7f060008;
        public static final int edt_hei_port=0x7f060009;
        public static final int login_logo=0x7f06000a;
        public static final int login_logo_port_pading=0x7f06000b;//竖屏登陆界面logo的底部
        public static final int pay_port_left_right=0x7f06000c;
        public static final int btn_radiu=0x7f06000d;//对话框按钮边缘弧度
        public static final int popupTxtSize=0x7f06000e;
    }

    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_splash=0x7f030001;
        public static final int notification_message_pic=0x7f030002;
        public static final int pop_confirm=0x7f030003;
        public static final int tw_offline_dialog=0x7f030004;
        public static final int tw_offline_dialog_port=0x7f030005;
        public static final int tw_offline_pay_view=0x7f030006;
        public static final int tw_offline_pay_view_land=0x7f030007;
        public static final int tw_offline_pay_view_port=0x7f030008;
        public static final int tw_offline_paytype_item=0x7f030009;
        public static final int tw_offline_paytype_item_port=0x7f03000a;
        public static final int tw_offline_title_view=0x7f03000b;
    }

    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int UnityThemeSelector=0x7f090002;
        public static final int AsyncTaskDialog=0x7f090003;
        public static final int Splash=0x7f090004;
        public static final int MyDialog=0x7f090005;
    }
    public static final class string {
        public static final int app_name=0x7f080001;
        public static final int g_class_name=0x7f080000;
        public static final int action_settings=0x7f080002;
        public static final int hello_world=0x7f080003;
        public static final int init=0x7f080004;
        public static final int moblie_register=0x7f080005;
        public static final int register=0x7f080006;
        public static final int one_key_register=0x7f080007;
        public static final int forgetPassword=0x7f080008;
        public static final int login=0x7f080009;
        public static final int payType=0x7f08000a;
        public static final int inputAccount=0x7f08000b;
        public static final int inputPassword=0x7f08000c;
        public static final int login_msg_null=0x7f08000d;//登陆信息填写不完整
        public static final int login_no_phone=0x7f08000f;
        public static final int no_interent=0x7f08000e;//是否没联网
        public static final int system_busy=0x7f080010;//系统繁忙
        public static final int interent_busy=0x7f080011;//网络繁忙
        public static final int sure=0x7f080012;
        public static final int indentifyCode_error=0x7f080013;//验证码错误
        public static final int indentifyCode=0x7f080014;//输入验证码
        public static final int logining=0x7f080015;//正在登陆
        public static final int modifyPwdFail=0x7f080016;//修改密码失败
        public static final int inputMoblieNum=0x7f080017;//输入手机号码
        public static final int getVerifyCode=0x7f080018;//获取验证码
        public static final int waitVerifyCode=0x7f080019;//等待验证码
        public static final int inputVerifyCode=0x7f08001a;//输入手机验证码
        public static final int pwdToShort=0x7f08001b;//输入的密码太短
        public static final int error_phone=0x7f08001c;
        public static final int registering=0x7f08001d;//注册中请稍候
        public static final int payCenter=0x7f08001e;
        public static final int orderAmount=0x7f08001f;
        public static final int appName=0x7f080020;
        public static final int xuxian=0x7f080021;
        public static final int userId=0x7f080022;
        public static final int yuan=0x7f080023;
        public static final int selectPayType=0x7f080024;
        public static final int findPassword=0x7f080025;
        public static final int changePassword=0x7f080026;
        public static final int userName=0x7f080028;
        public static final int accountName=0x7f080027;
        public static final int accountPwd=0x7f080029;
        public static final int inputNewPwd=0x7f08002a;
        public static final int userCenter=0x7f08002b;
        public static final int startGame=0x7f08002c;
        
    }
    public static final class id {
        public static final int login = 2131361793;
        public static final int init = 2131361792;
        public static final int pay = 2131361794;
        public static final int exit = 2131361796;
        public static final int getDeclareMsg = 2131361795;
        public static final int splash_bg = 2131361797;
        public static final int splash_frame = 2131361798;
        public static final int notification_img = 2131361799;
        public static final int notification_content = 2131361800;
        public static final int close = 2131361823;
        public static final int closeImg = 2131361811;
        public static final int imageView1 = 2131361817;
        public static final int off_layout = 2131361818;
        public static final int off_icon = 2131361819;
        public static final int off_text = 2131361820;
        public static final int backView = 2131361821;
        public static final int titleTxt = 2131361822;
        public static final int payView = 2131361810;
        public static final int orderAmount = 2131361812;
        public static final int payUserId = 2131361813;
        public static final int payAppName = 2131361814;
        public static final int payGridView = 2131361815;
        public static final int payPrompt = 2131361816;
        public static final int logindialog_space = 2131361801;
        public static final int login_scrollview = 2131361802;
        public static final int logindialog_view_switcher = 2131361803;
        public static final int pop_gold = 2131361804;
        public static final int pop_money = 2131361805;
        public static final int login_user_table = 2131361806;
        public static final int login_uly = 2131361807;
        public static final int pop_cancel_btn = 2131361808;
        public static final int pop_pay_btn = 2131361809;
        
    }
    public static final class raw {
        public static final int opening_sound = 0x7f050000;
    }
    public static final class anim {
    	public static final int splash_gif = 0x7f040000;
    }
}
