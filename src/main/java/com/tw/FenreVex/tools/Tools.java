/*
 * Static helpers that query the device, network and package, and read settings from the XML asset
 * twonlinepay.xml, either into AppSetBean's static fields or as single values. Other helpers
 * format and compare dates, make UUIDs and order codes, save an encrypted login string through
 * FileUtil, and show a two-second full-screen logo that ends with a MyCallBack call. Apart from
 * the constant game_key, the class keeps no state of its own. getAppSetBean fills AppSetBean, so
 * it has to run before any code that reads those settings.
 */
package com.tw.FenreVex.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Xml;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tw.FenreVex.bean.AppSetBean;
import com.tw.FenreVex.bean.LogoDialog;
import com.tw.FenreVex.callback.MyCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;

public class Tools {

	public static String game_key = "gameBean";

	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns true as soon as any network reported by the connectivity service is connected. A
		// missing service or a null array gives false.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Builds "width * height" from the default display; for example, a 1080 by 1920 screen gives
	 * "1080 * 1920".
	 */
	public static String getDisplayMetrics(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		return screenWidth + " * " + screenHeight;

	}

	public static String getMoblieImei(Context context) {

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		return telephonyManager.getDeviceId();

	}
	
	/**
	 * Returns three entries: the telephony device id, an always-empty string, and the Wi-Fi MAC
	 * address from the current connection info.
	 */
	public static String[] getDeviceInfo(Context context) {  
	    TelephonyManager tm = (TelephonyManager) context  
	            .getSystemService(Context.TELEPHONY_SERVICE);  
	    String szImei = "";  
	    String imei = tm.getDeviceId();  
	    WifiManager wm = (WifiManager) context  
	            .getSystemService(Context.WIFI_SERVICE);  
	    WifiInfo info = wm.getConnectionInfo();  
	    String wifiMac = info.getMacAddress();  
	return new String[]{imei,String.valueOf(szImei),wifiMac};  
	}

	public static File saveMyBitmap(String server_path, Bitmap bitmap) throws IOException {
		File f = new File(server_path);
			if (!f.exists()) {
				f.mkdirs();
			}
		if (f.exists()) {
			f.delete();
		}
		FileOutputStream fOut = new FileOutputStream(f);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}

	/**
	 * Keeps the text after the last '/', so "img/pics/a.png" gives "a.png". With no '/',
	 * lastIndexOf returns -1 and the whole string comes back.
	 */
	public static String getPath_picName(String server_path) {
		return server_path.substring(server_path.lastIndexOf("/") + 1, server_path.length());
	}

	@SuppressLint("SimpleDateFormat")
	public static String getDate() {
		// Current local time as a 14-digit yyyyMMddHHmmss string; for example, 14:05:09 supplies
		// the last six digits "140509".
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return sDateFormat.format(new Date());
	}

	/**
	 * 计算两个日期相差天数
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static int getDatesDiff(String beginTime, String endTime) {
		// Both strings must be yyyyMMdd, and each parses to local midnight. The millisecond gap is
		// divided by 86,400,000 and truncated toward zero. Ten days apart gives 10, and a reversed
		// pair gives a negative count. A span that loses an hour to a clock change gives one day
		// less.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		Date beginDate = null;
		Date endDate = null;
		try {
			beginDate = simpleDateFormat.parse(beginTime);
			endDate = simpleDateFormat.parse(endTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		GregorianCalendar cal1 = new GregorianCalendar();
		GregorianCalendar cal2 = new GregorianCalendar();
		cal1.setTime(beginDate);
		cal2.setTime(endDate);
		int dayCount = (int) ((cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (1000 * 60 * 60 * 24));// 从间隔毫秒变成间隔天数
		System.out.println("\n\ufffd\ufffd\ufffd" + dayCount + "\ufffd\ufffd");
		return dayCount;
	}

	/**
	 * 生成UUID
	 */
	public static String genarateUUID() {
		// Reads the value at FileUtil.UUID_Path first. Only when that read returns null is a
		// random UUID created and written there, so later calls can return the same value.
		String uuid = null;
		FileUtil mFileUtil = new FileUtil();
		uuid = mFileUtil.readSDFile(FileUtil.UUID_Path);
		if (uuid == null) {

			uuid = UUID.randomUUID().toString();
			mFileUtil.writeSDFile(FileUtil.UUID_Path, uuid);

		}
		return uuid;
	}



	public static void showToast(Context ctx, String message) {
		Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 生成订单号
	 * 
	 * @param context
	 */
	public static String getOrderCod(Context context) {
		// Joins characters 2 to 7 of the installation id with characters 2 to 7 of the current
		// epoch milliseconds, giving a 12-character code. For example, the time 1234567890123 adds
		// "345678". The id needs at least 8 characters, or substring throws.
		String id = Installation.id(context);
		return id.substring(2, 8) +(System.currentTimeMillis()+"").substring(2, 8);
	}

	/**
	 * 获取运营商标识
	 * 
	 * @param context
	 * @return 移动：CMCC 联通：CUCC 电信：CTCC
	 */
	public static String getOperatorSign(Context context) {
		// Maps the SIM operator code to one of three signs by exact string match. Any other code,
		// including an empty one, returns "".
		String sign = "";
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telManager.getSimOperator();

		if (operator.equals("46000") || operator.equals("46002")
				|| operator.equals("46007")) {// 中国移动
			sign = "CMCC";
		} else if (operator.equals("46001")) {// 中国联通
			sign = "CUCC";
		} else if (operator.equals("46003")) {// 中国电信
			sign = "CTCC";
		}
		return sign;
	}

	public static void getAppSetBeanFromAssets(Context context, String fileName) {
		try {

			// Visits every start tag in the asset, and each known tag name sets the matching
			// AppSetBean field from that element's text. A tag that appears twice keeps its last
			// value, and unlisted tags are ignored. A parse or I/O error is printed and leaves
			// fields already set in place.
			InputStream in = context.getResources().getAssets().open(fileName);

			XmlPullParser pullParser = Xml.newPullParser();

			pullParser.setInput(in, "UTF-8");

			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					if ("channelId".equals(pullParser.getName())) {
						// nextText() reads the element's text and leaves the parser on its end
						// tag, so the next() call at the end of the loop moves past this element.
						AppSetBean.setChannelId(pullParser.nextText());
					}

					if ("qualatecSdkVersion".equals(pullParser.getName())) {
						AppSetBean.setTwSdkVersion(pullParser.nextText());
					}
					if ("appVersion".equals(pullParser.getName())) {
						AppSetBean.setTwAppVersion(pullParser.nextText());
					}
					if ("NotifyUrl".equals(pullParser.getName())) {
						AppSetBean.setTwNotifyUrl(pullParser.nextText());
					}
					if ("channelClass".equals(pullParser.getName())) {
						AppSetBean.setChannelToolsClass(pullParser.nextText());
					}
					if ("chanelAppid".equals(pullParser.getName())) {
						AppSetBean.setChannelAppId(pullParser.nextText());
					}
					if ("chanelAppkey".equals(pullParser.getName())) {
						AppSetBean.setChannelAppKey(pullParser.nextText());
					}
					if ("channelSdkVersion".equals(pullParser.getName())) {
						AppSetBean.setChannelSdkVersion(pullParser.nextText());
					}
					if ("twAppKey".equals(pullParser.getName())) {
						AppSetBean.setTwAppKey(pullParser.nextText());
					}
					if ("rePaySwitch".equals(pullParser.getName())) {
						AppSetBean.setRePaySwitch(pullParser.nextText());
					}
					break;
				}
				event = pullParser.next();
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getChannelFromAssets(Context context, String fileName) {
		String channelClass=null;
		try {
			InputStream in = context.getResources().getAssets().open(fileName);
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(in, "UTF-8");
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					if ("channelClass".equals(pullParser.getName())) {
						channelClass = pullParser.nextText();
						// This break leaves only the switch, so scanning goes on to the end of the
						// document and a later channelClass tag overrides an earlier one.
						break;
					}
				}
				event = pullParser.next();
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null when the tag is absent or when the asset cannot be opened or parsed.
		return channelClass;
	}

	/**
	 * 获取版本号
	 * 
	 * @param mContext
	 * @return 当前应用的版本号
	 */
	public static int getCurrentVersionCode(Context mContext) {

		// Stays 0 when the package manager cannot find this app's own package.
		int mCurVersionCode = 0;
		try {
			PackageInfo packageInfo = mContext.getPackageManager()
					.getPackageInfo(mContext.getPackageName(), 0);
			mCurVersionCode = packageInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}

		return mCurVersionCode;

	}
	/**
	* @获得自己手机的号码
	 */
	public static String getPhone(Context con){

		TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
			// Returns the line number reported by the telephony service, which can be null or
			// empty when the number is unavailable.
			return tm.getLine1Number();

	}
	
	/**
	 * bean转成json
	 * @param object
	 * @return
	 */
	public static String ToJson(Object object){
		// Builds a new Gson on each call and serializes the object's fields into a JSON string.
		return new Gson().toJson(object);
	}
	
	/**
	 * 获取程序的Name
	 * @param context
	 * @return
	 */
	public static String getProgramName(Context context) {
		
		// Gets this app's label from the package manager, or null if the package lookup fails.
		PackageManager mPackageManager = context.getPackageManager();
		
		String programName = null;
		try {
			programName = mPackageManager.getApplicationLabel(
					mPackageManager.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA)).toString();
	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return programName;
	}

	/**
	 * 获取应用包名
	 * @param context
	 * @return
	 */
	public static String getPackageName(Context context) {
		
		return context.getPackageName();
	}

	/**
	 * 判断字符串是否为空
	 * @param str
	 * @return true  不是空	
	 * 		   false 是空
	 */
	public static boolean checkStrIsOn(String str) {
		boolean flag = false;
		// True only for a non-null string that has a character left after trimming; "  " gives
		// false and " a " gives true.
		if(str != null && str.trim().length() != 0) {
			flag = true;
		}
		return flag;
 	}
	
	public static String getValueFromAssetsByParamName(Context context, String fileName, String paramName) {
		String value=null;
		try {
			InputStream in = context.getResources().getAssets().open(fileName);
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(in, "UTF-8");
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					// Uses the same scan as getChannelFromAssets for any tag name, so the last
					// matching tag's text is returned. It returns null when nothing matches or
					// reading fails. paramName must not be null.
					if (paramName.equals(pullParser.getName())) {
						value = pullParser.nextText();
						break;
					}
				}
				event = pullParser.next();
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static void getAppSetBean(Context context,String appId){
		// Loads every setting from the asset first, then stores appId only when it is non-null; a
		// null appId leaves the current value unchanged.
		getAppSetBeanFromAssets(context,"twonlinepay.xml");
		if(appId!=null) {
			AppSetBean.setTwAppId(appId);
		}
	}

	public static void saveLoginStrToFile(String loginStr) {
		String desUserStr=null;
		try {
			// Encrypts the login string before it is written to FileUtil.LoginStr_Path. If
			// encryption throws, the error is printed and null is passed on to the write.
			desUserStr = EncryptionTools.encrypt(loginStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		FileUtil mFileUtil =new FileUtil();
		mFileUtil.writeSDFile(FileUtil.LoginStr_Path, desUserStr);
	}

	@SuppressWarnings("deprecation")
	public static void setChanenlLogo(final Context context, boolean isLandScape, int landLogo, int portLogo, final MyCallBack callBack) {
		// Only the exact text "true" in the splashScreen tag shows the logo. Any other value, or a
		// missing tag, calls back at once with null, so the caller's flow continues without the
		// two-second wait.
		if ("true".equals(getValueFromAssetsByParamName(context, "twonlinepay.xml", "splashScreen"))) {
			showLogo(context, isLandScape, landLogo, portLogo, callBack);
		}else {
			callBack.responseData(null);
		}
	}

	/**
	 * 全屏显示logo两秒后回调
	 */
	@SuppressWarnings("deprecation")
	public static void showLogo(final Context context, boolean isLandScape, int landLogo, int portLogo, final MyCallBack callBack) {
			((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);                    //隐藏状态栏
			// The cast above needs an Activity context. The dialog then fills the screen with the
			// landscape or portrait image chosen by isLandScape.
			final LogoDialog dialog = new LogoDialog(context);
			ImageView imageView = new ImageView(context);
			if (isLandScape) {
				imageView.setBackgroundResource(landLogo);                //横屏
			} else {
				imageView.setBackgroundResource(portLogo);                //竖屏
			}
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);            // dialog设置全屏
			dialog.setContentView(imageView);
			dialog.show();
			// The Handler binds to the calling thread's Looper, so showLogo must run on a thread
			// that has one, such as the main thread. After 2000 ms the callback runs first, and
			// then the dialog is dismissed.
			new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					callBack.responseData(null);
					dialog.dismiss();
				};
			}.sendEmptyMessageDelayed(0, 2000);    //等待2秒后关闭logo
	}

}
