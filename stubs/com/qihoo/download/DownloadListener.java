package com.qihoo.download;

import com.qihoo.download.model.DownloadInfo;

/**
 * Stand-in for the 360 app-store downloader library: the listener of a download.
 */
public interface DownloadListener {
	void onDownloadStart(DownloadInfo info);

	void onDownloadChange(DownloadInfo info, boolean fromService);
}
