package com.tw.FenreVex.tools;

import android.content.Context;
import android.content.Intent;

import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.net.HttpAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器取订单信息（金额、商品名），结果为服务器原样返回的字符串
 */
public class GetOrderInfoUtil {

	public static void getOrderInfo(Context context, Intent payIntent, String channelUserId, String userId,
			String channelParam, MyCallBack callBack) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("goodId", payIntent.getStringExtra(PayKey.GoodId));
		jsonObject.put("orderSerial", payIntent.getStringExtra(PayKey.OrderSerial));
		jsonObject.put("gameBak", payIntent.getStringExtra(PayKey.GameBak));
		jsonObject.put("channelUserId", channelUserId);
		jsonObject.put("userId", userId);
		jsonObject.put("channelParam", channelParam);
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask(context, callBack, jsonObject);
		httpAsyncTask.execute(PayKey.GetOrderKey);
	}
}
