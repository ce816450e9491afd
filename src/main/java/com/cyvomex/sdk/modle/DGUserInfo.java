/*
 * Serializable login result handed to the game: account, token and uid with getters and setters,
 * plus an expiry that can only be set here.
 */
package com.cyvomex.sdk.modle;

import java.io.Serializable;

/**
 * 登录成功后返回给游戏的用户信息
 */
public class DGUserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String account;
	private String token;
	private String uid;
	// token过期时间
	private String expired;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * expired has no getter, so it is written but never read through this class.
	 */
	public void setExpired(String expired) {
		this.expired = expired;
	}

}
