/*
 * Gathers the parameters of a pre-order request into one object. App-level identifiers and the
 * cached session token are read from singletons as the object is created, while product, role,
 * server and callback data are copied from the OrderInfo and RoleInfo passed to the constructor.
 * Each field then has a plain getter and setter, so a caller can adjust any value after
 * construction. Nothing is refreshed later: the object holds a snapshot taken at the moment it was
 * built.
 */
package com.zenvovel.asdk.union.net.entity;

import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.plugins.analytics.entity.RoleInfo;
import com.zenvovel.asdk.core.plugins.union.entity.OrderInfo;
import com.zenvovel.asdk.union.UnionManager;
import com.zenvovel.asdk.union.utility.UserCacheHelper;

import org.json.JSONObject;

/**
 * 【类注释】预下单参数
 */
public class PreOrder {

    // 基础参数
    private String st_token  = UserCacheHelper.getInstance().getSt_token();
    /**
     * These base values are set by field initializers, which run before the constructor body, so
     * they reflect AppParamsHelper and UserCacheHelper at the moment of construction. st_token is
     * null if UserCacheHelper has not yet saved a login result or has been cleared since.
     */
    private int    channel    = AppParamsHelper.getInstance().getChannel();
    private int    app_id     = AppParamsHelper.getInstance().getAppId();
    private int    sub_app_id = AppParamsHelper.getInstance().getSubAppId();

    // 商品信息
    private String cp_order_id;
    private String product_id;
    private String product_name;
    private int    product_count;
    /**
     * Kept as the int returned by OrderInfo.getProductPrice(), with no conversion or scaling here.
     */
    private int    product_price;
    private String currency_code;

    // 角色信息
    private String game_uid;    // 游戏用户id
    private String game_uname;  // 游戏用户名
    private String role_id;
    private String role_name;
    private String role_level;
    private String role_vip_level;
    private String role_power;

    // 区服信息
    private String area_sid;
    private String area_sname;

    // 其他
    private String notify_url;
    private String attach;
    /**
     * Unlike the other fields in this group, extra does not come from OrderInfo; the constructor
     * fills it from UnionManager's extra object.
     */
    private JSONObject extra;   // 额外参数

    /**
     * Copies each value once, so later changes to orderInfo or roleInfo do not reach this object.
     * Both arguments must be non-null, because the first getter call on a null one throws
     * NullPointerException. All role and server fields come from roleInfo, while product data,
     * notify_url and attach come from orderInfo.
     */
    public PreOrder(OrderInfo orderInfo, RoleInfo roleInfo) {
        // 商品信息
        this.cp_order_id = orderInfo.getCpOrderId();
        this.product_id = orderInfo.getProductId();
        this.product_name = orderInfo.getProductName();
        this.product_count = orderInfo.getProductCount();
        this.product_price = orderInfo.getProductPrice();
        this.currency_code = orderInfo.getCurrency();

        // 角色信息
        this.game_uid = roleInfo.getUserId();
        this.game_uname = roleInfo.getUserName();
        this.role_id = roleInfo.getRoleId();
        this.role_name = roleInfo.getRoleName();
        this.role_level = roleInfo.getRoleLevel();
        this.role_vip_level = roleInfo.getVipLevel();
        this.role_power = roleInfo.getRolePower();

        // 区服信息
        this.area_sid = roleInfo.getServerId();
        this.area_sname = roleInfo.getServerName();

        // 其他
        this.notify_url = orderInfo.getNotifyUrl();
        this.attach = orderInfo.getAttach();

        // 扩展字段
        this.extra = UnionManager.getInstance().getExtra();
    }

    public String getSt_token() {
        return st_token;
    }

    /**
     * Replaces the token captured at construction; UserCacheHelper is not changed.
     */
    public void setSt_token(String st_token) {
        this.st_token = st_token;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public int getSub_app_id() {
        return sub_app_id;
    }

    public void setSub_app_id(int sub_app_id) {
        this.sub_app_id = sub_app_id;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getProduct_count() {
        return product_count;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    public int getProduct_price() {
        return product_price;
    }

    public void setProduct_price(int product_price) {
        this.product_price = product_price;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public String getGame_uid() {
        return game_uid;
    }

    public void setGame_uid(String game_uid) {
        this.game_uid = game_uid;
    }

    public String getGame_uname() {
        return game_uname;
    }

    public void setGame_uname(String game_uname) {
        this.game_uname = game_uname;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getRole_vip_level() {
        return role_vip_level;
    }

    public void setRole_vip_level(String role_vip_level) {
        this.role_vip_level = role_vip_level;
    }

    public String getRole_power() {
        return role_power;
    }

    public void setRole_power(String role_power) {
        this.role_power = role_power;
    }

    public String getArea_sid() {
        return area_sid;
    }

    public void setArea_sid(String area_sid) {
        this.area_sid = area_sid;
    }

    public String getArea_sname() {
        return area_sname;
    }

    public void setArea_sname(String area_sname) {
        this.area_sname = area_sname;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    /**
     * Returns the stored reference, not a copy, so changes made through the returned JSONObject
     * change this order's extra as well.
     */
    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // Joins the field values into one line. String fields are wrapped in single quotes, ints
        // and extra are not, and null values print as null. The game_uname value appears under the
        // label game_name.
        return "PreOrder{" +
                "st_token='" + st_token + '\'' +
                ", channel=" + channel +
                ", app_id=" + app_id +
                ", sub_app_id=" + sub_app_id +
                ", cp_order_id='" + cp_order_id + '\'' +
                ", product_id='" + product_id + '\'' +
                ", product_name='" + product_name + '\'' +
                ", product_count=" + product_count +
                ", product_price=" + product_price +
                ", game_uid='" + game_uid + '\'' +
                ", game_name='" + game_uname + '\'' +
                ", role_id='" + role_id + '\'' +
                ", role_name='" + role_name + '\'' +
                ", role_level='" + role_level + '\'' +
                ", role_vip_level='" + role_vip_level + '\'' +
                ", role_power='" + role_power + '\'' +
                ", area_sid='" + area_sid + '\'' +
                ", area_sname='" + area_sname + '\'' +
                ", notify_url='" + notify_url + '\'' +
                ", attach='" + attach + '\'' +
                ", extra=" + extra +
                '}';
    }
}
