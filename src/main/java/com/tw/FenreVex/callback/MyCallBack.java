package com.tw.FenreVex.callback;

/**
 * 接口回调
 * 
 */
public interface MyCallBack{
	/**
	 * 回调的数据结果
	 * @param content 为基类对象
	 */
	public void responseData(Object content);
	
}
