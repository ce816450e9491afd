/*
 * One server-sent dialog button, read through getters only. An unfilled button returns a null
 * name, a null action and index 0, which puts it on the left.
 */
package com.zenvovel.asdk.union.net.entity;

/**
 * 【类注释】防沉迷弹窗按钮：文字、动作（real_name_must、real_name_not_must、skip_real_name、confirm、
 * logout、exit_game）和位置（0 左，1 右）
 */
public class BtnData {
    private String name;
    private String action;
    private int index;

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "BtnData{" +
                "name='" + name + '\'' +
                ", action='" + action + '\'' +
                ", index=" + index +
                '}';
    }
}
