package com.qualatec.twOfflineSdk.tools;

import java.lang.reflect.Field;

/**
 * 按字段名反射赋值
 */
public class ObjectUtils {

	/**
	 * @return 对象类（含父类）中名为name的字段，没有时为null
	 */
	public static Field getFiledByName(Object obj, String name) {
		for (Class<?> c = obj.getClass(); c != null && name != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// 继续查找父类
			}
		}
		return null;
	}

	public static void setFieldValue(Field field, Object obj, String value) {
		try {
			field.setAccessible(true);
			field.set(obj, value);
		} catch (IllegalAccessException e) {
			LogUtils.w("setFieldValue failed:" + e.getMessage());
		}
	}
}
