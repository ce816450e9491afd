/*
 * Logout request body. Build it before UserCacheHelper is cleared, because st_token is copied at
 * construction.
 */
package com.zenvovel.asdk.union.net.entity;

import com.zenvovel.asdk.union.utility.UserCacheHelper;

/**
 * 【类注释】登出参数，st_token 在创建时读取
 */
public class LogoutInfo {
    private String st_token = UserCacheHelper.getInstance().getSt_token();
}
