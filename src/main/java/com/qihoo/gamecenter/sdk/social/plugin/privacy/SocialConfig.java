package com.qihoo.gamecenter.sdk.social.plugin.privacy;

/**
 * 社交插件的开关与字号
 */
public class SocialConfig {
    public static boolean payEnabled = true;
    public static boolean isPluginMode = false;
    public static float SMALL_TEXT_SIZE = 12.0f;
    public static float LARGE_TEXT_SIZE = 15.0f;
}
