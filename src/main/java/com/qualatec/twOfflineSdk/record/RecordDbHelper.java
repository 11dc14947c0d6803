package com.qualatec.twOfflineSdk.record;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 计费日志数据库：表ALL_RECORD(_id, record, sync)
 */
public class RecordDbHelper extends SQLiteOpenHelper {

	public RecordDbHelper(Context context) {
		super(context, "tw_record.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE ALL_RECORD (_id INTEGER PRIMARY KEY AUTOINCREMENT, record TEXT, sync INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
