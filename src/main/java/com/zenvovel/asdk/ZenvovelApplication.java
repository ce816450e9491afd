package com.zenvovel.asdk;

import com.zenvovel.asdk.sdk.SdkApplication;

/**
 * 游戏 Application 的基类。SdkApplication 在 onCreate 中准备好渠道资源与账号数据库，
 * 游戏在自己的 attachBaseContext / onCreate 里调用 ZenvovelCore 对应方法。
 */
public class ZenvovelApplication extends SdkApplication {
}
