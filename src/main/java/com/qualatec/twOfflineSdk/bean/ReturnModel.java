package com.qualatec.twOfflineSdk.bean;

/**
 * 云存储服务器应答
 */
public class ReturnModel {
    private String code;
    private String content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
