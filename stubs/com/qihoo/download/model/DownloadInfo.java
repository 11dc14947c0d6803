/*
 * Stand-in for the 360 app-store downloader library: the state of a download (status 200 = done).
 */
package com.qihoo.download.model;

public class DownloadInfo {
	public int status;
	public int progress;
	public long totalSize;
	public String savePath;
	public boolean autoInstall;
	public int downloadMode;
}
