/*
 * Request body for verifying an SMS: the phone number and the VerifySMSType of message, with JSON
 * and encryption from BaseVO.
 */
package com.qualatec.sdk.vo;

/**
 * 验证短信的实体类
 */
public class VerifySMS extends BaseVO {
	
	private String phone;  //手机号
	private VerifySMSType smsType;  //验证短信类型
	
	public void setPhone( String phone )
	{
		this.phone = phone;
	}
	public String getPhone()
	{
		return phone;
	}
	public void setSmsType( VerifySMSType smsType )
	{
		this.smsType = smsType;
	}
	public VerifySMSType getSmsType()
	{
		return smsType;
	}
	
}
