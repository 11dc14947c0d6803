/*
 * Base for value objects passed as parameters, giving each subclass conversion to and from Gson
 * JSON, plain or passed through Des. Both readers parse into the runtime class, so subclass fields
 * are filled. Every method except toJson prints any failure and returns null instead of throwing.
 */
package com.qualatec.sdk.vo;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qualatec.twOfflineSdk.tools.Des;

import java.io.Serializable;

/**
 * 参数传参的基类
 */
abstract public class BaseVO implements Serializable{
	private static final long serialVersionUID = -7828767060562188636L;
	/**
	 * 1. 从加密的Json解密为VO
	 */
	@SuppressWarnings({ "unchecked" })
	public <T extends BaseVO> T decode(String value){
		Gson gson = new Gson(); 
		try {  
			// The cast to T is unchecked, so assigning the result to a type other than the runtime
			// class fails at the call site, not here.
			return (T) gson.fromJson(Des.decrypt(value), this.getClass());  
		} catch (JsonSyntaxException e) {  
			e.printStackTrace();  
		}catch (Exception e) {  
			e.printStackTrace();  
		}  
		return null;  
	}
	
	/**
	 * 2. 从Json转为VO
	 */
	@SuppressWarnings({ "unchecked" })
	public <T extends BaseVO> T formJson(String value){
		Gson gson = new Gson();
		try {  
			return (T) gson.fromJson(value, this.getClass());  
		} catch (JsonSyntaxException e) {  
			e.printStackTrace();  
		}catch (Exception e) {  
			e.printStackTrace();  
		}  
		return null;  
	}
	
	/**
	 * 3. 对象转Json
	 */
	public String toJson(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	/**
	 * 4. 对外加密获取Json字符串
	 */
	public String encode(){
		Gson gson = new Gson();
		String jsonStr = gson.toJson(this);
		String jsonString = null;
		try {
			jsonString = Des.encryption(jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}
}
