/*
 * Serializable order type that carries no fields; the fixed serialVersionUID keeps its serialized
 * form stable.
 */
package com.cyvomex.sdk.modle;

import java.io.Serializable;

/**
 * 订单回调（onCreateOrderSucc / onPayUserExit）带给游戏的订单信息
 */
public class DGOrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
