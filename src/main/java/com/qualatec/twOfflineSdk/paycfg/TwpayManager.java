/*
 * Keeps a locally cached copy of the encrypted pay config in step with the server and loads the
 * newest cached copy into QualatecPayConfig. syncTwpay asks the server for the current version;
 * processResponse compares it with the cached version.txt and, if it is newer or absent,
 * getTwpayFile downloads, verifies and saves that version. Failures retry by recursive calls from
 * the async callbacks, bounded by static counters shared across instances. On success, or once a
 * counter passes its limit, the flow ends with setTwPayConfig and then the callback.
 */
package com.qualatec.twOfflineSdk.paycfg;

import android.annotation.SuppressLint;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.SyncTwpayCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.tools.FilePath;
import com.qualatec.twOfflineSdk.tools.FileUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.io.File;

@SuppressLint("NewApi")
public class TwpayManager {
	/**
	 * 获取twpay版本信息 当前第几次获取
	 */
	private static int SYNC_TWPAY_COUNT = 0;

	/**
	 * 获取twpay文件信息 当前第几次获取
	 */
	private static int SYNC_TWPAY_FILE_COUNT = 0;

	/**
	 * Because the checks use '>', each counter allows four requests: it goes 0, 1, 2, 3, 4 and the
	 * fifth call stops.
	 */
	private static int MAX_SYNC_COUNT = 3;

	/**
	 * 同步twpay结束后的回调函数
	 */
	private SyncTwpayCallback syncCallBack;

	/**
	 * twpay文件存储目录
	 */
	private String fileDirPath;
	
	private static String TWPAY_VERSION_TXT = "version.txt";

	/**
	 * Reads applicationId, versionCode and channelsId from QualatecPayConfig, so a config must be
	 * stored before construction; each app, version and channel gets its own cache directory.
	 */
	public TwpayManager(SyncTwpayCallback syncCallBack) {
		super();
		this.syncCallBack = syncCallBack;
		
		//路径 = 基路径+applicationId/versionCode/channelId
		this.fileDirPath = FilePath.TWPAY_Path
				+ QualatecPayConfig.getPayConfig().getApplicationId()
				+ File.separator
				+ QualatecPayConfig.getPayConfig().getVersionCode()
				+ File.separator
				+ QualatecPayConfig.getPayConfig().getChannelsId();
	}
	
	private void onCallBack(){
		if(syncCallBack != null){
			syncCallBack.syncFinished();
		}
	}
	/**
	 * 同步twpay版本信息
	 */
	public void syncTwpay() {
		LogUtils.i("syncTwpay");
		// When attempts are used up, falls back to whatever version is cached and still reports
		// completion to the caller.
		if(SYNC_TWPAY_COUNT > MAX_SYNC_COUNT){
			LogUtils.i("获取twpay版本号已经超过3次");
			setTwPayConfig();
			onCallBack();
			return;
		}

		SYNC_TWPAY_COUNT++;
		LogUtils.i("获取twpay版本号第：" + SYNC_TWPAY_COUNT + "次");
		//请求服务器，获取版本信息（请求类型2）
		HttpAsyncTaskUtil.doRequest(RequestConstant.GET_TWPAY_VERSION, "", new HttpTaskCallback() {
			@Override
			public void responseData(String response) {
				// A null or non-numeric body counts as a failure and retries through syncTwpay,
				// which uses up another attempt.
				if(response != null){
					int versionCode = 0;
					try {
						versionCode = Integer.parseInt(response);
					} catch (Exception e) {
						e.printStackTrace();
						//同步版本号失败
						syncTwpay();
						return;
					}
					//处理
					processResponse(versionCode);
				}else{
					LogUtils.i("syncTwpay responseData is null");
					//同步版本号失败
					syncTwpay();
				}
			}
		});
	}
	/**
	 * 处理服务器返回的twpay版本号
	 */
	private void processResponse(int versionCode) {
		// Zero or negative versions are treated as a failed sync and retried.
		if (versionCode > 0) {
			int oldVersionCode = 0;
			//本地twpay版本文件
			String versionFilePath = fileDirPath + File.separator+TWPAY_VERSION_TXT;

			File file = new File(versionFilePath);
			if (file != null && file.exists()) {
				// If version.txt is unreadable or not a number, oldVersionCode stays 0, so any
				// positive server version triggers a download.
				try {
					String oldVersionStr = FileUtil.readSDFile(versionFilePath);
					oldVersionCode = Integer.parseInt(oldVersionStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (oldVersionCode < versionCode) {
					//返回的版本信息大于本地存储的版本信息
					//获取twpay文件信息
					getTwpayFile(versionCode);
				} else {
					LogUtils.i("没有更新的版本 oldVersionCode:" + oldVersionCode + "versionCode:" + versionCode);
					setTwPayConfig();
					onCallBack();
				}
			} else {
				LogUtils.i("Version.txt文件不存在");
				//没有获取过就直接保存
				getTwpayFile(versionCode);
			}
		} else{
			//同步版本号失败
			syncTwpay();
		}
	}
	/**
	 * 获取指定版本的twpay文件
	 */
	public void getTwpayFile(final int versionCode) {
		LogUtils.i("getTwpayFile begin");
		// Uses its own counter, separate from the version counter, with the same four-request
		// limit.
		if(SYNC_TWPAY_FILE_COUNT > MAX_SYNC_COUNT){
			LogUtils.i("获取twpay文件已经超过3次");
			setTwPayConfig();
			onCallBack();
			return;
		}
		SYNC_TWPAY_FILE_COUNT++;
		//请求类型3：获取twpay文件
		HttpAsyncTaskUtil.doRequest(RequestConstant.GET_TWPAY_FILE, versionCode + "", new HttpTaskCallback() {
			@Override
			public void responseData(String response) {
				if (response != null) {
					// Content is decrypted and checked before the disk is touched, so a bad
					// download leaves the cache intact and is requested again.
					boolean result = QualatecPayConfig.verifyPayConfig(response);
					if(result){
						//存储路径：基路径+applicationId/versionCode/channelId/versionCode.data
						String filePath = fileDirPath + File.separator + versionCode + ".data";
						String versionFilePath = fileDirPath + File.separator + TWPAY_VERSION_TXT;
						// 删除以前的，再存文件，写最新的版本的文件至本地
						FileUtil.cleanFiles(fileDirPath);
						FileUtil.writeSDFile(filePath, response);
						FileUtil.writeSDFile(versionFilePath, versionCode + "");
						
						// Reloads from the file just written rather than from the response string.
						setTwPayConfig();
						onCallBack();
					}else{
						getTwpayFile(versionCode);
					}
				} else {
					getTwpayFile(versionCode);
				}
			}
		});
	}
	/**
	 * 设置支付参数配置文件
	 */
	public void setTwPayConfig() {
		// Does nothing when the directory is absent, as before the first successful download.
		File file = new File(fileDirPath);
		if(file.exists()){
			LogUtils.i("filePath is exists");
			String[] names = file.list();
			final int l = names.length;
			int maxVerId = 0;
			String verId = null;
			int tempVer = 0;
			// 取文件名中"."之前的数字作为版本id，找出最大的版本
			for (int i = 0; i < l; ++i) {
				try {
					// Takes the text before the first '.', so '12.data' gives 12; 'version.txt'
					// fails to parse and a name without '.' makes substring throw, and the catch
					// skips both.
					verId = names[i].substring(0, names[i].indexOf("."));
					tempVer = Integer.parseInt(verId);
					if (tempVer > maxVerId) {
						maxVerId = tempVer;
					}
				} catch (Exception e) {
					LogUtils.i("无法转换则跳过");
				}
			}
			// maxVerId stays 0 when no numeric file exists, so nothing is loaded and the current
			// config remains.
			if (maxVerId > 0) {
				String filePath = fileDirPath + File.separator + maxVerId + ".data";
				
				String twpayStr = FileUtil.readSDFile(filePath);
				// parsePayConfig replaces the stored config only on success, so a corrupt file
				// leaves the earlier config in place.
				boolean result = QualatecPayConfig.parsePayConfig(twpayStr);
				if(result){
					LogUtils.i("使用了本地存储的twpay文件");
				}else{
					LogUtils.w("本地存储的twpay文件不正确");
				}
			}
		}
	}

}
