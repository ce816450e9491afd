/*
 * Plain holder for a game role's zone, user and role fields plus its in-game currency balance.
 * Every field is a string with a matching getter and setter, and toString prints every field by
 * name for logging.
 */
package com.cyvomex.sdk.modle;

/**
 * 游戏角色信息，随登录日志上报
 */
public class DGGameRoleInfo {
	// 区服id
	private String zoneId;
	// 区服名
	private String zoneName;
	private String uid;
	private String username;
	private String roleid;
	private String rolename;
	/**
	 * level is a string, so any numeric comparison is left to the caller.
	 */
	private String level;
	// 游戏币余额
	private String gold;

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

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

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	@Override
	public String toString() {
		// Null fields print as the text null inside the quotes.
		return "DGGameRoleInfo{" +
				"zoneId='" + zoneId + '\'' +
				", zoneName='" + zoneName + '\'' +
				", uid='" + uid + '\'' +
				", username='" + username + '\'' +
				", roleid='" + roleid + '\'' +
				", rolename='" + rolename + '\'' +
				", level='" + level + '\'' +
				", gold='" + gold + '\'' +
				'}';
	}
}
