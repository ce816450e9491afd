/*
 * Holds the game's current role and server details as plain strings, passed along with events and
 * payments. Values are stored exactly as set, including the number-like ones such as level, power
 * and balance. Any parsing or validation is left to whoever reads them.
 */
package com.zenvovel.asdk.core.plugins.analytics.entity;

/**
 * 游戏角色信息，各字段都是游戏传来的文字，未设置时为 null。
 */
public class RoleInfo {
    private String serverId;
    private String serverName;
    private String userId;
    private String userName;
    private String roleId;
    private String roleName;
    private String roleGender;
    /**
     * Kept as text even though it reads like a number; readers must parse it and handle null or
     * non-numeric values.
     */
    private String rolePower;
    /**
     * Text as well, so a level of 10 and "010" are different strings and sort as strings, not
     * numbers.
     */
    private String roleLevel;
    private String vipLevel;
    private String balance1;
    private String createTime;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getBalance1() {
        return balance1;
    }

    public void setBalance1(String balance1) {
        this.balance1 = balance1;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
