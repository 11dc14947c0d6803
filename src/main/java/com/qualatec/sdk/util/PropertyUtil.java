/*
 * Reads settings from properties files on the classpath under /config/, loading each file once on
 * first use and keeping it in a shared map keyed by file name. Values are trimmed on load.
 * getSMSConfigProperty reads from smsconfig.properties.
 */
package com.qualatec.sdk.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.LoggerFactory;

public class PropertyUtil {
	/**
	 * Shared across threads; entries are never removed, so a file that has been loaded is not read
	 * again.
	 */
	public static ConcurrentHashMap<String, Properties> sysConfAll = null;
	static {
		sysConfAll = new ConcurrentHashMap<String, Properties>();
	}

	private static String getProperty(String path, String property) {
		try {
			// Two threads may both load the same file; putIfAbsent keeps whichever entry is stored
			// first.
			if (!sysConfAll.containsKey(path)) {
				Properties props = new Properties();
				InputStream inputStream = PropertyUtil.class
						.getResourceAsStream("/config/" + path);
				// Decodes with the platform default charset; a missing resource gives a null
				// stream, which fails here and is rethrown wrapped in RuntimeException.
				BufferedReader bufferReader = new BufferedReader(
						new InputStreamReader(inputStream));
				props.load(bufferReader);
				Enumeration<String> names = (Enumeration<String>) props
						.propertyNames();
				while (names.hasMoreElements()) {
					String key = names.nextElement().trim();
					// load keeps trailing whitespace in values, and this trim removes it, so "a=b
					// " yields "b".
					String value = props.getProperty(key).trim();
					props.setProperty(key, value);
				}
				sysConfAll.putIfAbsent(path, props);
			}
		} catch (Exception e) {
			LoggerFactory.getLogger(PropertyUtil.class).error(
					"Get System Config File Failre", e);
			throw new RuntimeException(e);
		}
		// Returns null for a property that is not in the file.
		return sysConfAll.get(path).getProperty(property);
	}

	public static String getSMSConfigProperty(String property) {
		return getProperty("smsconfig.properties", property);
	}
}
