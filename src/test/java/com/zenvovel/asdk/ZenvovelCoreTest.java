/*
 * Checks the game-side SDK: settings read at app start that load a TouTiaoTracker and an SdkUnion
 * plugin, how ZenvovelAnalytics calls are split between the tracker and the channel union, and
 * ZenvovelShare's image sharing. Plugin fields are read and swapped with ReflectionHelpers, and
 * AppLog.EVENTS gathers tracker output as an event name followed by JSON. Share tests register a
 * fake share target and album stream, then compare the listener callbacks gathered in shared.
 */
package com.zenvovel.asdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.bytedance.applog.AppLog;
import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.plugins.PluginManager;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.RoleInfo;
import com.zenvovel.asdk.core.plugins.function.entity.ShareParams;
import com.zenvovel.asdk.core.plugins.function.listener.ShareListener;
import com.zenvovel.asdk.core.plugins.union.api.DefaultUnion;
import com.zenvovel.asdk.core.plugins.union.api.IUnion;
import com.zenvovel.asdk.sdk.SdkUnion;
import com.zenvovel.asdk.share.ZenvovelShare;
import com.zenvovel.asdk.trackersdk.toutiao.TouTiaoTracker;
import com.zenvovel.asdk.union.UnionManager;
import com.zenvovel.fangzhiqibing.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** App start through ZenvovelApp, the game's analytics events and the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ZenvovelCoreTest {
    /**
     * JUnit makes a new instance for each test, so this list always starts empty.
     */
    private final List<String> shared = new ArrayList<>();

    @Test
    public void appStartLoadsTheTrackerAndTheUnionPluginFromTheSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // The app id comes from a string resource and is parsed as an integer.
        assertEquals(Integer.parseInt(app.getString(R.string.ZenvovelSDKAppId)), AppParamsHelper.getInstance().getAppId());

        Object tracker = ReflectionHelpers.getField(PluginManager.getInstance().getTrackerManager(), "tracker");
        assertTrue(tracker instanceof TouTiaoTracker);
        assertEquals("165432", ReflectionHelpers.getField(tracker, "aid"));
        // The tracker init line carries the aid, the channel and enable_play.
        assertTrue(AppLog.EVENTS.contains("init {\"aid\":\"165432\",\"channel\":\"zenvovel\",\"enable_play\":true}"));

        assertTrue(PluginManager.getInstance().isExistUnion());
        Object union = ReflectionHelpers.getField(UnionManager.getInstance(), "union");
        assertTrue(union instanceof SdkUnion);
        // Both union values come from the app settings.
        assertEquals("7001", ReflectionHelpers.getField(union, "aid"));
        assertEquals("d3135bab3be16370", ReflectionHelpers.getField(union, "key"));
    }

    @Test
    public void eachGameEventReachesTheTrackerAndRoleEventsTheChannel() {
        final List<String> channel = new ArrayList<>();
        final List<String> generic = new ArrayList<>();
        // The real union is kept here and put back in the finally block, so the swap does not
        // outlast this test.
        IUnion union = ReflectionHelpers.getField(UnionManager.getInstance(), "union");
        ReflectionHelpers.setField(UnionManager.getInstance(), "union", new DefaultUnion() {
            @Override
            public void submitRoleInfoByEvent(EventData eventData) {
                channel.add(eventData.getEventType());
            }
        });
        // The subclass records event names but still calls super, so TouTiaoTracker's own output
        // reaches AppLog.
        PluginManager.getInstance().getTrackerManager().setTracker(new TouTiaoTracker() {
            @Override
            public void onEvent(EventData eventData) {
                generic.add(eventData.getEventName());
                super.onEvent(eventData);
            }

            @Override
            public void onAchievementUnlock(EventData eventData) {
                generic.add(eventData.getEventName());
                super.onAchievementUnlock(eventData);
            }
        });
        // Cleared so that only this test's events are counted.
        AppLog.EVENTS.clear();
        try {
            RoleInfo role = new RoleInfo();
            role.setRoleId("r1");
            role.setRoleLevel("12");
            ZenvovelAnalytics.onGameRegistration(event("game_register", role, null));
            ZenvovelAnalytics.onEnterGame(event("enter_game", role, null));
            ZenvovelAnalytics.onLevelUp(event("role_level_up", role, null));
            ZenvovelAnalytics.onTutorialCompleted(event("tutorial_completed", role, params("completedId", "guide1")));
            ZenvovelAnalytics.onPaySuccess(event("pay_success", role, params("product_id", "p6", "product_name", "钻石",
                    "product_num", 1, "currency_amount", 600, "currency_type", "CNY")));
            ZenvovelAnalytics.onEvent(event("open_shop", role, null));
            ZenvovelAnalytics.onAchievementUnlock(event("achievement_unlock", role, params("unlockId", "a1")));
        } finally {
            ReflectionHelpers.setField(UnionManager.getInstance(), "union", union);
        }

        List<String> names = new ArrayList<>();
        for (String line : AppLog.EVENTS) {
            // The event name is the text before the first space.
            names.add(line.substring(0, line.indexOf(' ')));
        }
        // Seven calls give six lines: entering the game writes two, role creation and login, while
        // open_shop and achievement_unlock write none.
        assertEquals(Arrays.asList("event_register", "event_create_game_role", "event_login", "event_update_level",
                "event_quest", "event_purchase"), names);
        assertTrue(AppLog.EVENTS.get(1).contains("\"role_id\":\"r1\""));
        // The role level "12" is written as the number 12.
        assertTrue(AppLog.EVENTS.get(3).contains("\"level\":12"));
        // The tutorial's completedId is renamed to quest_id.
        assertTrue(AppLog.EVENTS.get(4).contains("\"quest_id\":\"guide1\""));
        assertTrue(AppLog.EVENTS.get(5).contains("\"product_id\":\"p6\""));
        assertEquals(Arrays.asList("open_shop", "achievement_unlock"), generic);
        // Only registration, entering the game and levelling up are passed to the channel.
        assertEquals(Arrays.asList("game_register", "enter_game", "role_level_up"), channel);
    }

    @Test
    public void shareOpensTheShareSheetWithTheImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.ShareActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), chat);
        // the album (MediaStore) of a fresh activity hands out ".../media/1" and takes the picture into this stream
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        Uri albumUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        shadowOf(activity.getContentResolver()).registerOutputStream(albumUri, album);

        // The title is empty.
        ZenvovelShare.share(activity, new ShareParams.Builder().shareType(ShareParams.SHARE_TYPE_IMAGE)
                .imageData(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).title("").shareListener(listener()).build());

        // Success is reported before share() returns.
        assertEquals(Arrays.asList("success"), shared);
        Intent sheet = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        // The send intent streams the picture stored in the album.
        assertEquals(albumUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The bitmap's bytes were written to the album stream.
        assertTrue(album.size() > 0);
    }

    @Test
    public void shareFailsForAnUnreadableImageAndKeepsNothingWhenNoAppCanTakeIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A missing image path fails with ERROR_IMAGE.
        ZenvovelShare.share(activity, new ShareParams.Builder().shareType(ShareParams.SHARE_TYPE_IMAGE)
                .imagePath("/no/such/image.png").shareListener(listener()).build());
        ZenvovelShare.share(activity, new ShareParams.Builder().shareType(ShareParams.SHARE_TYPE_IMAGE)
                .imageData(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).shareListener(listener()).build());

        assertEquals(Arrays.asList("fail " + ZenvovelShare.ERROR_IMAGE, "fail " + ZenvovelShare.ERROR_NO_APP), shared);
        // When no app can take the image, nothing is stored in the album and no activity is
        // started.
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static EventData event(String type, RoleInfo role, Map<String, Object> params) {
        // The same string is used for both constructor arguments.
        EventData data = new EventData(type, type);
        data.setRoleInfo(role);
        data.setEventParams(params);
        return data;
    }

    /**
     * Reads the arguments in key and value pairs; an odd count throws at i + 1, and a key that is
     * not a String throws ClassCastException.
     */
    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Each callback is added to shared, with failures given as "fail " plus the code.
     */
    private ShareListener listener() {
        return new ShareListener() {
            @Override
            public void onSuccess() {
                shared.add("success");
            }

            @Override
            public void onFail(int code, String msg) {
                shared.add("fail " + code);
            }

            @Override
            public void onCancel() {
                shared.add("cancel");
            }
        };
    }
}
