/*
 * Asks the server to unbind a withholding account for the current user, and reports the server's
 * error code and message. getParams takes the account number as its first argument and adds the
 * user id from ChannelInfo, the app key and the stored access token. It signs these into a query
 * string and, since needsSign returns true, sends only the encrypted value d with its encrypted
 * key k. parseResponse copies error_code and error into an UnbindResult.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.account.ChannelInfo;
import com.qihoo.gamecenter.sdk.common.security.Encryptor;
import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask.TaskCallback;
import com.qihoo.gamecenter.sdk.common.util.Crypto;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.AccessTokenStore;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class AlipayUnbindTask extends BaseHttpTask {

    @Override
    protected String getUrl() {
        return "https://api.gamecenter.example/zfbpay/unsign.json";
    }

    @Override
    protected Object parseResult(JSONObject result) {
        return parseResponse(result);
    }

    /**
     * A non-static inner class, so each instance is tied to the task that created it. errorCode is
     * -1 when the reply has no error_code.
     */
    public class UnbindResult {
        int errorCode;
        String error;

        public String getError() {
			return error;
		}

		public int getErrorCode() {
			return errorCode;
		}
    }

    /**
     * 解除支付宝代扣的绑定状态
     *
     */
    public AlipayUnbindTask(Context context, TaskCallback cb) {
        super(context, cb, true);
    }

    @Override
    protected Map getParams(Context context, String... args) {
    	// Alipay Account
    	String alipayAccount = getParam(0, args);
		// An empty account returns null, and no request map is built.
		if (TextUtils.isEmpty(alipayAccount)) {
			PayLog.error("UnbindZfbdkTask", "UnbindZfbdkTask: alipay account is null!");
    		return null;
    	}
		AccessTokenStore.load();
		// The TreeMap hands the entries to buildQueryString in sorted key order.
		Map postParams = new TreeMap();
        postParams.put("user_id", ChannelInfo.getUserId());
        postParams.put("account_no", alipayAccount);
        postParams.put("app_key", DeviceInfo.getAppKey(context));
        postParams.put("access_token", AccessTokenStore.getAccessToken());

        String params = DeviceInfo.buildQueryString(postParams, DeviceInfo.getSignKey(context));

		// The signed map is replaced by one holding only k and d, so none of the fields above are
		// sent as plain parameters.
		if (needsSign()) {
			key = DeviceInfo.generateKey();
			params = Crypto.encrypt(params, key);
			String k = Encryptor.getInstance().encryptKey(key);
			postParams = new TreeMap();
			postParams.put("k", k);
			postParams.put("d", params);
			PayLog.log("UnbindZfbdkTask", getUrl(), "?k=", k, "&d=", params);
		}
   	 	return postParams;
    }

    protected UnbindResult parseResponse(JSONObject result) {
    	UnbindResult info = null;
    	// A null reply gives a null result. Otherwise a result is returned whatever the error
    	// code, unlike the sign-status task, which returns one only on success.
    	if (result != null) {
			info = new UnbindResult();
			info.errorCode = result.optInt("error_code", -1);
			info.error = result.optString("error");
		}
        return info;
    }

    @Override
    protected String getLocalParams(Context context, String... params) {
        return null;
    }

    @Override
    protected boolean needsSign() {
        return true;
    }
}
