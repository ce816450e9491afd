/*
 * Loads one rewarded video ad per configured type through the ATSDK library and relays every ad
 * event to a Unity GameObject as a JSON string. initialize reads the app id, key and placement
 * list once, creates each ad with its listener, starts its first load and stores its state in
 * rewardAds under the config's Type. showRewardVideoAd then looks that state up and either shows
 * the ad at once or marks it to be shown when the pending load finishes. The listeners and
 * showRewardVideoAd share each AdInfo's flags, and a closed ad starts a new load so another is
 * fetched for the next show.
 */
package com.zenvovel.fangzhiqibing;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
    private final String callbackObjName; // 接收回调的GameObject名称
    private boolean initialized = false; // 是否已经初始化

    /**
     * Per-type state shared between showRewardVideoAd and the listener created for that ad in
     * initialize; loading marks a load in flight and showWhenLoaded a show request waiting on it.
     */
    private class AdInfo {
        public boolean playing;
        public boolean showWhenLoaded;
        /**
         * Caller-supplied tag from the latest showRewardVideoAd, echoed back in every play, close,
         * click and reward message.
         */
        public String identification;
        public ATRewardVideoAd rewardVideoAd;
        public boolean loading; // 视频是否正在加载中
    }

    /**
     * Keyed by the config's Type; a later config with the same Type replaces the earlier entry in
     * the map.
     */
    private final Map<String, AdInfo> rewardAds = new HashMap<>();

    public AdManager(String cbObjName) {
        callbackObjName = cbObjName;
    }

    /**
     * UnitySendMessage is posted to the current activity's UI thread; method names the receiving
     * method on the callback GameObject and data carries the JSON payload.
     */
    private void sendMessage(final String method, final String data) {
        UnityPlayer.currentActivity.runOnUiThread(() -> UnityPlayer.UnitySendMessage(callbackObjName, method, data));
    }

    /**
     * getString and getJSONArray throw JSONException for a missing key; that leaves initialized
     * false, although ATSDK.init and any ads built from earlier configs have already run.
     */
    public void initialize(JSONObject appParams) throws JSONException {
        // Later calls return at once, so the configuration cannot be changed by calling again.
        if (initialized)
            return;
        // 读取 Application ID 与 Application Key
        String appId = appParams.getString("AppId");
        String appKey = appParams.getString("AppKey");
        // SDK 初始化
        ATSDK.init(UnityPlayer.currentActivity.getApplicationContext(), appId, appKey);
        // 读取广告位配置
        JSONArray configs = appParams.getJSONArray("Configs");
        int count = configs.length();
        for (int i = 0; i < count; i++) {
            JSONObject config = configs.getJSONObject(i);
            String type = config.getString("Type");
            String placementId = config.getString("PlacementId");
            AdInfo info = new AdInfo();
            info.playing = false;
            info.showWhenLoaded = false;
            // Set to true up front because load() is started for this ad just below.
            info.loading = true;
            info.identification = "";
            info.rewardVideoAd = new ATRewardVideoAd(UnityPlayer.currentActivity, placementId);
            // The listener captures this iteration's info, type and placementId, so each callback
            // reports on its own ad.
            info.rewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    info.loading = false;
                    // A show requested while the load was running is carried out here; the Loaded
                    // message is sent either way.
                    if (info.showWhenLoaded) {
                        info.rewardVideoAd.show(UnityPlayer.currentActivity);
                    }
                    try {
                        JSONObject data = new JSONObject();
                        data.put("Type", type);
                        data.put("PlacementId", placementId);
                        sendMessage("OnRewardVideoAdLoaded", data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    // Clearing loading while keeping showWhenLoaded means the next
                    // showRewardVideoAd call finds no load in flight and starts a new one.
                    info.loading = false;
                    adError.printStackTrace();
                    try {
                        JSONObject data = new JSONObject();
                        data.put("Type", type);
                        data.put("PlacementId", placementId);
                        data.put("Error", adError.getDesc());
                        sendMessage("OnRewardVideoAdFailed", data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("Type", type);
                        // Play callbacks report the placement id that the ad network's ATAdInfo returns,
                        // not the configured one, and echo the caller's Identification.
                        data.put("PlacementId", atAdInfo.getTopOnPlacementId());
                        data.put("Identification", info.identification);
                        sendMessage("OnRewardVideoAdPlayStart", data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("Type", type);
                        data.put("PlacementId", atAdInfo.getTopOnPlacementId());
                        data.put("Identification", info.identification);
                        sendMessage("OnRewardVideoAdPlayEnd", data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                    adError.printStackTrace();
                    try {
                        JSONObject data = new JSONObject();
                        data.put("Type", type);
                        data.put("PlacementId", atAdInfo.getTopOnPlacementId());
                        data.put("Error", adError.getDesc());
                        data.put("Identification", info.identification);
                        sendMessage("OnRewardVideoAdPlayFailed", data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("Type", type);
                        data.put("PlacementId", atAdInfo.getTopOnPlacementId());
                        data.put("Identification", info.identification);
                        sendMessage("OnRewardVideoAdClosed", data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // After the close message, the pending-show flag is cleared and a new load
                    // begins, so the ad object is refilled for the next request.
                    info.showWhenLoaded = false;
                    info.loading = true;
                    info.rewardVideoAd.load();
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("Type", type);
                        data.put("PlacementId", atAdInfo.getTopOnPlacementId());
                        data.put("Identification", info.identification);
                        sendMessage("OnRewardVideoAdPlayClicked", data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("Type", type);
                        data.put("PlacementId", atAdInfo.getTopOnPlacementId());
                        data.put("Identification", info.identification);
                        sendMessage("OnRewardVideoAdReward", data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            info.rewardVideoAd.load();
            rewardAds.put(type, info);
        }
        initialized = true;
    }

    /**
     * 激励视频播放
     *
     * @param type
     */
    public void showRewardVideoAd(String type, String identification) {
        // An unknown type, or any call before initialize, finds no entry and does nothing, with no
        // message sent to Unity.
        AdInfo info = rewardAds.get(type);
        if (info == null)
            return;
        // Stored before showing so the play callbacks echo it; a second call before playback
        // overwrites the first tag.
        info.identification = identification;
        if (info.rewardVideoAd.isAdReady()) {
            info.rewardVideoAd.show(UnityPlayer.currentActivity);
        } else {
            // Example: two calls while a load is in flight both set showWhenLoaded and update
            // identification, but load() runs only once because loading is already true.
            info.showWhenLoaded = true;
            if (!info.loading) {
                info.loading = true;
                info.rewardVideoAd.load();
            }
        }
    }
}
