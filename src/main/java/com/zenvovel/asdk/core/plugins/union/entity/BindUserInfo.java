/*
 * Immutable pair of a binding-type code and whether that account type is bound, the element type
 * of the array that IUnion.getBindInfo returns.
 */
package com.zenvovel.asdk.core.plugins.union.entity;

/**
 * 一种三方账号的绑定状态。
 */
public class BindUserInfo {
    private final int bindType;
    private final boolean bind;

    public BindUserInfo(int bindType, boolean bind) {
        this.bindType = bindType;
        this.bind = bind;
    }

    public int getBindType() {
        return bindType;
    }

    public boolean isBind() {
        return bind;
    }
}
