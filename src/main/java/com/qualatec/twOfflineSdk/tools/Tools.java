package com.qualatec.twOfflineSdk.tools;

import android.content.Context;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.tw.FenreVex.callback.MyCallBack;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 计费SDK工具类；与网游SDK相同的工作交给com.tw.FenreVex.tools.Tools
 */
public class Tools {

	public static Object ToObject(String json, Class<?> clazz) {
		return new Gson().fromJson(json, clazz);
	}

	public static String ToJson(Object object) {
		return com.tw.FenreVex.tools.Tools.ToJson(object);
	}

	/**
	 * @return 本机固定的UUID（首次生成后保存在SD卡）
	 */
	public static String genarateUUID() {
		return com.tw.FenreVex.tools.Tools.genarateUUID();
	}

	/**
	 * @return 当天日期 yyyyMMdd
	 */
	public static String genarateDate() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/**
	 * @return assets下文件的全部内容，读取失败时为null
	 */
	public static String getContentFromAssetsByFileName(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			try {
				return new String(FileUtil.readAll(in), "UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LogUtils.w("读取assets/" + fileName + "失败:" + e.getMessage());
			return null;
		}
	}

	/**
	 * @return assets下xml文件中参数的值，文件或参数不存在时为""
	 */
	public static String getValueFromAssetsByParamName(Context context, String fileName, String paramName) {
		String value = com.tw.FenreVex.tools.Tools.getValueFromAssetsByParamName(context, fileName, paramName);
		return value == null ? "" : value.trim();
	}

	/**
	 * 按支付方式的折扣（selloff，100为不打折）计算实际价格
	 */
	public static float getPriceByPayWay(float price, PayWay payWay, String goodsId, boolean flag) {
		try {
			if (StringUtils.isStrValid(payWay.getSelloff())) {
				return price * Float.parseFloat(payWay.getSelloff()) / 100;
			}
		} catch (NumberFormatException e) {
			LogUtils.w("商品" + goodsId + "折扣配置错误:" + payWay.getSelloff());
		}
		return price;
	}

	/**
	 * 全屏显示闪屏图片2秒，结束后回调
	 */
	public static void setChanenlLogo(final Context context, boolean isLandScape, int landLogo, int portLogo,
			final TwOfflineCallback callback) {
		com.tw.FenreVex.tools.Tools.showLogo(context, isLandScape, landLogo, portLogo, new MyCallBack() {
			@Override
			public void responseData(Object object) {
				callback.onResponse(0, "");
			}
		});
	}
}
