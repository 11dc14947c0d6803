package com.tw.FenreVex.callback;

/** 渠道商回调接口
 */
public interface TWCallback {
	/**
	 * 回调的数据结果
	 * @param content 携带的数据
	 */
	public void responseData(int type,String content);

}
