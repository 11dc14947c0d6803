/*
 * Holds the SDK's process-wide payment state in static fields: the game context, SIM-derived
 * province, operator and ICCID, a paying flag, and the parsed PayConfig. Config text is decrypted
 * by PayConfigParser and accepted only when it yields an application id and a non-empty goods
 * list; verifyPayConfig runs the same check without storing anything. Goods lookups read the
 * stored config, so one must be set first, and parsing uses the stored game context, so
 * setGameContext must be called before parsing.
 */
package com.qualatec.twOfflineSdk.paycfg;

import android.content.Context;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayConfig;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.SimState;
import com.qualatec.twOfflineSdk.callback.SyncTwpayCallback;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.SimUtils;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.List;

public class QualatecPayConfig {
	private static boolean isPaying = false;
	public static String getGameBak() {
		return gameBak;
	}
	public static void setGameBak(String gameBak) {
		QualatecPayConfig.gameBak = gameBak;
	}
	public static Context getGameContext() {
		return gameContext;
	}
	public static void setGameContext(Context gameContext) {
		QualatecPayConfig.gameContext = gameContext;
	}
	private static String gameBak;
	private static Context gameContext;

	/**
	 * sim卡信息
	 */
	private static SimState simState;

	public static SimState getSimState() {
		return simState;
	}
	public static boolean isPaying() {
		return isPaying;
	}
	public static void setPaying(boolean isPaying) {
		QualatecPayConfig.isPaying = isPaying;
	}
	/**
	 * Builds a fresh SimState on each call, replacing any earlier one. When the ICCID is null or
	 * has 6 characters or fewer (a 5-character ICCID, say), or no operator was found, the operator
	 * is overwritten with SimUtils.getOperatorCode, while province and ICCID keep what SimUtils
	 * returned.
	 */
	public static void parseSimState(Context mContext) {
		SimUtils simUtils = new SimUtils(mContext);
		simState = new SimState();
		simState.setProvince(simUtils.getArea());
		simState.setOperator(simUtils.getOperator());
		simState.setIccid(simUtils.getIccid());

		LogUtils.i("sim卡信息解析完成，当前的省份是:" + simUtils.getArea());
		LogUtils.i("sim卡信息解析完成，当前的运营商是:" + simUtils.getOperator());
		LogUtils.i("sim卡信息解析完成，当前的Iccid是:" + simUtils.getIccid());
		
		if (simUtils.getIccid()== null
				|| simUtils.getIccid().length() <= 6
				|| simUtils.getOperator() == null) {
			String operator = SimUtils.getOperatorCode(mContext);
			LogUtils.i("iccid異常，sim卡信息解析完成，当前的运营商是:" + operator);
			simState.setOperator(operator);
		}
	}

	public static PayConfig getPayConfig() {
		return payConfig;
	}

	/**
	 * 支付配置
	 */
	private static PayConfig payConfig;

	public static void setPayConfig(PayConfig payConfig) {
		QualatecPayConfig.payConfig = payConfig;
	}

	public static List<PayWay> getPayWay(String goodsId, String carrier, int province) {
		
		return null;
	}

	/**
	 * Returns the pay-way list of the first goods entry whose id matches ignoring case, or null
	 * when none matches; payConfig must already be set.
	 */
	public static List<PayWay> getPayWay(String goodsId) {
		for (Goods goods : payConfig.getGoodsList()) {
			if (goods.getGoodsId().equalsIgnoreCase(goodsId)) {
				return goods.getPayWayList();
			}
		}
		return null;
	}

	/**
	 * Same case-insensitive first-match search as getPayWay(String), returning the whole Goods
	 * entry or null.
	 */
	public static Goods getPayGood(String goodsId) {
		for (Goods goods : payConfig.getGoodsList()) {
			if (goods.getGoodsId().equalsIgnoreCase(goodsId)) {
				return goods;
			}
		}
		return null;
	}
	/**
	 * 解析支付配置信息
	 */
	public static void parsePayConfig(Context mGameContext,SyncTwpayCallback callBack) {
		// The TwpayManager constructor builds its cache path from the current payConfig, so a
		// config (for example from parseAssetsPayConfig) must be stored first. The cached file is
		// applied at once, then the server sync runs asynchronously and calls back when done.
		TwpayManager twpayManager = new TwpayManager(callBack);
		twpayManager.setTwPayConfig();
		twpayManager.syncTwpay();
	}
	
	/**
	 * 解析assets中的支付配置信息
	 */
	public static void parseAssetsPayConfig(Context mGameContext) {
		//读取配置文件
		String fileName = "twpay.xml";
		// The boolean result is dropped; on failure any previously stored config stays in place.
		String content = Tools.getContentFromAssetsByFileName(mGameContext, fileName);
		//内部方法直接解析xml，不做解析执行时候的其他任何操作
		parsePayConfig(content);
	}

	/**
	 * @param content:文件内容
	 * @return
	 */
	public static boolean parsePayConfig(String content) {
		// Parses into a new PayConfig using the stored gameContext and stores it only when it has
		// an application id and at least one goods entry; otherwise the old config is kept and
		// false is returned.
		boolean isresult = false;
		String decXmlStr = PayConfigParser.decryptContent(content);
		if(StringUtils.isStrValid(decXmlStr)){
			PayConfigParser parser = new PayConfigParser();
			PayConfig payConfig = new PayConfig();
			parser.parsePayConfig(gameContext, payConfig, decXmlStr);
			if(payConfig != null && payConfig.getApplicationId() != null && payConfig.getGoodsList() != null && payConfig.getGoodsList().size() > 0){
				setPayConfig(payConfig);
				isresult = true;
			}else{
				LogUtils.w("payConfig解析失败");
			}
		}else{
			LogUtils.w("解密失败");
		}
		return isresult;
	}
	/**单纯的验证下支付参数是否可用
	 * @param content
	 * @return
	 */
	public static boolean verifyPayConfig(String content) {
		// Same decrypt-and-check path as parsePayConfig(String), but the stored config is never
		// touched; TwpayManager uses it to vet downloaded content before writing it to disk.
		boolean isresult = false;
		String decXmlStr = PayConfigParser.decryptContent(content);
		if(StringUtils.isStrValid(decXmlStr)){
			PayConfigParser parser = new PayConfigParser();
			PayConfig payConfig = new PayConfig();
			parser.parsePayConfig(gameContext, payConfig, decXmlStr);
			if(payConfig != null && payConfig.getApplicationId() != null && payConfig.getGoodsList() != null && payConfig.getGoodsList().size() > 0){
				isresult = true;
			}else{
				LogUtils.w("payConfig解析失败");
			}
		}else{
			LogUtils.w("解密失败");
		}
		return isresult;
	}
}
