package com.qualatec.sdk.vo;

/**
 * 验证短信类型
 */
public enum VerifySMSType {
	REGISTER, PAY
}
