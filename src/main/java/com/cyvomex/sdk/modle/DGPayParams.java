/*
 * Mutable bag of order parameters: user, product, game order id, unit price and count, role and
 * zone, plus the pass-through ext and the callback fields. Most fields have a getter and a setter.
 * callbackinfo and callbackurl have only setters, so they can be written but not read back through
 * this class.
 */
package com.cyvomex.sdk.modle;

/**
 * 支付参数，下单时提交给服务端
 */
public class DGPayParams {
	private String uid;
	private String username;
	// 商品名
	private String pname;
	// 商品id
	private String pid;
	// 游戏订单号
	private String cp_order_id;
	// 单价（元）
	private double unitprice;
	// 数量
	private int count;
	/**
	 * Role fields are all strings, rolelevel included.
	 */
	private String roleid;
	private String rolename;
	private String rolelevel;
	// 区服id
	private String zoneid;
	// 透传参数
	private String ext;
	private String callbackinfo;
	private String callbackurl;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getCp_order_id() {
		return cp_order_id;
	}

	public void setCp_order_id(String cp_order_id) {
		this.cp_order_id = cp_order_id;
	}

	public double getUnitprice() {
		return unitprice;
	}

	public void setUnitprice(double unitprice) {
		this.unitprice = unitprice;
	}

	public int getCount() {
		return count;
	}

	/**
	 * count is stored as given, with no range check, so zero or negative values pass through
	 * unchanged.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getRolelevel() {
		return rolelevel;
	}

	public void setRolelevel(String rolelevel) {
		this.rolelevel = rolelevel;
	}

	public String getZoneid() {
		return zoneid;
	}

	public void setZoneid(String zoneid) {
		this.zoneid = zoneid;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setCallbackinfo(String callbackinfo) {
		this.callbackinfo = callbackinfo;
	}

	public void setCallbackurl(String callbackurl) {
		this.callbackurl = callbackurl;
	}
}
