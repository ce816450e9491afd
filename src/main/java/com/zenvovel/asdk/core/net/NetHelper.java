/*
 * Reads the framework server's base URL from the parsed configuration and builds per-request auth
 * headers: app id, current time in seconds, and an RSA-encrypted signature of both. Both methods
 * read AppParamsHelper on each call, so they reflect the config as it is at that moment. A single
 * instance is exposed through a holder class.
 */
package com.zenvovel.asdk.core.net;

import android.util.Base64;

import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.log.LogUtils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * 框架服务器的地址与鉴权参数，都来自配置文件。
 */
public class NetHelper {

    private NetHelper() {
    }

    public static NetHelper getInstance() {
        return NetHelperHolder.instance;
    }

    /**
     * 以 "/" 结尾，接口路径直接拼在后面。
     */
    public String getFrameworkBaseUrl() {
        return AppParamsHelper.getInstance().getConfig().optString("framework_base_url");
    }

    /**
     * RSA 鉴权参数，作为请求头发出：app-id、timestamp（秒）和 sign。
     * sign 是用配置里框架服务器的 RSA 公钥加密 "app-id|timestamp" 后的 Base64，服务器用私钥解密核对，
     * 对不上或时间相差太久的请求会被拒绝。公钥无效时 sign 为空串。
     */
    public Map<String, String> getRsaAuthParam() {
        String appId = String.valueOf(AppParamsHelper.getInstance().getAppId());
        // Whole seconds, truncated: for example, 1234567 ms becomes "1234".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = "";
        try {
            // The app key must be Base64 of an X.509-encoded public key; a malformed key throws
            // here and leaves sign as the empty string set above.
            byte[] keyBytes = Base64.decode(AppParamsHelper.getInstance().getAppKey(), Base64.NO_WRAP);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            // PKCS#1 v1.5 encryption padding is randomized, so the same app-id and timestamp
            // produce a different sign on each call.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encrypted = cipher.doFinal((appId + "|" + timestamp).getBytes(StandardCharsets.UTF_8));
            sign = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.printE("RSA 签名失败，请检查 ZenvovelSDKAppKey", e);
        }
        Map<String, String> authParam = new HashMap<>();
        authParam.put("app-id", appId);
        authParam.put("timestamp", timestamp);
        authParam.put("sign", sign);
        return authParam;
    }

    /**
     * The instance is created on the first getInstance call, and class initialization makes that
     * happen exactly once across threads.
     */
    private static class NetHelperHolder {
        private static final NetHelper instance = new NetHelper();
    }
}
