/*
 * Immutable init settings: the app id, channel and signing key are fixed by the constructor and
 * exposed only through getters.
 */
package com.cyvomex.sdk.modle;

/**
 * 初始化参数
 */
public class SDKParams {
	// 应用唯一标识
	private String aid;
	// 渠道标识
	private String site;
	// 签名key
	private String key;

	public SDKParams(String aid, String site, String key) {
		this.aid = aid;
		this.site = site;
		this.key = key;
	}

	public String getAid() {
		return aid;
	}

	public String getSite() {
		return site;
	}

	public String getKey() {
		return key;
	}
}
