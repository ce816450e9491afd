/*
 * Permission list PermissionActivity requests at launch, holding just the phone-state permission.
 */
package com.zenvovel.fangzhiqibing;

import android.Manifest;

public class SDkDef {

    public static final String[] PERMISSIONS = new String[] {
            Manifest.permission.READ_PHONE_STATE
    };
}
