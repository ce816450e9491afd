/*
 * Channel login payload that carries the channel's uid and token as a BaseLoginInfo subtype.
 */
package com.zenvovel.asdk.sdk.lingyu;

import com.zenvovel.asdk.union.net.entity.BaseLoginInfo;

/**
 * 渠道登录参数：渠道登录返回的 uid 和 token，由联运服务端向渠道校验
 */
public class LingYuLoginInfo extends BaseLoginInfo {
    private String uid;
    private String token;

    public LingYuLoginInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }
}
