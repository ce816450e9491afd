package com.zenvovel.asdk.union.net.entity;

import com.zenvovel.asdk.core.config.AppParamsHelper;

/**
 * 【类注释】登录参数基类，各渠道的登录参数在此基础上加上自己的字段
 */
public class BaseLoginInfo {

    // 基础参数，创建时读取
    private String init_token;
    private int    channel    = AppParamsHelper.getInstance().getChannel();
    private int    app_id     = AppParamsHelper.getInstance().getAppId();
    private int    sub_app_id = AppParamsHelper.getInstance().getSubAppId();

    /**
     * Set by LoginHelper once network init has succeeded, just before the login is posted.
     */
    public void setInit_token(String init_token) {
        this.init_token = init_token;
    }
}
