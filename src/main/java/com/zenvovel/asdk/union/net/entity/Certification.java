/*
 * Real-name request body: the given name and ID number plus st_token, copied from UserCacheHelper
 * at construction, so build it after login.
 */
package com.zenvovel.asdk.union.net.entity;

import com.zenvovel.asdk.union.utility.UserCacheHelper;

/**
 * 【类注释】实名认证参数
 */
public class Certification {
    private String st_token = UserCacheHelper.getInstance().getSt_token();
    private String name;    // 真实姓名
    private String id_num;  // 身份证号

    public Certification(String name, String idNum) {
        this.name = name;
        this.id_num = idNum;
    }
}
