package com.qualatec.twOfflineSdk.bean;

/**
 * 渠道登录返回的用户信息
 */
public class UserInfo {
    private int code;
    private String channelUserId;
    private String qualatecUserId;
    private String nickName;
    private String token;

    public void setCode(int code) {
        this.code = code;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getQualatecUserId() {
        return qualatecUserId;
    }

    public void setQualatecUserId(String qualatecUserId) {
        this.qualatecUserId = qualatecUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
