/*
 * Stand-in for the 360 statistics SDK: events are dropped.
 */
package com.qihoo.stat;

import java.util.Map;

public class QHStatDo {

	public static void event(String event, Map params) {
	}
}
