package com.cyvomex.sdk.util;

import android.content.Context;

/**
 * 按名称查找资源id（SDK的资源随游戏一起打包，不能直接引用R）
 */
public class DGResUtil {
	private static Context sContext;

	/**
	 * 在Application中初始化
	 */
	public static void init(Context context) {
		sContext = context;
	}

	/**
	 * @param name 资源名
	 * @param type 资源类型，如 layout、id、string、drawable
	 * @return 资源id，找不到时为0
	 */
	public static int getResId(String name, String type) {
		return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
	}
}
