/*
 * Carries only the result code returned by a request.
 */
package com.tw.FenreVex.bean;

public class CodeResultBean {
	public String code;

}
