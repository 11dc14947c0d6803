package com.qihoo.gamecenter.sdk.common.utils;

import com.qihoo.gamecenter.sdk.common.util.PreferenceUtils;

/**
 * SDK 的设置项，即 PreferenceUtils
 */
public class PrefUtils extends PreferenceUtils {
}
