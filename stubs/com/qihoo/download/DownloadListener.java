/*
 * Stand-in for the 360 app-store downloader library: the listener of a download.
 */
package com.qihoo.download;

import com.qihoo.download.model.DownloadInfo;

public interface DownloadListener {
	void onDownloadStart(DownloadInfo info);

	void onDownloadChange(DownloadInfo info, boolean fromService);
}
