package com.qualatec.sdk.orm.model;

import java.io.Serializable;

/**
 * 应用信息
 */
public class AppInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String appName;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
}
