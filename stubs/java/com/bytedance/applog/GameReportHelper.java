package com.bytedance.applog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the analytics SDK's game event helpers: each builds its event's params and hands
 * them to AppLog.onEventV3, which records them.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.onEventV3("event_register", params("method", method, "is_success", isSuccess));
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.onEventV3("event_create_game_role", params("role_id", roleId));
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.onEventV3("event_login", params("method", method, "is_success", isSuccess));
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.onEventV3("event_update_level", params("level", level));
    }

    public static void onEventQuest(String questId, String questType, String questName, int questNo, boolean isSuccess, String description) {
        AppLog.onEventV3("event_quest", params("quest_id", questId, "quest_type", questType, "quest_name", questName,
                "quest_no", questNo, "is_success", isSuccess, "description", description));
    }

    public static void onEventCheckOut(String productType, String productName, String productId, int productNum, boolean isVirtualCurrency,
                                       String virtualCurrency, String currency, boolean isSuccess, int amount) {
        AppLog.onEventV3("event_check_out", params("product_type", productType, "product_name", productName, "product_id", productId,
                "product_num", productNum, "is_virtual_currency", isVirtualCurrency, "virtual_currency", virtualCurrency,
                "currency", currency, "is_success", isSuccess, "amount", amount));
    }

    public static void onEventPurchase(String productType, String productName, String productId, int productNum, String payChannel,
                                       String currency, boolean isSuccess, int amount) {
        AppLog.onEventV3("event_purchase", params("product_type", productType, "product_name", productName, "product_id", productId,
                "product_num", productNum, "pay_channel", payChannel, "currency", currency, "is_success", isSuccess,
                "amount", amount));
    }

    private static JSONObject params(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException ignored) {
            // keys are plain strings and values plain types
        }
        return json;
    }
}
