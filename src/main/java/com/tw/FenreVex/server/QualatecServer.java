/*
 * Builds and posts the login, payment, user-info and terminal requests, returning the raw reply
 * text. Login and payment share one pattern: they encrypt the header from AppSetBean and the
 * request JSON, sign the two with an MD5 digest, and post all three as form fields to an address
 * from ServerPath. The instance methods first check the network and return null when there is no
 * connection or on any exception.
 */
package com.tw.FenreVex.server;

import android.content.Context;

import com.tw.FenreVex.bean.AppSetBean;
import com.tw.FenreVex.net.ServerPath;
import com.tw.FenreVex.tools.EncryptionTools;
import com.tw.FenreVex.tools.HttpClientUtil;
import com.tw.FenreVex.tools.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 与服务器请求类；处理请求
 * 
 * 
 */
public class QualatecServer {

	/**
	 * 登录服务器
	 */
	public String loginQualatec(Context context, JSONObject login) {
		String result = null;
		if (checkNet(context)) {
			Map<String, String> param = new HashMap<String, String>();
			try {
				
				System.out.println("twLogin:"+ServerPath.Send_Login_Info_Path);
				
				String head=EncryptionTools.encrypt(AppSetBean.buildHead());
				String loginInfo=EncryptionTools.encrypt(login.toString());
				param.put("head",head);
				param.put("loginInfo",loginInfo);
				System.out.println("head---"+head);
				// md5 签名：head + loginInfo + appKey
				param.put("md5", EncryptionTools.encodeByMD5(head+loginInfo+AppSetBean.getTwAppKey()));
				result = HttpClientUtil.post(ServerPath.Send_Login_Info_Path, param);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * 支付请求
	 * @param pay
	 * @return
	 */
	public String pay(Context context, JSONObject pay) {
		String result = null;
		if (checkNet(context)) {
			Map<String, String> param = new HashMap<String, String>();
			try {
				System.out.println("twGetOrd:"+ServerPath.Get_Order_Msg_Path);
				
				String head=EncryptionTools.encrypt(AppSetBean.buildHead());
				String payRequestData = EncryptionTools.encrypt(pay.toString());
				param.put("head",head);
				param.put("payRequestData", payRequestData);
				// Same signing order as login: head, then payRequestData, then the app key; e.g.
				// "H", "P" and "K" sign the text "HPK".
				param.put("md5", EncryptionTools.encodeByMD5(head+payRequestData+AppSetBean.getTwAppKey()));
				
				result = HttpClientUtil.post(ServerPath.Get_Order_Msg_Path, param);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 发送用户信息
	 */
	public String sendUserInfo(Context context, JSONObject userInfo) {
		String result = null;
		if (checkNet(context)) {
			try {
				System.out.println("twSendUserInfo:"+ServerPath.SendUserInfo_Url);
				
				String infos = EncryptionTools.encrypt(userInfo.toString());
				// Posts the encrypted JSON as the body alone, with no header or MD5 field, unlike
				// login and payment.
				result = HttpClientUtil.post(ServerPath.SendUserInfo_Url, infos);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 发送终端信息给服务器
	 * 
	 * @param json
	 */
	public static void recordTerminal(Context context, final String json) {
			// Static and without the network check; the reply is discarded and any exception is
			// only printed.
			try {
				Map<String, String> param = new HashMap<String, String>();
				param.put("head", null);
				param.put("recordUserAttr", EncryptionTools.encrypt(json));
				param.put("md5", null);
				HttpClientUtil.post(ServerPath.RecordUserAttrUrl, param);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}



	/** 检测是否有网络 */
	private boolean checkNet(Context context) {
		// Delegates to Tools.isNetworkAvailable; a false result makes the callers skip the request
		// and return null.
		return Tools.isNetworkAvailable(context);
	}

}
