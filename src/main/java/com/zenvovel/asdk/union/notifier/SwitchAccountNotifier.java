package com.zenvovel.asdk.union.notifier;

/**
 * 切换账号回调，与登录回调相同（切换账号走同一套登录流程）
 */
public interface SwitchAccountNotifier extends LoginNotifier {
}
