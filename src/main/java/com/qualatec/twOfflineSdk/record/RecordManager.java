/*
 * Keeps billing log entries as JSON text in the ALL_RECORD SQLite table and uploads the ones not
 * yet synced. addLaunchRecord and addPayRecord build a record, insert it on the calling thread,
 * then call uploadRecord. uploadRecord reads the unsynced rows through getAllRecords, which also
 * trims the table to PAY_TABLE_MAXCOUNTS rows, and keeps them in the static records map. It then
 * sends them with device and config fields. When the reply is "0000", processSyncPayRecordResult
 * sets sync=1 on those row ids and empties the map, which is shared by every instance.
 */
package com.qualatec.twOfflineSdk.record;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.Des;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计费日志管理类
 * 
 */
public class RecordManager {
	
	/**
	 * Row cap for the table: getAllRecords deletes the rows beyond this count, taking the first
	 * ones its query returns.
	 */
	public static final int PAY_TABLE_MAXCOUNTS = 200;
	
	private Context context = null;
	
	/**
	 * Row id (as a string) to record for the latest upload; uploadRecord replaces it and
	 * processSyncPayRecordResult marks and clears it.
	 */
	private static HashMap<String, JSONObject> records = new HashMap<String, JSONObject>();
	
	public RecordManager(Context context){
		// Only the application context is kept, so an Activity passed in is not held by this
		// object.
		this.context = context.getApplicationContext();
	}
	
	/**
	 * 新增一条计费日志
	 * 
	 * @param record
	 *            计费日志
	 * @param isSynchro
	 *            为true时在当前线程执行，为false异步新建线程执行添加日志的操作
	 */
	public void addRecord(final JSONObject record,final boolean isSynchro) {
		if(record == null){
			LogUtils.w("addRecord record is null ");
		}else{
			// Both branches run the same insert; the async one returns before the row is written,
			// so a following read may not see it.
			if(isSynchro){
				RecordDbHelper dbHelper = new RecordDbHelper(context);
				SQLiteDatabase db = null;
				try {
					db = dbHelper.getWritableDatabase();
					ContentValues cv = new ContentValues();
					cv.put("record", record.toString());
					// Only the "record" column is set here, and any failure is only logged.
					db.insert("ALL_RECORD", null, cv);
				} catch (Exception e) {
					LogUtils.e("addRecord catched Exception: " + e.getMessage());
				} finally {
					if (db != null) {
						db.close();
					}
				}
			}else{
				// The record is serialized on the new thread, so changes the caller makes to it
				// after this call can end up in the stored text.
				Thread thread=new Thread(){
					@Override
					public void run(){
						RecordDbHelper dbHelper = new RecordDbHelper(context);
						SQLiteDatabase db = null;
						try {
							db = dbHelper.getWritableDatabase();
							ContentValues cv = new ContentValues();
							cv.put("record", record.toString());
							db.insert("ALL_RECORD", null, cv);
						} catch (Exception e) {
							LogUtils.e("addRecord catched Exception: " + e.getMessage());
						} finally {
							if (db != null) {
								db.close();
							}
						}
					}
				};
				thread.start();
			}
		} 
	}

	/**
	 * 获取添加没有同步过的计费日志，并删除超出上限的最早记录
	 * @return
	 */
	public synchronized HashMap<String, JSONObject> getAllRecords() {
		// A local map that hides the static field; this method fills and returns it without
		// touching the field.
		HashMap<String, JSONObject>records=new HashMap<String, JSONObject>();
		RecordDbHelper dbHelper = new RecordDbHelper(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {
			db = dbHelper.getWritableDatabase();
			String tablename="ALL_RECORD";
			// Columns are read by position below: 0 as the row id, 1 as the JSON text, 2 as the
			// sync flag.
			cursor = db.rawQuery("SELECT * FROM " + tablename, null);
			String sql;
			int[]delIds=null;
			if (cursor != null && cursor.moveToFirst()) {
				// Example: 203 rows gives 3, so the first 3 rows are deleted; 200 rows or fewer
				// gives zero or less and nothing is deleted.
				int deleteCounts = cursor.getCount() - PAY_TABLE_MAXCOUNTS;
				if(deleteCounts>0){
					delIds=new int[deleteCounts];
				}
				int count=0;
				do {
					// A row whose text is not valid JSON throws out of the loop; the catch logs
					// it, the map keeps the rows read so far and no rows are deleted.
					JSONObject record = new JSONObject(cursor.getString(1));
					int sync = cursor.getInt(2);
					if(sync==0){
						records.put(cursor.getString(0), record);
					}
					// The rows to delete are picked by position alone, so an unsynced row can be
					// deleted and still be in the returned map.
					if(count<deleteCounts){
						delIds[count]=cursor.getInt(0);
					}
					count++;
				} while (cursor.moveToNext());
			}
			if(delIds!=null&&delIds.length>0){
				// Builds a statement such as "DELETE FROM ALL_RECORD WHERE _id IN (4,7,9)".
				sql="DELETE FROM "+tablename+" WHERE _id IN ("+delIds[0];
				for(int i=1;i<delIds.length;i++){
					sql=sql+","+delIds[i];
				}
				sql=sql+")";
				db.execSQL(sql);
			}
		} catch (Exception e) {
			LogUtils.e("getAllRecords catched Exception: " + e.getMessage());
		} finally {
			if(cursor!=null){
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		// Returns an empty map, not null, when the table is empty or an error occurs.
		return records;
	}


	/**
	 * 更新同步计费日志状态
	 * @param records
	 * 记录ID集合
	 */
	public void updateSyncRecords(HashMap<String, JSONObject> records){
		if(records!=null&&!records.isEmpty()){
			RecordDbHelper dbHelper = new RecordDbHelper(context);
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				String tablename="ALL_RECORD";
				String[] keys = records.keySet().toArray(new String[0]);
				// Keys go into the SQL as they are; keys "3" and "8" give "UPDATE ALL_RECORD SET
				// sync=1 WHERE _id IN (3,8)".
				String sql="UPDATE "+tablename+" SET sync=1 WHERE _id IN ("+keys[0];
				for(int i=1;i<keys.length;i++){
					sql=sql+","+keys[i];
				}
				sql=sql+")";
				db.execSQL(sql);
			} catch (Exception e) {
				LogUtils.e("updateSyncRecords catched Exception: " + e.getMessage());
			} finally {
				if(db!=null){
					db.close();
				}
				
			}
		}else{
			LogUtils.w("records is null or empty");
		}
	}
	

	/** 以下方法为对外接口 */
	/**
	 * 新增一条计费日志
	 * 
	 * @param context
	 * @param record
	 * 			计费日志
	 * @param isSynchro
	 * 			新增日志方式，同步或异步
	 */
	public void addRecord(Context context, JSONObject record,final boolean isSynchro) {
		if(context == null || record == null){
			LogUtils.w("addRecord context is null or record is null ");
		}else{
			// A new manager is built from the given context instead of using this instance's.
			RecordManager helper = new RecordManager(context);
			helper.addRecord(record, isSynchro);
		}
	}

	/**
	 * 获取添加没有同步过的计费日志
	 * @param context
	 * @return
	 */
	public HashMap<String, JSONObject> getAllRecords(Context context) {
		HashMap<String, JSONObject>map=null;
		if(context == null){
			LogUtils.w("getAllRecords context is null ");
		}else{
			// The argument is only null-checked; the query uses this instance's context.
			map=getAllRecords();
		}
		return map;
	}

	/**
	 * 新增启动记录
	 * 
	 */
	@SuppressLint("SimpleDateFormat")
	public void addLaunchRecord(){
		// A launch entry uses "0" for every payment field and payStat "9999".
		JSONObject record = new JSONObject();
		try {
			record.put("payTypeId","0");
			record.put("goodsId", "0");
			record.put("goodsNum", "0");
			record.put("money", "0");
			record.put("currencyUnit", "0");
			record.put("orderNumber", "0");
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String date = sDateFormat.format(new java.util.Date());
			record.put("payRequestTime", date);
			record.put("payStat", "9999");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Inserted synchronously so the upload just after it already reads this row.
		addRecord(context, record, true);
		uploadRecord();
	}
	/**
	 * 增加支付记录
	 * @param payStat
	 * @param payWay
	 * @param paygoods
	 * @param orderNumber
	 * @param realPrice
	 */
	@SuppressLint("NewApi")
	public void addPayRecord(String payStat,PayWay payWay,Goods paygoods,String orderNumber,String realPrice){
		JSONObject curRecord = new JSONObject();
		try {
			curRecord.put("payTypeId", payWay.getId());
			curRecord.put("goodsId", paygoods.getGoodsId());
			curRecord.put("goodsNum", "1");
			curRecord.put("money", paygoods.getPrice());
			curRecord.put("currencyUnit", payWay.getCurrencyUnit());
			curRecord.put("orderNumber", orderNumber);
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String date = sDateFormat.format(new java.util.Date());
			curRecord.put("payRequestTime", date);
			curRecord.put("payStat", payStat);
			// payMoney falls back to the goods price when no real price is given.
			curRecord.put("payMoney", realPrice==null ? paygoods.getPrice() : realPrice);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		addRecord(context.getApplicationContext(), curRecord, true);
		uploadRecord();
	}

	/**
	 * 上传数据库记录
	 */
	@SuppressLint("NewApi")
	public void uploadRecord() {
		// Replaces the shared map, so a reply to an earlier upload marks this newer set of rows
		// instead.
		records = getAllRecords(context);
		JSONArray jRecords = new JSONArray();
		for (JSONObject record : records.values()) {
			jRecords.put(record);
		}
		// Nothing unsynced means no request is sent.
		if (jRecords.length() == 0) {
			return;
		}
		String deviceInfo[];
		deviceInfo = DeviceUtil.getDeviceInfo(context);
		if (deviceInfo == null) {
			// Three empty strings so that indexes 0 to 2 below exist.
			deviceInfo = new String[] { "", "", "" };
		}
		JSONObject mj = new JSONObject();
		try {
			mj.put("op", "200301");
			mj.put("merchantId", QualatecPayConfig.getPayConfig().getMerchantId());
			mj.put("applicationId", QualatecPayConfig.getPayConfig().getApplicationId());
			mj.put("sdkVersion", QualatecPayConfig.getPayConfig().getVersionCode());
			mj.put("iccid", QualatecPayConfig.getSimState().getIccid());
			mj.put("province", QualatecPayConfig.getSimState().getProvince());
			mj.put("operators", QualatecPayConfig.getSimState().getOperator());
			mj.put("records", jRecords);
			mj.put("imei", deviceInfo[0]);
			mj.put("imsi", deviceInfo[1]);
			mj.put("channelsId", QualatecPayConfig.getPayConfig().getChannelsId());
			mj.put("mac", deviceInfo[2]);
			mj.put("publicKey",DeviceUtil.getSignature(context));
			mj.put("idfa",Tools.genarateUUID());
			mj.put("appVersion", DeviceUtil.getAppVersion(context));//应用版本
			LogUtils.i("mj:" + mj.toString());
		} catch (Exception e) {
			LogUtils.w("数据上传失败:" + e.getMessage());
		}

		try {
			final String data = Des.encryption(mj.toString());
			HttpAsyncTaskUtil.doRequest(
					RequestConstant.UPLOAD_RECORD, data,
					new HttpTaskCallback() {
						@Override
						public void responseData(String msg) {
							// A null reply leaves the rows unsynced, so the next upload sends them
							// again.
							if (msg != null) {
								processSyncPayRecordResult(msg);
							}
						}
					});

		} catch (Exception e) {
			LogUtils.w("数据上传失败:" + e.getMessage());
		}
	}

	/**
	 * 网络上传流程结果处理方法
	 * @param msg
	 * @return 上传成功并已标记为同步时返回true
	 */
	private boolean processSyncPayRecordResult(String msg) {
		try {
			// Only the reply "0000" marks the rows; any other reply leaves them at sync=0 and
			// returns false.
			if("0000".equals(msg)){
				updateSyncRecords(records);
				records = new HashMap<String, JSONObject>();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return false;
	}
}
