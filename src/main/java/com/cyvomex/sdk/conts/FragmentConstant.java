/*
 * Pairs of fully qualified fragment class names and their screen titles, shaped for
 * BaseFragment.startFragment(title, className), which passes both to TwoLevelPagerActivity as
 * Intent extras. Because the class names are plain strings, renaming or moving one of these
 * fragment classes also means updating its string here.
 */
package com.cyvomex.sdk.conts;

public interface FragmentConstant {
    String REALNAME_FRAGMENT = "com.cyvomex.sdk.fragment.floatw.mine.RealNameFragment";
    String REALNAME_TITLE = "实名认证";
    String BIND_PHONE_FRAGMENT = "com.cyvomex.sdk.fragment.floatw.mine.BindPhoneFragment";
    String BIND_PHONE_TITLE = "绑定手机";
    String MODIFY_PWD_FRAGMENT = "com.cyvomex.sdk.fragment.floatw.mine.ModifyPwdFragment";
    String MODIFY_PWD_TITLE = "修改密码";
    String CONTACT_SERVICE_FRAGMENT = "com.cyvomex.sdk.fragment.floatw.mine.ContactServiceFragment";
    String CONTACT_SERVICE_TITLE = "联系客服";
    String AGREENFRAGMENT = "com.cyvomex.sdk.fragment.AgreenmentFragment";
    String AGREENTITLE = "用户协议";
    String SWITCH_ACCOUNT_FRAGMENT = "com.cyvomex.sdk.fragment.floatw.mine.SwitchAccountFragment";
    String SWITCH_ACCOUNT_TITLE = "切换账号";
}
