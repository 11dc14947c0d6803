/* Stand-in for the YJ carrier billing SDK's pay listener. */
package com.yj.pay;

public interface IPayListener {
	void onPayResult(int resultCode, String billingIndex);
}
