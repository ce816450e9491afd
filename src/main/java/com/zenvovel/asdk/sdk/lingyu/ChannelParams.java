/*
 * Holds three channel string parameters with plain accessors: getAid, getKey and getSite read the
 * fields AID, APP_KEY and SITE, and none of the values is checked.
 */
package com.zenvovel.asdk.sdk.lingyu;

/**
 * 渠道参数
 */
public class ChannelParams {
    private String AID;
    private String APP_KEY;
    private String SITE;

    public String getAid() {
        return AID;
    }

    public void setAid(String aid) {
        this.AID = aid;
    }

    public String getKey() {
        return APP_KEY;
    }

    public void setKey(String key) {
        this.APP_KEY = key;
    }

    public String getSite() {
        return SITE;
    }

    public void setSite(String site) {
        this.SITE = site;
    }
}
