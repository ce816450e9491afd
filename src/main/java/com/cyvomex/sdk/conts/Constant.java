/*
 * Shared configuration for the SDK. Every endpoint URL is built by appending a path to BASE_URL,
 * so changing BASE_URL moves all of them at once. The other strings are SharedPreferences names,
 * keys and default values, tags passed to SDKUtil.createSign, and the key that the DAOs hand to
 * AesUtil.decrypt when they read stored passwords back.
 */
package com.cyvomex.sdk.conts;

public interface Constant {

    String BASE_URL = "https://api.sdk.example/api";
    //初始化
    String INIT_URL = BASE_URL + "/init";
    String SP_NAME = "dgyx_spname";
    String DEFAULT_MANIFEST_AID = "channelId-123456789";
    //存储渠道aid
    String PUB_CHANNEL_AID = "dgyx_chanhel_aid";
    //sp 是否为测试模式
    String PUB_IS_DEBUG = "dgyx_isdebug";
    String DEFAULT_DEBUG_VALUE = "dgyx_true";
    //sp 存储 用户信息
    String USERINFOSP = "userinfosp";
    //login
    String LOGIN_URL = BASE_URL + "/login";
    //register
    String REGIST_URL = BASE_URL + "/regist";
    //游客登录
    String TOURIST_LOGIN = BASE_URL + "/defaultaccount";
    //account order
    String ORDER_URL = BASE_URL + "/order";
    //topay
    String TOPAY_URL = BASE_URL + "/toPay";
    //修改密码
    String MODIFY_PWD_URL = BASE_URL + "/user/changepwd";
    //实名认证
    String REALNAME_URL = BASE_URL + "/user/realname";
    //绑定手机
    String BIND_PHONE = BASE_URL + "/user/bindmobile";
    //获取短信验证码
    String SEND_CODE = BASE_URL + "/user/mobilecode/send";
    //查询实名认证信息
    String CHECK_REALNAME_URL = BASE_URL + "/user/getuserinfo";
    //找回密码
    String FIND_PWD_URL = BASE_URL + "/user/findpwd";
    //手机注册验证码
    String MOBLIE_VERIF_REGIST = BASE_URL + "/user/mobile/register";
    /**
     * BaseFragment.checkBindPhone posts here before asking for an SMS code, and it only goes on to
     * request the code when this call answers with a result of 0.
     */
    String CHECK_BING_PHONE = BASE_URL + "/checkbind";
    //log
    String LOG = "LOG";
    //SDK
    String SDK = "SDK";

    String SP_SAVE_ALBUM = "dgyx_saveAlbum";

    /**
     * Distinct from NOTICE_URL below despite the similar name: this one ends in getNotice, the
     * other in the message list path.
     */
    String NOTISE_URL = BASE_URL + "/message/getNotice";

    //公告列表
    String NOTICE_URL = BASE_URL + "/message/list";
    //游戏礼包
    String GIFT_URL = BASE_URL + "/gift/list";
    //游戏推荐
    String RECOMMEND_URL = BASE_URL + "/recommend/list";

    String GAME_ERRORLOG = BASE_URL + "/game/errorLog";

    //激活统计
    String ACTIVATE_LOG = BASE_URL + "/activate_log";
    //登陆统计
    String GAME_LOGIN_LOG = BASE_URL + "/login_log";
    //用户行为埋点统计
    String BURIED_POINT_LOG = BASE_URL + "/buried_log";


    /*
        签名Key
     */
    String SIGNKEY = "YOUR_SIGN_KEY";
}
