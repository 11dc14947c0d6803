package com.example.talkwebofflinesdk_360;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int image_border=0x7f06000c;
        /** 背景颜色
         */
        public static final int tw_bg_color=0x7f060000;
        /** 橙色
         */
        public static final int tw_orange_color=0x7f060001;
        /** 透明
         */
        public static final int tw_none=0x7f060002;
        /** 蓝色线条
         */
        public static final int tw_line_color=0x7f060003;
        public static final int tw_payAppNameAndUid_color=0x7f060004;
        public static final int tw_blue=0x7f060005;
        public static final int tw_red=0x7f060006;
        public static final int tw_black=0x7f060007;
        public static final int tw_hui=0x7f060008;
        /** 字体颜色
         */
        public static final int tw_title_color=0x7f060009;
        public static final int tw_half_none=0x7f06000a;
        public static final int tw_white=0x7f06000b;
    }
    public static final class dimen {
        public static final int title_height=0x7f070001;
        public static final int title_pading=0x7f070002;
        public static final int initTxtSize=0x7f070003;
        public static final int edtmargin=0x7f070004;
        public static final int txtmargin=0x7f070005;
        public static final int edt_hei=0x7f070006;
        public static final int edt_hei_port=0x7f070007;
        public static final int login_logo=0x7f070008;
        public static final int login_logo_port_pading=0x7f070009;
        public static final int pay_port_left_right=0x7f07000a;
        public static final int btn_radiu=0x7f07000b;
        public static final int popupTxtSize=0x7f07000c;
        /**默认
 activity和button的padding
         */
        public static final int all_pading=0x7f070000;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int tw_360zf=0x7f020001;
        public static final int tw_hfzf=0x7f020002;
        public static final int tw_login_back=0x7f020003;
        public static final int tw_logo_bh=0x7f020004;
        public static final int tw_logo_l=0x7f020005;
        public static final int tw_logo_p=0x7f020006;
        public static final int tw_offline_360_login=0x7f020007;
        /** 进入游戏
         */
        public static final int tw_offline_enter_game=0x7f020008;
        /** 游客登录按钮背景
         */
        public static final int tw_offline_guest_login=0x7f020009;
        public static final int tw_ol_all_bg=0x7f02000a;
        public static final int tw_ol_back=0x7f02000b;
        /** 标题栏关闭按钮
         */
        public static final int tw_ol_close=0x7f02000c;
        public static final int tw_ol_logo=0x7f02000d;
        /** 标题栏背景
         */
        public static final int tw_ol_title_bg=0x7f02000e;
        /** 标题栏下划线
         */
        public static final int tw_ol_title_line_bg=0x7f02000f;
        public static final int tw_sale_icon=0x7f020010;
        public static final int tw_zxzf=0x7f020011;
    }
    public static final class id {
        public static final int init=0x7f080000;
        public static final int login=0x7f080001;
        public static final int pay=0x7f080002;
        public static final int getDeclareMsg=0x7f080003;
        /** 关闭视图按钮
         */
        public static final int exit=0x7f080004;
        /** 支付视图父视图
         */
        public static final int payView=0x7f080005;
        /** 标题栏关闭按钮
         */
        public static final int closeImg=0x7f080006;
        /** 登录按钮
         */
        public static final int tw_offline_login=0x7f080007;
        /** 游客登录按钮
         */
        public static final int tw_offline_guest=0x7f080008;
        /** 进入游戏按钮
         */
        public static final int tw_offline_enterGame=0x7f080009;
        public static final int orderAmount=0x7f08000a;
        public static final int payUserId=0x7f08000b;
        public static final int payAppName=0x7f08000c;
        public static final int payGridView=0x7f08000d;
        public static final int payPrompt=0x7f08000e;
        public static final int imageView1=0x7f08000f;
        public static final int off_layout=0x7f080010;
        public static final int off_icon=0x7f080011;
        public static final int off_text=0x7f080012;
        public static final int backView=0x7f080013;
        public static final int titleTxt=0x7f080014;
        public static final int close=0x7f080015;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int tw_offline_dialog=0x7f030001;
        public static final int tw_offline_dialog_port=0x7f030002;
        public static final int tw_offline_login_l=0x7f030003;
        public static final int tw_offline_login_p=0x7f030004;
        public static final int tw_offline_pay_view=0x7f030005;
        public static final int tw_offline_pay_view_land=0x7f030006;
        public static final int tw_offline_pay_view_port=0x7f030007;
        public static final int tw_offline_paytype_item=0x7f030008;
        public static final int tw_offline_paytype_item_port=0x7f030009;
        public static final int tw_offline_title_view=0x7f03000a;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int init=0x7f040001;
        /** 短信注册
         */
        public static final int moblie_register=0x7f040002;
        /** 账号注册
         */
        public static final int register=0x7f040003;
        /** 一键注册
         */
        public static final int one_key_register=0x7f040004;
        /** 忘记密码
         */
        public static final int forgetPassword=0x7f040005;
        /** 登录
         */
        public static final int login=0x7f040006;
        public static final int payType=0x7f040007;
        /** 输入用户名
         */
        public static final int inputAccount=0x7f040008;
        /** 输入密码
         */
        public static final int inputPassword=0x7f040009;
        /** 登录信息为空
         */
        public static final int login_msg_null=0x7f04000a;
        /** 没有网络
         */
        public static final int no_interent=0x7f04000b;
        /** 没有安装手机
         */
        public static final int login_no_phone=0x7f04000c;
        /** 系统繁忙
         */
        public static final int system_busy=0x7f04000d;
        /** 网络繁忙
         */
        public static final int interent_busy=0x7f04000e;
        /** 确认
         */
        public static final int sure=0x7f04000f;
        /** 验证码错误
         */
        public static final int indentifyCode_error=0x7f040010;
        /** 验证码
         */
        public static final int indentifyCode=0x7f040011;
        /** 正在登录
         */
        public static final int logining=0x7f040012;
        /** 修改密码失败!
         */
        public static final int modifyPwdFail=0x7f040013;
        /** 输入手机号
         */
        public static final int inputMoblieNum=0x7f040014;
        /** 获取验证码,如没收到验证码请申请语音验证码
         */
        public static final int getVerifyCode=0x7f040015;
        /** 等待验证码
         */
        public static final int waitVerifyCode=0x7f040016;
        /** 输入验证码
         */
        public static final int inputVerifyCode=0x7f040017;
        /** 密码至少由6位数或字母组成
         */
        public static final int pwdToShort=0x7f040018;
        /** 请输入正确手机号码
         */
        public static final int error_phone=0x7f040019;
        public static final int appName=0x7f04001d;
        public static final int xuxian=0x7f04001e;
        public static final int userId=0x7f04001f;
        /** 元
         */
        public static final int yuan=0x7f040020;
        /** 选择支付方式
         */
        public static final int selectPayType=0x7f040021;
        /** 找回密码
         */
        public static final int findPassword=0x7f040022;
        /** 修改密码
         */
        public static final int changePassword=0x7f040023;
        /** 通行证名称
         */
        public static final int accountName=0x7f040024;
        /** 通行证密码
         */
        public static final int accountPwd=0x7f040026;
        public static final int userName=0x7f040025;
        public static final int userCenter=0x7f040028;
        /** 请输入新密码
         */
        public static final int inputNewPwd=0x7f040027;
        public static final int startGame=0x7f040029;
        public static final int registering=0x7f04001a;
        public static final int payCenter=0x7f04001b;
        public static final int orderAmount=0x7f04001c;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        /** Application theme. 
         */
        public static final int AppTheme=0x7f050001;
        /** custom Dialog theme
         */
        public static final int MyDialog=0x7f050002;
        public static final int TwDialogStyle=0x7f050003;
    }
}
