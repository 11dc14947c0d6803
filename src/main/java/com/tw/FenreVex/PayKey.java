/*
 * Holds the key names under which order, goods, role and activity fields are passed, plus three
 * integer keys.
 */
package com.tw.FenreVex;

import com.qualatec.rtbkTest.R;

public class PayKey {

	/**
	 * The value is a resource ID from the generated R class, so it holds only for a given build of
	 * the app's resources.
	 */
	public static final int GetOrderKey = R.layout.activity_main;
	
	/**
	 * These string keys are not final, so any code can reassign one, and every later lookup then
	 * uses the new name.
	 */
	public static String OrderKey = "OrderKey";
	
	public static String OrderSerial = "OrderSerial";
	
	public static String GoodId = "goodId";
	
	public static String GameBak = "gameBak";
	
	public static String GoodAmount = "goodAmount";
	
	public static String GoodPrice = "goodPrice";
	
	public static String GoodDescribe = "goodDescribe";
	
	public static String GoodName = "GoodName";
	
	public static String GameRoleId = "gameRoleId";
	
	public static String ActivityId = "activityId";
	
	public static String ActivityCode = "activityCode";
	
	public static final int SendLoginKey = 2130771968;
	
	public static final int SendUserInfoKey = R.drawable.app_icon;

}
