/*
 * Reuses LoginNotifierImp's handling for account switching by passing the switch notifier, which
 * is a LoginNotifier, to that constructor.
 */
package com.zenvovel.asdk.union.notifier.imp;

import com.zenvovel.asdk.union.notifier.SwitchAccountNotifier;

/**
 * 切换账号Notifier 包装类。切换账号走同一套登录流程，所以成功后同样上报登录并开启心跳
 */
public class SwitchAccountNotifierImp extends LoginNotifierImp implements SwitchAccountNotifier {

    public SwitchAccountNotifierImp(SwitchAccountNotifier notifier) {
        super(notifier);
    }
}
