package com.zenvovel.asdk.union.notifier.errorcode;

/**
 * 【类注释】错误码
 */
public class CodeSet {

    /*
     * 初始化错误
     */
    public class Init {
        /**
         * These nested classes are non-static but hold only compile-time constants, so a code such
         * as CodeSet.Init.ZENVOVEL_ERROR is read without any instance. Each group's CHANNEL_ERROR is
         * its base (-50, -100, -150, -200, -250), and Zenvovel-side codes count down from it, e.g.
         * Init runs -50 to -54.
         */
        public static final int ZENVOVEL_ERROR = -51; // Zenvovel 错误
        public static final int ZENVOVEL_PARSE_ERROR = -52; // 初始化返回数据解析异常
        public static final int CHANNEL_ERROR = -50; // 渠道SDK 错误
        public static final int INITRESULT_NULL_ERROR = -53; // 初始化返回结果为空
        public static final int INIT_TOKEN_EMPTY = -54; // Init_token字段空

        /**
         * Each MSG_ text goes with the code of the same meaning, e.g. MSG_PARSE_ERROR with
         * ZENVOVEL_PARSE_ERROR.
         */
        public static final String MSG_PARSE_ERROR = "初始化返回数据解析失败";
        public static final String MSG_INITRESULT_NULL = "initResult为空";
        public static final String MSG_INIT_TOKEN_EMPTY = "Init_token 为空";
    }


    /*
     * 登录错误
     */
    public class Login {
        public static final int ZENVOVEL_ERROR = -101; // Zenvovel 错误
        public static final int ZENVOVEL_PARSE_ERROR = -102; // 登录返回数据解析异常
        public static final int CHANNEL_ERROR = -100; // 渠道SDK 错误
        public static final int LOGINRESULT_NULL_ERROR = -102; // 登录返回结果为空

        public static final String MSG_PARSE_ERROR = "登录返回数据解析失败";
        public static final String MSG_LOGINRESULT_NULL = "loginResult为空";
    }


    /*
     * 注销错误
     */
    public class Logout {
        public static final int ZENVOVEL_ERROR = -151; // Zenvovel 错误
        public static final int CHANNEL_ERROR = -150; // 渠道SDK 错误
        public static final int ZENVOVEL_PARSE_ERROR = -152; // 注销返回数据解析异常
    }


    /*
     * 退出错误
     */
    public class Exit {
        public static final int CHANNEL_ERROR = -250; // 渠道SDK 错误
        public static final int ZENVOVEL_ERROR = -251; // Zenvovel 错误
    }


    /*
     * 支付错误
     */
    public class Pay {
        public static final int ZENVOVEL_PARSE_ERROR = -102; // 预下单返回数据解析异常
        public static final int ZENVOVEL_ERROR = -201; // Zenvovel 错误
        public static final int CHANNEL_ERROR = -200; // 渠道SDK 错误

        public static final String MSG_PARSE_ERROR = "预下单返回数据解析失败";
    }


    /*
     * 心跳相关
     */
    public class HearBeat {
        public static final int ZENVOVEL_PARSE_ERROR = -300; // 心跳上报响应体解析失败
        public static final String MSG_PARSE_ERROR = "心跳解析失败";
    }
}
