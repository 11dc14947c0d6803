package com.qihoo.update;

import com.qihoo.download.Downloader;
import com.qihoo.model.UpdateRequest;

/**
 * 下载队列：请求交给下载器，下载进度交给 UpdateEngine
 */
public class UpdateQueue {

	public boolean add(UpdateRequest request) {
		Downloader.download(request, UpdateEngine.getInstance());
		return true;
	}
}
