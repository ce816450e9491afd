/*
 * One row of the power ranking, filled by RecommendFragment from the "ranking", "level",
 * "rolename" and "power" response fields. All values stay strings, so the list keeps whatever
 * order the server sent.
 */
package com.cyvomex.sdk.modle;

/**
 * 战力排行中的一名角色
 */
public class PowerModle {
    private String ranking;
    private String level;
    private String rolename;
    private String power;

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }
}
