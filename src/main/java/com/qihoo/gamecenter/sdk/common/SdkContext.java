package com.qihoo.gamecenter.sdk.common;

/**
 * SDK 界面的宿主（ContainerActivity）
 */
public interface SdkContext {
}
