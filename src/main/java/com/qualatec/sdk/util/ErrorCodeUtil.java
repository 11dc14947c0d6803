package com.qualatec.sdk.util;

import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 返回码说明，读取类路径下的/config/errorcode.properties
 */
public class ErrorCodeUtil {

	private static Properties descriptions;

	public static synchronized String getDescription(String resultCode) {
		if (descriptions == null) {
			descriptions = new Properties();
			try {
				descriptions.load(new InputStreamReader(
						ErrorCodeUtil.class.getResourceAsStream("/config/errorcode.properties"), "UTF-8"));
			} catch (Exception e) {
				throw new RuntimeException("Get errorcode.properties Failure", e);
			}
		}
		return descriptions.getProperty(resultCode, descriptions.getProperty("unknown"));
	}
}
