package com.qualatec.sdk.orm.model;

import java.io.Serializable;

/**
 * 支付请求记录，作为回调记录的一部分传递
 */
public class PayRequestInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
