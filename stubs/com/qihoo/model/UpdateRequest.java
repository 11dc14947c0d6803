/*
 * Stand-in for the 360 app-store downloader library: a download of an app update.
 */
package com.qihoo.model;

public class UpdateRequest {
	public final String url;
	public final String savePath;
	public final boolean autoInstall;

	public UpdateRequest(String url, String savePath, boolean autoInstall) {
		this.url = url;
		this.savePath = savePath;
		this.autoInstall = autoInstall;
	}
}
