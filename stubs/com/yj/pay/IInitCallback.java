/* Stand-in for the YJ carrier billing SDK's init callback. */
package com.yj.pay;

public interface IInitCallback {
	void onInitResult(int code, String message);
}
