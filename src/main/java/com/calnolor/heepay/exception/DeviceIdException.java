package com.calnolor.heepay.exception;

/**
 * 无法取得设备号
 */
public class DeviceIdException extends Exception {
	private static final long serialVersionUID = 1L;

	public DeviceIdException() {
		super("no device id available");
	}
}
