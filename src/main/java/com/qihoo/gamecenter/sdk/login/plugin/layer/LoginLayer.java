/*
 * Runs the login screen inside an SDK activity. run is the entry point. It can hand the request to
 * the CoolCloud login, or to LoginLauncher when offline login is allowed and there is no network.
 * Otherwise it stores the intent, creates the LoginLogic agent and installs an ActivityControl,
 * which then receives the activity's create, resume, destroy, back and result events. On create
 * the control builds one root layout and binds the account service. The bind result is passed on
 * to the login input dialog. switchViewState is the one place that lazily builds a view, shows it,
 * hides the rest and records the numeric view state that back handling and the guardianship button
 * read later.
 */
package com.qihoo.gamecenter.sdk.login.plugin.layer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.qihoo.gamecenter.sdk.common.ActivityCallback;
import com.qihoo.gamecenter.sdk.common.LoginModule;
import com.qihoo.gamecenter.sdk.common.SdkContext;
import com.qihoo.gamecenter.sdk.common.stat.StatReporter;
import com.qihoo.gamecenter.sdk.common.util.ImageLoader;
import com.qihoo.gamecenter.sdk.common.web.WebViewHelper;
import com.qihoo.gamecenter.sdk.login.plugin.ActivityControlBase;
import com.qihoo.gamecenter.sdk.login.plugin.LoginEnum;
import com.qihoo.gamecenter.sdk.login.plugin.LoginResult;
import com.qihoo.gamecenter.sdk.login.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.login.plugin.coolcloud.CoolCloudLogin;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;
import com.qihoo.gamecenter.sdk.login.plugin.util.CoolCloudUtil;
import com.qihoo.gamecenter.sdk.login.plugin.util.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginParamParser;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.StatLog;
import com.qihoo.gamecenter.sdk.login.plugin.util.UiConfig;
import com.qihoo.gamecenter.sdk.login.plugin.logic.AccountAgentCallback;
import com.qihoo.gamecenter.sdk.login.plugin.logic.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginManager;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.AutoLoginProgress;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.DialogListener;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordInputDlg;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginDialogBase;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginInputDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginViewCallback;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginViewId;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.OneKeyLoginDlg;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.RandomAccountInputDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.RegWaitSmsCodeDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithoutSmsCode;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.SetPasswordDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.UseOtherPhoneNumRegDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.WhiteDialogViewWithShade;
import com.qihoo.gamecenter.sdk.login.plugin.resource.ResourceLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the callback passed as this to the login input dialog, the auto-login progress and
 * every other dialog built below. Through it those views move between screens with switchView,
 * open the shared confirmation dialog with showDialog, and reach the LoginLogic agent.
 */
public class LoginLayer implements LoginModule.LoginListener, LoginLogic.LoginStateListener, LoginViewCallback {
    /**
     * Created in run on the online path and null before that, so the lifecycle handlers, the bind
     * callback and the guardianship button all depend on run having reached that path first.
     */
    private LoginLogic accountAgent;
    private Activity activity;
    private FindPasswordDialog findPasswordDialog;
    private LoginInputDialog loginInputDlg;
    private ResourceLoader resourceLoader;
    private AutoLoginProgress autoLoginProgress;
    /**
     * Derived from the login intent by LoginParamParser in run and passed to nearly every view
     * built here.
     */
    private String loginPackageName;
    /**
     * Read from the "screen_orientation" extra, which defaults to true. It sets the screen
     * orientation, whether the agent may auto-login, and the bottom margin of the guardianship
     * bar.
     */
    private boolean fullScreen;
    private Intent loginIntent;
    /**
     * Root view set as the activity content. It holds the guardianship bar, contentLayout, both
     * progress views, the web page and the white dialog. Children added later are drawn above
     * earlier ones.
     */
    private ResizeRelativeLayout mainLayout;
    /**
     * Centred container for the lazily created dialogs. Most of them are wrapped in a ScrollView
     * so tall forms can scroll when the keyboard shrinks the window.
     */
    private LinearLayout contentLayout;
    private SetPasswordDialog setPasswordDialog;
    private UseOtherPhoneNumRegDialog useOtherPhoneRegDialog;
    private RegWaitSmsCodeDialog regWaitSmsCodeDialog;
    private FindPasswordInputDlg findPasswordInputDlg;
    private ResetPwdWithoutSmsCode resetPwdDialog;
    /**
     * Shared by most dialogs. initViews creates it before any dialog, so each dialog built later
     * through switchViewState receives a non-null instance in setManualLoginProgress.
     */
    private ManualLoginProgress manualLoginProgress;
    /**
     * Non-null only while the guardianship page is on screen; the back handler and
     * onDestroyControl destroy it and reset it to null.
     */
    private WebView webView;
    private LinearLayout guardianshipLayout;
    private Button guardianshipButton;
    /**
     * Set in run and read only by the timing log lines in onCreateControl and
     * tryConnectAccountService.
     */
    private long startTime;
    private OneKeyLoginDlg oneKeyLoginDlg;
    private RandomAccountInputDialog randomAccountDialog;

    /**
     * Receives the host activity's lifecycle, back-press and activity-result events once run
     * installs it through ActivityCallback.setActivityControl, and turns them into view switches
     * on the enclosing LoginLayer.
     */
    private class ActivityControl extends ActivityControlBase {
        /**
         * True from the end of onCreateControl until the next onResumeControl, so the resume that
         * directly follows creation does not bind the account service a second time.
         */
        private boolean created;

        public ActivityControl(SdkContext context) {
            super(context);
        }

        /**
         * Restarts the same activity class for a second pass. The incoming result intent is cloned
         * so it is left untouched, and the original login extras are copied over it; on duplicate
         * keys the login intent's values win. The clone is marked with function code 260 and as an
         * in-SDK call, and is started with request code 103, so its answer comes back through the
         * 103 branch below.
         */
        private void relaunchWithFunctionCode(Intent data) {
            Intent intent = (Intent) data.clone();
            intent.putExtras(LoginLayer.this.loginIntent.getExtras());
            intent.setClass(LoginLayer.this.activity, LoginLayer.this.activity.getClass());
            intent.putExtra("function_code", 260);
            intent.putExtra("is_in_sdk_call", true);
            LoginLayer.this.activity.startActivityForResult(intent, 103);
        }

        /**
         * Reports CANCELED to the host through ActivityCallback before finishing, so the caller
         * receives a result even though the user left without logging in.
         */
        private void finishWithCallback() {
            ((ActivityCallback) LoginLayer.this.activity).execCallback(LoginResult.Code.CANCELED);
            LoginLayer.this.onAttach(LoginLayer.this.activity);
            LoginLayer.this.activity.finish();
        }

        @Override
        public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
            String name;
            String pwd;
            String channelType;
            super.onActivityResultControl(requestCode, resultCode, data);
            LogUtil.debug("LoginLayer", "requestCode=" + requestCode + " resultCode=" + resultCode);
            switch (requestCode) {
                case 102:
                    // Tells the current dialog that it is visible again before the result is acted
                    // on. This also happens when no data came back.
                    LoginLayer.this.notifyCurrentShown();
                    if (data != null) {
                        // Result 102 means a second pass is needed. For example, request 102 with
                        // result 102 relaunches the activity, and its answer later arrives as
                        // request 103.
                        if (resultCode == 102) {
                            relaunchWithFunctionCode(data);
                            return;
                        } else if (resultCode == 101) {
                            name = data.getStringExtra("login_name");
                            pwd = data.getStringExtra("login_pwd");
                            channelType = data.getStringExtra("login_type");
                            Map<String, String> params = new HashMap<>();
                            params.put("login_name", name);
                            params.put("login_pwd", pwd);
                            params.put("login_type", channelType);
                            LoginLayer.this.switchView(2, params);
                            // Reapplies the soft-input mode that initViews set, since the child
                            // activity may have left the window in another mode.
                            LoginLayer.this.activity.getWindow().setSoftInputMode(18);
                            return;
                        } else {
                            return;
                        }
                    }
                    return;
                // For request 103, any result code that comes with data prefills the login input
                // view. Without data, only onShown is called.
                case 103:
                    LoginLayer.this.notifyCurrentShown();
                    if (data != null) {
                        name = data.getStringExtra("login_name");
                        pwd = data.getStringExtra("login_pwd");
                        channelType = data.getStringExtra("login_type");
                        Map<String, String> params2 = new HashMap<>();
                        params2.put("login_name", name);
                        params2.put("login_pwd", pwd);
                        params2.put("login_type", channelType);
                        LoginLayer.this.switchView(2, params2);
                        LoginLayer.this.activity.getWindow().setSoftInputMode(18);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onBackPressedControl() {
            boolean isSuperNeedExecute;
            LogUtil.debug("LoginLayer", "mWebView is " + LoginLayer.this.webView);
            if (LoginLayer.this.webView != null) {
                LoginLayer.this.mainLayout.removeView(LoginLayer.this.webView);
                // The guardianship button pauses a running auto login before opening the page, so
                // closing the page resumes it if the agent still reports the login as locked.
                if (LoginLayer.this.accountAgent.isLoginLocked()) {
                    LoginLayer.this.accountAgent.resumeLogin();
                }
                // Children are removed before destroy, and the field is cleared so the next back
                // press goes on to the other checks.
                LoginLayer.this.webView.removeAllViews();
                LoginLayer.this.webView.destroy();
                LoginLayer.this.webView = null;
                return;
            }
            // A visible confirmation dialog is cancelled, and that alone consumes the press.
            if (LoginLayer.this.whiteDialog != null && LoginLayer.this.whiteDialog.getVisibility() == View.VISIBLE) {
                LoginLayer.this.whiteDialog.cancel();
                return;
            }
            isSuperNeedExecute = false;
            switch (LoginLayer.this.getViewState()) {
                // State 1 is recorded through the default branch of switchViewState. Backing out
                // of it cancels the login and finishes the activity.
                case 1:
                    finishWithCallback();
                    break;
                case 2:
                case 12:
                    // In states 2 and 12, a busy login input dialog swallows the press, and an
                    // idle one finishes the activity with CANCELED. If the dialog was never built,
                    // the base handling runs instead.
                    if (LoginLayer.this.loginInputDlg != null) {
                        if (!LoginLayer.this.loginInputDlg.isBusy()) {
                            finishWithCallback();
                        }
                        break;
                    }
                    isSuperNeedExecute = true;
                    break;
                case 3:
                    LoginLayer.this.switchView(2, null);
                    break;
                // During auto login (state 4) the press is ignored, so the progress view cannot be
                // dismissed by back.
                case 4:
                    break;
                case 5:
                case 7:
                case 9:
                case 11:
                    LoginLayer.this.switchView(2, null);
                    break;
                // From the SMS-code wait screen (state 8), back returns to the phone registration
                // view (state 7) with "from_back_press" set to "true", so that view can tell how
                // it was reached.
                case 8:
                    Map<String, String> params = new HashMap<>();
                    params.put("from_back_press", "true");
                    LoginLayer.this.switchView(7, params);
                    break;
                case 15:
                    // The random-account dialog may consume the press itself. Only when it returns
                    // false, or was never built, does the screen return to login input.
                    if (LoginLayer.this.randomAccountDialog == null || !LoginLayer.this.randomAccountDialog.onBackPressed()) {
                        LoginLayer.this.switchView(2, null);
                        break;
                    }
                    break;
                default:
                    isSuperNeedExecute = true;
                    break;
            }
            if (isSuperNeedExecute) {
                super.onBackPressedControl();
            }
        }

        @Override
        public void onCreateControl(Bundle savedInstanceState) {
            boolean isLoginPicOk;
            super.onCreateControl(savedInstanceState);
            LogUtil.debug("LoginLayer", "onCreateControl COST=" + (System.currentTimeMillis() - LoginLayer.this.startTime));
            // The background picture is preloaded unless the "ui_bg_invalid" extra is true.
            // Because that extra defaults to false, preloading is the usual path.
            if (!LoginLayer.this.loginIntent.getBooleanExtra("ui_bg_invalid", false)) {
                isLoginPicOk = true;
            } else {
                isLoginPicOk = false;
            }
            StatLog.log("jw", "loginPicOk:" + isLoginPicOk);
            if (isLoginPicOk) {
                String loginPicUrl = LoginLayer.this.loginIntent.getStringExtra("ui_background_pictrue");
                ImageLoader.preload(loginPicUrl);
            }
            LoginLayer.this.initViews();
            LoginLayer.this.tryConnectAccountService();
            this.created = true;
        }

        @Override
        public void onDestroyControl() {
            super.onDestroyControl();
            LogUtil.debug("LoginLayer", "onDestroyControl");
            LoginLayer.this.releaseAccountService();
            if (LoginLayer.this.randomAccountDialog != null) {
                LoginLayer.this.randomAccountDialog.release();
            }
            if (LoginLayer.this.webView != null) {
                LoginLayer.this.webView.destroy();
                LoginLayer.this.webView = null;
            }
        }

        @Override
        public void onPauseControl() {
            LogUtil.debug("LoginLayer", "onPauseControl");
            super.onPauseControl();
        }

        @Override
        public void onResumeControl() {
            super.onResumeControl();
            LogUtil.debug("LoginLayer", "onResumeControl");
            if (LoginLayer.this.getViewState() == 1 && !this.created) {
                LoginLayer.this.tryConnectAccountService();
            }
            if (this.created) {
                this.created = false;
            }
        }
    }

    private int viewState = 0;
    /**
     * Points to the view that switchViewState last showed. State 0 clears it, and
     * dismissCurrentDialog and notifyCurrentShown act on it.
     */
    private LoginDialogBase currentDialog = null;

    /**
     * Hides the given view if it has been built, and in every call also hides the shared manual
     * progress, so each switch below also clears a progress left showing by the previous view.
     */
    private void hideDialogAndProgress(LoginDialogBase dlg) {
        if (dlg != null) {
            dlg.hide();
        }
        if (this.manualLoginProgress != null) {
            this.manualLoginProgress.hide();
        }
    }

    /**
     * Starts binding the account service. The outcome is reported to the login input view through
     * switchViewState with viewId 2, which keeps the recorded state.
     */
    private void tryConnectAccountService() {
        this.accountAgent.bindSdkService(new AccountAgentCallback() {

            @Override
            public void onServiceDisconnected() {
                // When the service connection drops, the agent checks app store support again,
                // passing no callback.
                LoginLayer.this.accountAgent.checkAppStoreSupport(null);
            }

            @Override
            public void onBindResult(boolean isSucceed) {
                // The choice depends on whether the agent holds a service object, not on the
                // isSucceed flag. Sub-state 2 tells the input dialog the service is ready;
                // sub-state 1 makes it load accounts without the service.
                if (LoginLayer.this.accountAgent.getSdkService() != null) {
                    LoginLayer.this.switchViewState(2, 2, null);
                    return;
                }
                LogUtil.debug("LoginLayer", "\u65e0\u6cd5\u7ed1\u5b9a\u52a9\u624b\u670d\u52a1\uff0c\u5c06\u4f7f\u7528SDK\u767b\u5f55\u6ce8\u518c\u3002");
                LoginLayer.this.switchViewState(2, 1, null);
            }
        });
        LogUtil.debug("LoginLayer", "end tryToConnectAccountService COST=" + (System.currentTimeMillis() - this.startTime));
    }

    private void releaseAccountService() {
        this.accountAgent.unbindSdkService();
    }

    /**
     * Builds the root layout, then creates the manual progress before any dialog can need it, then
     * sets the soft-input mode. State 0 starts with every view hidden and no current dialog.
     */
    private void initViews() {
        createMainLayout();
        ensureManualLoginProgress();
        this.activity.getWindow().setSoftInputMode(18);
        switchView(0, null);
    }

    /**
     * The root fills the window, and the content container is centred inside it. setContentView
     * runs last, after run has already requested the no-title window feature.
     */
    private void createMainLayout() {
        this.mainLayout = new ResizeRelativeLayout(this.activity);
        this.mainLayout.setId(LoginViewId.MAIN_LAYOUT_ID.ordinal());
        this.mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        // The guardianship bar is added before contentLayout, so the content is drawn above it.
        // States 2 and 4 call bringToFront on the bar to bring it back on top.
        createGuardianshipTip();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.contentLayout = new LinearLayout(this.activity);
        this.contentLayout.setLayoutParams(lp);
        this.mainLayout.addView(this.contentLayout);
        this.activity.setContentView(this.mainLayout);
    }

    /**
     * Builds the login input dialog only once. It is given the root layout and the shared manual
     * progress, and is wrapped in a ScrollView inside contentLayout.
     */
    private void ensureLoginInputDialog() {
        if (this.loginInputDlg == null) {
            this.loginInputDlg = new LoginInputDialog(this.activity, this.loginPackageName, this.loginIntent, this);
            this.loginInputDlg.setMainLayoutParent(this.mainLayout);
            this.loginInputDlg.setManualLoginProgress(this.manualLoginProgress);
            ScrollView svLogin = new ScrollView(this.activity);
            svLogin.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            svLogin.addView(this.loginInputDlg);
            // On each move event the dialog's onScroll is called. Returning false leaves the event
            // for the ScrollView, so scrolling still works.
            svLogin.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        LoginLayer.this.loginInputDlg.onScroll();
                    }
                    return false;
                }
            });
            this.contentLayout.addView(svLogin);
        }
    }

    /**
     * Hidden as soon as it is built. It is added to mainLayout rather than contentLayout, so when
     * shown it overlays the dialogs.
     */
    private void ensureManualLoginProgress() {
        if (this.manualLoginProgress == null) {
            this.manualLoginProgress = new ManualLoginProgress(this.activity, this.loginPackageName);
            this.manualLoginProgress.hide();
            this.mainLayout.addView(this.manualLoginProgress);
        }
    }

    /**
     * Added straight to mainLayout and not hidden at creation, because state 4 shows it right
     * after building it.
     */
    private void ensureAutoLoginProgress() {
        if (this.autoLoginProgress == null) {
            this.autoLoginProgress = new AutoLoginProgress(this.activity, this.loginIntent, this.loginPackageName, this);
            this.mainLayout.addView(this.autoLoginProgress);
        }
    }

    /**
     * Added to contentLayout without a ScrollView or manual progress, and state 3 shows it without
     * params.
     */
    private void ensureFindPasswordDialog() {
        if (this.findPasswordDialog == null) {
            this.findPasswordDialog = new FindPasswordDialog(this.activity, this.loginPackageName, this.loginIntent, this);
            this.contentLayout.addView(this.findPasswordDialog);
        }
    }

    /**
     * This and the following ensure methods all follow one pattern. Each builds its dialog once,
     * hands it the shared manual progress, and adds it to contentLayout, some inside a ScrollView,
     * so that repeated switches reuse the same instance.
     */
    private void ensureSetPasswordDialog() {
        if (this.setPasswordDialog == null) {
            this.setPasswordDialog = new SetPasswordDialog(this.activity, this.loginPackageName, this.loginIntent, this);
            this.setPasswordDialog.setManualLoginProgress(this.manualLoginProgress);
            ScrollView svSetPasswd = new ScrollView(this.activity);
            svSetPasswd.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            svSetPasswd.addView(this.setPasswordDialog);
            this.contentLayout.addView(svSetPasswd);
        }
    }

    private void ensureOtherPhoneRegDialog() {
        if (this.useOtherPhoneRegDialog == null) {
            this.useOtherPhoneRegDialog = new UseOtherPhoneNumRegDialog(this.activity, this.loginPackageName, this.loginIntent, this);
            this.useOtherPhoneRegDialog.setManualLoginProgress(this.manualLoginProgress);
            ScrollView otherPhoneReg = new ScrollView(this.activity);
            otherPhoneReg.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            otherPhoneReg.addView(this.useOtherPhoneRegDialog);
            this.contentLayout.addView(otherPhoneReg);
        }
    }

    private void ensureRegWaitSmsCodeDialog() {
        if (this.regWaitSmsCodeDialog == null) {
            this.regWaitSmsCodeDialog = new RegWaitSmsCodeDialog(this.activity, this.loginPackageName, this.loginIntent, this);
            this.regWaitSmsCodeDialog.setManualLoginProgress(this.manualLoginProgress);
            this.contentLayout.addView(this.regWaitSmsCodeDialog);
        }
    }

    private void ensureFindPasswordInputDialog() {
        if (this.findPasswordInputDlg == null) {
            this.findPasswordInputDlg = new FindPasswordInputDlg(this.activity, this.loginPackageName, this.loginIntent, this);
            this.findPasswordInputDlg.setManualLoginProgress(this.manualLoginProgress);
            ScrollView findPasswordInput = new ScrollView(this.activity);
            findPasswordInput.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            findPasswordInput.addView(this.findPasswordInputDlg);
            this.contentLayout.addView(findPasswordInput);
        }
    }

    private void ensureResetPwdDialog() {
        if (this.resetPwdDialog == null) {
            this.resetPwdDialog = new ResetPwdWithoutSmsCode(this.activity, this.loginPackageName, this.loginIntent, this);
            this.resetPwdDialog.setManualLoginProgress(this.manualLoginProgress);
            ScrollView resetPwd = new ScrollView(this.activity);
            resetPwd.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            resetPwd.addView(this.resetPwdDialog);
            this.contentLayout.addView(resetPwd);
        }
    }

    private void ensureOneKeyLoginDialog() {
        if (this.oneKeyLoginDlg == null) {
            this.oneKeyLoginDlg = new OneKeyLoginDlg(this.activity, this.loginPackageName, this.loginIntent, this);
            this.oneKeyLoginDlg.setManualLoginProgress(this.manualLoginProgress);
            this.contentLayout.addView(this.oneKeyLoginDlg);
        }
    }

    /**
     * Unlike the other dialogs, it is built without the package name.
     */
    private void ensureRandomAccountDialog() {
        if (this.randomAccountDialog == null) {
            this.randomAccountDialog = new RandomAccountInputDialog(this.activity, this.loginIntent, this);
            this.randomAccountDialog.setManualLoginProgress(this.manualLoginProgress);
            ScrollView svRandomAccount = new ScrollView(this.activity);
            svRandomAccount.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            svRandomAccount.addView(this.randomAccountDialog);
            this.contentLayout.addView(svRandomAccount);
        }
    }

    /**
     * Builds the bottom bar holding the guardianship button and adds it to mainLayout, so
     * mainLayout and resourceLoader must already be set when it runs.
     */
    private void createGuardianshipTip() {
        this.guardianshipLayout = new LinearLayout(this.activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.BELOW, LoginViewId.MAIN_LAYOUT_ID.ordinal());
        this.guardianshipLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // In full screen the bar sits at the very bottom; otherwise it keeps a 7 dp bottom margin.
        if (this.fullScreen) {
            lp.setMargins(0, 0, 0, 0);
        } else {
            lp.setMargins(0, 0, 0, PrefUtils.dip2px(this.activity, 7.0f));
        }
        this.guardianshipLayout.setLayoutParams(lp);
        this.guardianshipButton = new Button(this.activity);
        this.guardianshipButton.setText(LoginEnum.getString(LoginEnum.StringKey.login_parent_guardianship_tip));
        this.guardianshipButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, UiConfig.tipTextSize);
        // The button gets 5 dp vertical padding and 10 dp horizontal padding, converted to pixels
        // for this display.
        int padding = PrefUtils.dip2px(this.activity, 5.0f);
        int paddingLeft = PrefUtils.dip2px(this.activity, 10.0f);
        this.guardianshipButton.setPadding(paddingLeft, padding, paddingLeft, padding);
        this.guardianshipButton.setTextColor(-5067123);
        this.guardianshipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // During auto login (state 4), the page opens only when the agent reports the
                // login idle, and the login is paused first. In other states it opens only while
                // the login input dialog is not busy.
                if (LoginLayer.this.getViewState() == 4) {
                    // pause the running auto login before showing the page
                    if (LoginLayer.this.accountAgent.isLoginIdle()) {
                        LoginLayer.this.accountAgent.pauseLogin();
                        LoginLayer.this.showWebView();
                    }
                } else if (!LoginLayer.this.loginInputDlg.isBusy()) {
                    LoginLayer.this.showWebView();
                }
            }
        });
        this.resourceLoader.loadViewBackgroundStates(this.guardianshipButton, -1073741798, -1073741797, -1073741797);
        this.guardianshipLayout.addView(this.guardianshipButton);
        this.mainLayout.addView(this.guardianshipLayout);
    }

    @SuppressLint("NewApi")
    private void showWebView() {
        if (!PrefUtils.checkNetwork(this.activity, LoginEnum.getString(LoginEnum.StringKey.network_not_connected), this.loginPackageName)) {
            LogUtil.debug("LoginLayer", "net work inavailable return");
            return;
        }
        this.webView = new WebView(this.activity);
        // Plugins are turned off and the text encoding is fixed to UTF-8 before the page loads.
        this.webView.getSettings().setPluginsEnabled(false);
        this.webView.getSettings().setDefaultTextEncodingName("utf-8");
        this.webView.setVerticalScrollBarEnabled(false);
        // removeJavascriptInterface exists only from API 11, so older releases skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // Consuming every long click suppresses the WebView's default long-press handling.
        this.webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        WebViewHelper.loadUrl(this.webView, "http://cdn.example/images/v2/wan/gamezone/day/2011/10/13/wcn/index.htm");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        lp.weight = 1.0f;
        // Added last to mainLayout, so the page covers the other children until the back handler
        // removes it.
        this.mainLayout.addView(this.webView, lp);
    }

    @Override
    public void onChanged() {
        switchView(0, null);
    }

    public void onAttach(Activity activity) {
    }

    public void onAttachWithTag(Activity activity, String tag) {
    }

    /**
     * Shows the view for the given state and hides all others.
     * For the login input view, subState 2 means the account service is bound
     * and 1 means the SDK's own login is used; in both cases the state is kept.
     */
    public void switchViewState(int viewId, int subState, Map params) {
        // The default branch also marks the switch as changed, so an id with no case of its own,
        // such as 1, is still recorded as the view state without hiding anything.
        boolean changed = false;
        switch (viewId) {
            case 0:
                // State 0 hides every built view and the guardianship button and clears
                // currentDialog.
                this.currentDialog = null;
                hideDialogAndProgress(this.loginInputDlg);
                hideDialogAndProgress(this.autoLoginProgress);
                hideDialogAndProgress(this.findPasswordDialog);
                hideDialogAndProgress(this.setPasswordDialog);
                hideDialogAndProgress(this.useOtherPhoneRegDialog);
                hideDialogAndProgress(this.regWaitSmsCodeDialog);
                hideDialogAndProgress(this.findPasswordInputDlg);
                hideDialogAndProgress(this.resetPwdDialog);
                hideDialogAndProgress(this.oneKeyLoginDlg);
                hideDialogAndProgress(this.randomAccountDialog);
                this.guardianshipButton.setVisibility(View.GONE);
                changed = true;
                break;
            case 2:
                ensureLoginInputDialog();
                // Only the bind callback passes sub-state 1 or 2. switchView passes -1, which
                // reaches the full show path below.
                if (subState == 2) {
                    this.loginInputDlg.onAccountServiceReady();
                    break;
                }
                if (subState == 1) {
                    this.loginInputDlg.loadAccounts(null);
                    break;
                }
                // Shows the login input with the given params and puts the guardianship bar back
                // on top of contentLayout.
                StatLog.log("jw", "account_login...");
                StatReporter.onEvent(this.activity, "360sdk_login_account_login_show");
                hideDialogAndProgress(this.findPasswordDialog);
                hideDialogAndProgress(this.autoLoginProgress);
                hideDialogAndProgress(this.setPasswordDialog);
                hideDialogAndProgress(this.useOtherPhoneRegDialog);
                hideDialogAndProgress(this.regWaitSmsCodeDialog);
                hideDialogAndProgress(this.findPasswordInputDlg);
                hideDialogAndProgress(this.resetPwdDialog);
                hideDialogAndProgress(this.oneKeyLoginDlg);
                hideDialogAndProgress(this.randomAccountDialog);
                this.currentDialog = this.loginInputDlg;
                this.loginInputDlg.show(params);
                this.guardianshipButton.setVisibility(View.VISIBLE);
                this.guardianshipLayout.bringToFront();
                changed = true;
                break;
            case 3:
                ensureFindPasswordDialog();
                this.currentDialog = this.findPasswordDialog;
                this.findPasswordDialog.show();
                hideDialogAndProgress(this.loginInputDlg);
                hideDialogAndProgress(this.autoLoginProgress);
                hideDialogAndProgress(this.setPasswordDialog);
                hideDialogAndProgress(this.useOtherPhoneRegDialog);
                hideDialogAndProgress(this.regWaitSmsCodeDialog);
                hideDialogAndProgress(this.findPasswordInputDlg);
                hideDialogAndProgress(this.resetPwdDialog);
                hideDialogAndProgress(this.oneKeyLoginDlg);
                hideDialogAndProgress(this.randomAccountDialog);
                this.guardianshipButton.setVisibility(View.GONE);
                changed = true;
                break;
            case 4:
                StatLog.log("jw", "auto login show...");
                StatReporter.onEvent(this.activity, "360sdk_login_account_login_autoview_show");
                ensureAutoLoginProgress();
                ensureLoginInputDialog();
                // When no params are given, the progress shows the user name taken from the login
                // input dialog. That is why the input dialog is built here even though it is then
                // hidden.
                if (params == null) {
                    params = new HashMap<>();
                    params.put("login_progress_username", this.loginInputDlg.getUserName());
                }
                this.currentDialog = this.autoLoginProgress;
                this.autoLoginProgress.show(params);
                hideDialogAndProgress(this.loginInputDlg);
                hideDialogAndProgress(this.findPasswordDialog);
                hideDialogAndProgress(this.setPasswordDialog);
                hideDialogAndProgress(this.useOtherPhoneRegDialog);
                hideDialogAndProgress(this.regWaitSmsCodeDialog);
                hideDialogAndProgress(this.findPasswordInputDlg);
                hideDialogAndProgress(this.resetPwdDialog);
                hideDialogAndProgress(this.oneKeyLoginDlg);
                hideDialogAndProgress(this.randomAccountDialog);
                this.guardianshipButton.setVisibility(View.VISIBLE);
                this.guardianshipLayout.bringToFront();
                changed = true;
                break;
            case 5:
                ensureSetPasswordDialog();
                this.currentDialog = this.setPasswordDialog;
                this.setPasswordDialog.show(params);
                hideDialogAndProgress(this.loginInputDlg);
                hideDialogAndProgress(this.autoLoginProgress);
                hideDialogAndProgress(this.findPasswordDialog);
                hideDialogAndProgress(this.useOtherPhoneRegDialog);
                hideDialogAndProgress(this.regWaitSmsCodeDialog);
                hideDialogAndProgress(this.findPasswordInputDlg);
                hideDialogAndProgress(this.resetPwdDialog);
                hideDialogAndProgress(this.oneKeyLoginDlg);
                hideDialogAndProgress(this.randomAccountDialog);
                this.guardianshipButton.setVisibility(View.GONE);
                changed = true;
                break;
            case 7:
                StatLog.log("jw", "sms login show...");
                StatReporter.onEvent(this.activity, "360sdk_login_account_login_smsview_show");
                ensureOtherPhoneRegDialog();
                this.currentDialog = this.useOtherPhoneRegDialog;
                this.useOtherPhoneRegDialog.show(params);
                hideDialogAndProgress(this.loginInputDlg);
                hideDialogAndProgress(this.autoLoginProgress);
                hideDialogAndProgress(this.findPasswordDialog);
                hideDialogAndProgress(this.setPasswordDialog);
                hideDialogAndProgress(this.regWaitSmsCodeDialog);
                hideDialogAndProgress(this.findPasswordInputDlg);
                hideDialogAndProgress(this.resetPwdDialog);
                hideDialogAndProgress(this.oneKeyLoginDlg);
                hideDialogAndProgress(this.randomAccountDialog);
                this.guardianshipButton.setVisibility(View.GONE);
                changed = true;
                break;
            case 8:
                ensureRegWaitSmsCodeDialog();
                this.currentDialog = this.regWaitSmsCodeDialog;
                this.regWaitSmsCodeDialog.show(params);
                hideDialogAndProgress(this.loginInputDlg);
                hideDialogAndProgress(this.autoLoginProgress);
                hideDialogAndProgress(this.findPasswordDialog);
                hideDialogAndProgress(this.setPasswordDialog);
                hideDialogAndProgress(this.useOtherPhoneRegDialog);
                hideDialogAndProgress(this.findPasswordInputDlg);
                hideDialogAndProgress(this.resetPwdDialog);
                hideDialogAndProgress(this.oneKeyLoginDlg);
                hideDialogAndProgress(this.randomAccountDialog);
                this.guardianshipButton.setVisibility(View.GONE);
                changed = true;
                break;
            case 9:
                ensureFindPasswordInputDialog();
                this.currentDialog = this.findPasswordInputDlg;
                this.findPasswordInputDlg.show(params);
                hideDialogAndProgress(this.loginInputDlg);
                hideDialogAndProgress(this.autoLoginProgress);
                hideDialogAndProgress(this.findPasswordDialog);
                hideDialogAndProgress(this.setPasswordDialog);
                hideDialogAndProgress(this.useOtherPhoneRegDialog);
                hideDialogAndProgress(this.regWaitSmsCodeDialog);
                hideDialogAndProgress(this.resetPwdDialog);
                hideDialogAndProgress(this.oneKeyLoginDlg);
                hideDialogAndProgress(this.randomAccountDialog);
                this.guardianshipButton.setVisibility(View.GONE);
                changed = true;
                break;
            case 11:
                ensureResetPwdDialog();
                this.currentDialog = this.resetPwdDialog;
                this.resetPwdDialog.show(params);
                hideDialogAndProgress(this.loginInputDlg);
                hideDialogAndProgress(this.autoLoginProgress);
                hideDialogAndProgress(this.findPasswordDialog);
                hideDialogAndProgress(this.setPasswordDialog);
                hideDialogAndProgress(this.useOtherPhoneRegDialog);
                hideDialogAndProgress(this.regWaitSmsCodeDialog);
                hideDialogAndProgress(this.findPasswordInputDlg);
                hideDialogAndProgress(this.oneKeyLoginDlg);
                hideDialogAndProgress(this.randomAccountDialog);
                this.guardianshipButton.setVisibility(View.GONE);
                changed = true;
                break;
            case 12:
                ensureOneKeyLoginDialog();
                this.currentDialog = this.oneKeyLoginDlg;
                // The one-key login view is always shown with null params, whatever the caller
                // passed.
                this.oneKeyLoginDlg.show(null);
                hideDialogAndProgress(this.loginInputDlg);
                hideDialogAndProgress(this.autoLoginProgress);
                hideDialogAndProgress(this.findPasswordDialog);
                hideDialogAndProgress(this.setPasswordDialog);
                hideDialogAndProgress(this.useOtherPhoneRegDialog);
                hideDialogAndProgress(this.regWaitSmsCodeDialog);
                hideDialogAndProgress(this.findPasswordInputDlg);
                hideDialogAndProgress(this.resetPwdDialog);
                hideDialogAndProgress(this.randomAccountDialog);
                this.guardianshipButton.setVisibility(View.GONE);
                changed = true;
                break;
            case 15:
                StatLog.log("jw", "quick login show...");
                StatReporter.onEvent(this.activity, "360sdk_login_account_login_show_quick");
                ensureRandomAccountDialog();
                this.currentDialog = this.randomAccountDialog;
                // The random-account view is likewise shown with null params, and the quick-login
                // view event is reported first.
                this.randomAccountDialog.show(null);
                hideDialogAndProgress(this.loginInputDlg);
                hideDialogAndProgress(this.autoLoginProgress);
                hideDialogAndProgress(this.findPasswordDialog);
                hideDialogAndProgress(this.setPasswordDialog);
                hideDialogAndProgress(this.useOtherPhoneRegDialog);
                hideDialogAndProgress(this.regWaitSmsCodeDialog);
                hideDialogAndProgress(this.findPasswordInputDlg);
                hideDialogAndProgress(this.resetPwdDialog);
                this.guardianshipButton.setVisibility(View.GONE);
                changed = true;
                break;
            default:
                changed = true;
                break;
        }
        if (changed) {
            // The recorded state changes only after the matching view is in place, so the back
            // handler and the guardianship button see the new state.
            this.viewState = viewId;
        }
    }

    @Override
    public void switchView(int viewId, Map params) {
        // Passes sub-state -1, so a viewId of 2 always takes the full show path.
        switchViewState(viewId, -1, params);
    }

    @Override
    public void dismissCurrentDialog() {
        if (this.currentDialog != null) {
            this.currentDialog.hide();
        }
    }

    @Override
    public LoginLogic getAccountAgent() {
        return this.accountAgent;
    }

    @Override
    public int getViewState() {
        return this.viewState;
    }

    @Override
    public void hideDialog() {
        // Hides the confirmation dialog directly by visibility, unlike the back handler, which
        // calls cancel.
        if (this.whiteDialog != null) {
            this.whiteDialog.setVisibility(View.GONE);
        }
    }

    public void notifyCurrentShown() {
        // Lets the current view refresh itself after a child activity returns. Nothing happens
        // before the first view is shown.
        if (this.currentDialog != null) {
            this.currentDialog.onShown();
        }
    }

    public void refreshLoginInput() {
        // Does nothing until the login input dialog has been built.
        if (this.loginInputDlg != null) {
            this.loginInputDlg.refresh();
        }
    }

    /**
     * Built on the first showDialog call and reused afterwards, so repeated prompts share one
     * view.
     */
    private WhiteDialogViewWithShade whiteDialog = null;

    @Override
    public void showDialog(String title, String left, String right, DialogListener l) {
        if (this.whiteDialog == null) {
            this.whiteDialog = new WhiteDialogViewWithShade(this.activity);
            this.mainLayout.addView(this.whiteDialog, new RelativeLayout.LayoutParams(-1, -1));
        }
        this.whiteDialog.getDialogView().setText(title);
        this.whiteDialog.getDialogView().setLeftButtonText(left);
        this.whiteDialog.getDialogView().setRightButtonText(right);
        this.whiteDialog.getDialogView().setListener(l);
        this.whiteDialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void run(SdkContext sdkContext, Intent intent) {
        LogUtil.debug("LoginLayer", "run() called");
        // The in-login flag is set before any branch, so it also holds on the CoolCloud and
        // offline paths.
        AccessTokenStore.setInLogin(true);
        CoolCloudLogin coolCloudLogin = CoolCloudLogin.getInstance();
        boolean useCoolCloud = coolCloudLogin.isEnabled();
        LogUtil.debug("LoginLayer", "coolcloud login enable: ", useCoolCloud);
        if (useCoolCloud) {
            String callFrom = intent.getStringExtra("call_from");
            // The CoolCloud login is prepared unless the request came from "login_ui".
            if (!"login_ui".equals(callFrom)) {
                coolCloudLogin.prepare((Context) sdkContext);
            }
            int functionCode = intent.getIntExtra("function_code", 0);
            LogUtil.debug("LoginLayer", " func code: ", functionCode);
            if (functionCode != coolCloudLogin.getFunctionCode()) {
                // The CoolCloud login is skipped only for function code 258 when a CoolCloud login
                // already exists. For example, code 258 with an existing login continues below,
                // while code 258 without one hands off to CoolCloud. A code equal to CoolCloud's
                // own function code never hands off.
                boolean useCoolCloudLogin = !(258 == functionCode && CoolCloudUtil.isLoggedIn((Context) sdkContext, true));
                if (useCoolCloudLogin) {
                    LogUtil.debug("LoginLayer", "use CoolCloudLogin");
                    coolCloudLogin.login(sdkContext, intent);
                    return;
                }
            }
        }
        // Every request that continues past this point asks for a token response.
        intent.putExtra("response_type", "token");
        AccessTokenStore.setSupportOffline(intent.getBooleanExtra("support_offline", false));
        // The online path runs unless offline login is supported and there is no network. For
        // example, with "support_offline" false it runs even without a network, and the offline
        // flag is reset to false.
        if (!AccessTokenStore.isSupportOffline() || PrefUtils.isNetworkAvailable((Activity) sdkContext)) {
            AccessTokenStore.setOfflineLogin(false);
            this.startTime = System.currentTimeMillis();
            this.loginIntent = intent;
            this.loginPackageName = LoginParamParser.getPackageName(this.loginIntent);
            this.activity = (Activity) sdkContext;
            this.resourceLoader = ResourceLoader.getInstance(this.activity);
            // Login data is saved before the agent is created.
            LoginManager.getInstance(this.activity).saveData();
            LogUtil.debug("LoginLayer", "\u4fdd\u5b58\u6570\u636e");
            this.fullScreen = this.loginIntent.getBooleanExtra("screen_orientation", true);
            PrefUtils.setScreenOrientation(this.fullScreen, this.activity);
            // This must happen before setContentView in onCreateControl, because Android rejects
            // window feature requests once content has been added.
            this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LogUtil.debug("LoginLayer", "\u8bbe\u7f6e\u6a2a\u7ad6\u5c4f");
            this.accountAgent = new LoginLogic(this.activity, this.loginIntent);
            // Auto login is allowed only when the "screen_orientation" extra is true.
            this.accountAgent.setCanAutoLogin(this.fullScreen);
            this.accountAgent.setWelcomeShown(false);
            this.accountAgent.setAutoLoginCallback(this);
            LogUtil.debug("LoginLayer", "\u8d26\u53f7\u4ee3\u7406");
            // If the activity does not implement ActivityCallback, the cast fails and the error is
            // only logged. No control is installed then, so the lifecycle handlers above never
            // run.
            try {
                ((ActivityCallback) this.activity).setActivityControl(new ActivityControl((SdkContext) this.activity));
            } catch (Exception e) {
                LogUtil.error("LoginLayer", "set control in run error!", e);
            }
            LogUtil.debug("LoginLayer", "\u8f6c\u79fb\u63a7\u5236\u6743");
            // The boolean result is ignored here; the call is made only so the user is prompted
            // when the network is down.
            PrefUtils.checkNetwork(this.activity, LoginEnum.getString(LoginEnum.StringKey.network_not_connected), this.loginPackageName);
            LogUtil.debug("LoginLayer", "\u7f51\u7edc\u68c0\u67e5\u63d0\u793a");
            StatLog.log("jw", "login start...");
            StatReporter.onEvent(this.activity, "360sdk_login_account_login_start");
            return;
        }
        // offline login is supported and there is no network
        new LoginLauncher().run(sdkContext, intent);
    }
}
