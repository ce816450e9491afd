/*
 * Calls UnityPlayerActivity's other game entry points and reads each result back from a Unity
 * message, a started intent, a dialog or a log line. Every test runs on the activity GameHarness
 * sets up, so the callback object and message names are those passed to init there. Sharing
 * answers false until a share target resolves, account binding is refused, permission answers map
 * grant to true, updates open a link or the market, and reward-video ads emit their messages in a
 * fixed order. The exit dialog from the back key calls the exit notifier only on confirm.
 */
package com.zenvovel.fangzhiqibing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.cyvomex.sdk.activity.HomeFloatActivity;
import com.unity3d.player.UnityPlayer;
import com.zenvovel.asdk.ZenvovelUnion;
import com.zenvovel.asdk.union.notifier.ExitNotifier;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The game's other calls into UnityPlayerActivity, each read back from a message, the screen or the log. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest extends GameHarness {

    @Test
    public void shareReportsWhetherTheShareSheetOpened() {
        // A missing image file and a page with no share target both answer false at once, before
        // any idling.
        game.shareImage(1, "/no/such/image.png", "OnShareImage");
        assertEquals("false", message("OnShareImage"));

        game.shareWebPage(1, "来玩吧", "https://example.com/invite", "OnShareWeb");
        assertEquals("false", message("OnShareWeb"));

        // Registering one activity for text/plain ACTION_SEND gives the page share a target, so it
        // answers true and starts a chooser.
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.ShareActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        game.shareWebPage(1, "来玩吧", "https://example.com/invite", "OnShareWeb");
        idle();
        assertEquals("true", message("OnShareWeb"));
        Intent sheet = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
    }

    @Test
    public void accountBindIsNotSupportedByThisChannel() {
        assertFalse(game.isSupportAccountBind());
        game.bindAccount(1, "OnBind");
        idle();
        // The refusal is logged under the MainActivity tag with text saying third-party account
        // binding is not supported, and OnBind gets no message.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.equals("不支持绑定三方账号。")));
        assertNull(message("OnBind"));
        assertFalse(game.isBind(1));
    }

    @Test
    public void userCenterOpensTheChannelsHomePage() {
        // The user center needs a logged-in user, so login() runs first.
        login();
        game.enterUserCenter();
        idle();
        assertNotNull(started(HomeFloatActivity.class));
    }

    @Test
    public void requestPermissionAnswersTrueOrFalse() {
        // Runs grant then denial against the same message name; message() returns the last one, so
        // each round reads its own answer.
        for (int grant : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            game.RequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "OnPermission");
            ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
            game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{grant});
            assertEquals(grant == PackageManager.PERMISSION_GRANTED ? "true" : "false", message("OnPermission"));
        }
    }

    @Test
    public void gameUpdateOpensTheLinkOrTheMarket() {
        // A link opens as a VIEW intent on that URL; an empty link falls back to the market
        // details page for this package.
        game.gameUpdate("https://example.com/game.apk");
        idle();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/game.apk", link.getDataString());
        game.gameUpdate("");
        idle();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        // no store and no link handler: nothing opens and the game goes on
        shadowOf(app).checkActivities(true);
        game.gameUpdate("");
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deviceAndChannelInfo() {
        // The app's own package counts as installed; an unknown or empty package does not.
        assertTrue(game.checkApkExist(app.getPackageName()));
        assertFalse(game.checkApkExist("com.example.absent"));
        assertFalse(game.checkApkExist(""));
        // Notifications are on by default here, unlike the app-op case in AppStartTest.
        assertTrue(game.checkNotificationEnable());
        assertFalse(game.udid().isEmpty());
        assertFalse(game.imei().isEmpty());
        // imei is stable across calls; channel and zone tag both answer 3.
        assertEquals(game.imei(), game.imei());
        assertEquals("3", game.channel());
        assertEquals("3", game.zoneTag());
    }

    /**
     * Condenses an ad message to Type/PlacementId/Identification, with an empty last part when
     * Identification is absent and null when no message came; a load of gold at p_gold gives
     * gold/p_gold/.
     */
    private static String ad(String event) throws Exception {
        String text = message(event);
        return text == null ? null : new JSONObject(text).getString("Type") + "/" + new JSONObject(text).getString("PlacementId")
                + "/" + new JSONObject(text).optString("Identification");
    }

    @Test
    public void rewardVideoPlaysThroughToItsMessages() throws Exception {
        // One config maps the type gold to placement p_gold; idling lets it load.
        game.initAdManager("{\"AppId\":\"a1\",\"AppKey\":\"k1\",\"Configs\":[{\"Type\":\"gold\",\"PlacementId\":\"p_gold\"}]}");
        idle();
        assertEquals("gold/p_gold/", ad("OnRewardVideoAdLoaded"));

        // Cleared so the list below holds only what the two show calls produced.
        UnityPlayer.messages.clear();
        game.showRewardVideoAd("gold", "chest-7");
        game.showRewardVideoAd("silver", "unknown type");
        idle();
        List<String> methods = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) {
            methods.add(m[1]);
        }
        // Exactly these five method names in this order from both calls together; silver has no
        // config, and the reward and close carry the chest-7 identification.
        assertEquals(List.of("OnRewardVideoAdPlayStart", "OnRewardVideoAdReward", "OnRewardVideoAdPlayEnd",
                "OnRewardVideoAdClosed", "OnRewardVideoAdLoaded"), methods);
        assertEquals("gold/p_gold/chest-7", ad("OnRewardVideoAdReward"));
        assertEquals("gold/p_gold/chest-7", ad("OnRewardVideoAdClosed"));
    }

    @Test
    public void rewardVideoAskedForBeforeItLoadedPlaysOnceLoaded() throws Exception {
        game.initAdManager("{\"AppId\":\"a1\",\"AppKey\":\"k1\",\"Configs\":[{\"Type\":\"gold\",\"PlacementId\":\"p_gold\"}]}");
        // Asked before any idle, so before the ad has loaded; the reward still arrives with the
        // early identification once the looper runs.
        game.showRewardVideoAd("gold", "early");
        idle();
        assertEquals("gold/p_gold/early", ad("OnRewardVideoAdReward"));
    }

    @Test
    public void backKeyShowsTheExitDialogAndOnlyConfirmExits() {
        List<String> exits = new ArrayList<>();
        // Records onSuccess as exit and any failure by its message, so the list shows which
        // callback ran.
        ZenvovelUnion.setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                exits.add("exit");
            }

            @Override
            public void onFailed(int code, String msg) {
                exits.add(msg);
            }
        });
        assertTrue(game.SDKQuit());
        // The back key opens the exit dialog; cancel closes it and no notifier callback runs.
        game.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id("dgyx_exit_game_cancle_btn")).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(exits.isEmpty());

        // A second back press opens the dialog again, read as the latest one; confirm gives
        // exactly one onSuccess.
        game.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(id("dgyx_exit_game_commit_btn")).performClick();
        idle();
        assertEquals(List.of("exit"), exits);
    }
}
