/*
 * Values for the "type" parameter that BaseFragment.getPhoneVerifParamas sends with an SMS code
 * request, one value per purpose.
 */
package com.cyvomex.sdk.conts;

public interface MsgAuthCodeType {
    String DEFAULT = "0";
    /**
     * 用户注册
     */
    String REGISTER = "1";
    /**
     * 登录
     */
    String LOGIN = "2";
    /**
     * 绑定手机
     */
    String BIND_PHONE = "3";
    /**
     * 找回密码
     */
    String FIND_PWD = "4";
}
