/*
 * Holds the code and result text returned for an activation-code request.
 */
package com.tw.FenreVex.bean;

/**
 * 激活码激活
 */
public class ActivateResultBean {
	public String code;
	public String resultContent;
	

}
