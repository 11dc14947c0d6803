/*
 * Loads the server endpoint addresses from an XML file in the app's assets into static fields that
 * the request code reads. setUrl must run before any request, since each field starts as an empty
 * string and stays empty if its tag is missing.
 */
package com.tw.FenreVex.net;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ServerPath {

  public static String Check_Login_Path ="";
  public static String Send_Login_Info_Path ="";
  public static String Get_Order_Msg_Path ="";
  public static String Login_Path="";
  public static String Register_Path="";
  public static String ActivateCode_Path="";
  public static String Server_GetDownUrl_Path = "";
  public static String RecordUserAttrUrl = "";
  public static String SendUserInfo_Url = "";
  
  /**
   * Walks the pull parser's events; for each start tag whose name matches one of nine known names,
   * nextText reads the element's text into that field, and a later duplicate tag overwrites an
   * earlier one. Any exception, such as a missing asset or bad XML, is printed and swallowed,
   * leaving the fields read before it already set.
   */
  public static  void setUrl(Context context,String fileName) {
		try {
			InputStream in = context.getResources().getAssets().open(fileName);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("CheckLoginUrl".equals(parser.getName())) {
						Check_Login_Path = parser.nextText();
					}
					 if ("SendLoginInfoUrl".equals(parser.getName())) {
						Send_Login_Info_Path=parser.nextText();
					}
					 if ("GetOrderMsgUrl".equals(parser.getName())) {
						Get_Order_Msg_Path = parser.nextText();
					}
					 if ("LoginUrl".equals(parser.getName())) {
							Login_Path = parser.nextText();
						}
					 if ("RegisterUrl".equals(parser.getName())) {
							Register_Path = parser.nextText();
						}
					 if ("ActivateCode".equals(parser.getName())) {
							ActivateCode_Path = parser.nextText();
						}
					 if ("GetDownUrl".equals(parser.getName())) {
							Server_GetDownUrl_Path = parser.nextText();
						}
					 if ("RecordUserAttrUrl".equals(parser.getName())) {
							RecordUserAttrUrl = parser.nextText();
						}
					 if ("SendUserInfo_Url".equals(parser.getName())) {
							SendUserInfo_Url = parser.nextText();
						}
					break;
				default:
					break;
				}
				eventType = parser.next();// 循环获取下一个标签的属性值
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
