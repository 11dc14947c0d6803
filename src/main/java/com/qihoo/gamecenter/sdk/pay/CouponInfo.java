package com.qihoo.gamecenter.sdk.pay;

/**
 * 查询到的代金券：编号即券码，金额即余额
 */
public class CouponInfo implements CouponItem {
	private String source, code, balance, limit, couponLimit, validBegin, validEnd, state;
	private String[] validApps;

	public void setSource(String v) { source = v; }
	public void setCode(String v) { code = v; }
	public void setBalance(String v) { balance = v; }
	public void setLimit(String v) { limit = v; }
	public void setCouponLimit(String v) { couponLimit = v; }
	public void setValidBegin(String v) { validBegin = v; }
	public void setValidEnd(String v) { validEnd = v; }
	public String getValidEnd() { return validEnd; }
	public void setState(String v) { state = v; }
	public void setValidApps(String[] v) { validApps = v; }

	@Override
	public String getId() { return code; }

	@Override
	public String getAmount() { return balance; }

	@Override
	public String getLimit() { return limit; }
}
