package com.cyvomex.sdk.util;

import android.text.TextUtils;

import com.cyvomex.sdk.modle.SDKParams;

public class ParamsCheckUtil {
    /**
     * Validates init parameters by requiring a non-empty aid, then site, then key.
     */
    public static boolean checkInitParams(SDKParams initParams) {
        String aid = initParams.getAid();
        String site = initParams.getSite();
        String key = initParams.getKey();
        // Only the first empty field is logged, and the method then returns false; a null
        // initParams throws NullPointerException.
        if (TextUtils.isEmpty(aid)) {
            Debug.e("aid is empty");
        } else if (TextUtils.isEmpty(site)) {
            Debug.e("site is empty");
        } else if (TextUtils.isEmpty(key)) {
            Debug.e("key is empty");
        } else {
            Debug.d("initParams is normal");
            return true;
        }
        return false;
    }
}
