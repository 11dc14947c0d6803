package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.support.page.DetailPage;

/**
 * 新浪微博绑定页：显示 Intent 的 weibo_bind_url
 */
public class WeiboBindPage extends DetailPage {

    @Override
    protected String getUrl(Activity activity, Intent intent) {
        return intent.getStringExtra("weibo_bind_url");
    }
}
