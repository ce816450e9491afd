/*
 * Anti-addiction notice read through getters. getButtons_v2 returns the stored list itself, or
 * null if it was never filled, and toString prints each BtnData through that class's own toString.
 */
package com.zenvovel.asdk.union.net.entity;

import java.util.ArrayList;

/**
 * 【类注释】防沉迷提示：标题、内容（HTML）和服务端下发的按钮
 */
public class Health {
    private String title;
    private String msg_v2;
    private ArrayList<BtnData> buttons_v2;

    public String getTitle() {
        return title;
    }

    public String getMsg_v2() {
        return msg_v2;
    }

    public ArrayList<BtnData> getButtons_v2() {
        return buttons_v2;
    }

    @Override
    public String toString() {
        return "Health{" +
                "title='" + title + '\'' +
                ", msg_v2='" + msg_v2 + '\'' +
                ", buttons_v2=" + buttons_v2 +
                '}';
    }
}
