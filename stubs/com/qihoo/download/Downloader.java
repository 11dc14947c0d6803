/*
 * Stand-in for the 360 app-store downloader library: fetches the request's URL into its save path on a
 * worker thread and reports start, progress and the end (status 200, or 400 on failure).
 */
package com.qihoo.download;

import com.qihoo.download.model.DownloadInfo;
import com.qihoo.model.UpdateRequest;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class Downloader {

	public static void download(final UpdateRequest request, final DownloadListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				DownloadInfo info = new DownloadInfo();
				info.savePath = request.savePath;
				info.autoInstall = request.autoInstall;
				info.downloadMode = 1;
				listener.onDownloadStart(info);
				try (InputStream in = new URL(request.url).openStream();
						FileOutputStream out = new FileOutputStream(request.savePath)) {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						info.totalSize += n;
					}
					info.progress = 100;
					info.status = 200;
				} catch (Exception e) {
					info.status = 400;
				}
				listener.onDownloadChange(info, false);
			}
		}).start();
	}
}
