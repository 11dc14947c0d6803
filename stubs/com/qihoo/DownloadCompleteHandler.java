/*
 * Stand-in for the 360 app-store downloader library: installs a finished download by opening the
 * package installer for the saved file.
 */
package com.qihoo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.download.model.DownloadInfo;

import java.io.File;

public class DownloadCompleteHandler {

	private static final DownloadCompleteHandler INSTANCE = new DownloadCompleteHandler();

	public static DownloadCompleteHandler getInstance() {
		return INSTANCE;
	}

	public void onComplete(Context context, DownloadInfo info) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(new File(info.savePath)), "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(install);
	}
}
