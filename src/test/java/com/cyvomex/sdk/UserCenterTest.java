/*
 * Exercises the user centre, HomeFloatActivity, whose pager tabs 0 to 3 are recommend, notice,
 * gift and mine, together with game downloads, the mine pages and the handling of the
 * package-installed broadcast. Lists are reached through the tag that FragmentPagerAdapter gives
 * each page, and their data is loaded asynchronously, so tests wait for an adapter or count before
 * reading rows. Downloads go through the DownLoadManager of DownLoadService; UserCenterApi serves
 * the apk bytes and records the last Range header. Mine entries open TwoLevelPagerActivity pages,
 * and their results are checked by posting to the server again. Before each test the download
 * service is created and the download folder is emptied, so no test sees files left by another.
 */
package com.cyvomex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyvomex.sdk.activity.HomeFloatActivity;
import com.cyvomex.sdk.activity.TwoLevelPagerActivity;
import com.cyvomex.sdk.adapter.DownLoadAdapter;
import com.cyvomex.sdk.modle.DGAppInfo;
import com.cyvomex.sdk.modle.DGUserInfo;
import com.cyvomex.sdk.modle.PowerModle;
import com.cyvomex.sdk.util.SharedPreferencesUtil;
import com.cyvomex.sdk.util.download.DownLoadListener;
import com.cyvomex.sdk.util.download.DownLoadManager;
import com.cyvomex.sdk.util.download.DownLoadService;
import com.cyvomex.sdk.util.download.TaskInfo;
import com.cyvomex.sdk.util.download.dbcontrol.DataKeeper;
import com.cyvomex.sdk.util.download.dbcontrol.FileHelper;
import com.cyvomex.sdk.util.download.dbcontrol.bean.SQLDownLoadInfo;
import com.zenvovel.asdk.ZenvovelUnion;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChannelApi;
import stubserver.UserCenterApi;
import testsupport.Wait;

/** The channel's user centre: HomeFloatActivity, its tabs, the game downloads and the mine pages. */
public class UserCenterTest extends ChannelTestBase {
    /**
     * Download links are this base followed by the apk file name.
     */
    static final String DOWNLOAD = "http://api.sdk.example/download/";

    @Before
    public void startDownLoadService() {
        // The service must already have been started; Robolectric does not run started services,
        // so it is created here, and getDownLoadManager depends on that.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownLoadService.class, service).create();
        // listFiles() returns null when the folder does not exist yet, which the loop condition
        // allows for.
        File[] files = new File(FileHelper.dowloadFilePath).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * The TAG extra selects the tab the centre opens on.
     */
    HomeFloatActivity home(int tab) {
        return Robolectric.buildActivity(HomeFloatActivity.class,
                new Intent(game, HomeFloatActivity.class).putExtra(HomeFloatActivity.TAG, tab)).setup().get();
    }

    /** The view of a pager page (FragmentPagerAdapter tags its pages by pager id and position). */
    static View page(HomeFloatActivity home, int position) {
        // For example, the mine page is tagged "android:switcher:" plus the pager id plus ":3".
        return home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + id("home_tab_viewpager") + ":" + position).getView();
    }

    static ListView list(HomeFloatActivity home, int position, String name) {
        return (ListView) page(home, position).findViewById(id(name));
    }

    static Object shown(ListView lv, int i, String key) {
        // Notice and gift rows are maps keyed by field, such as "title" or "content".
        return ((Map<?, ?>) lv.getAdapter().getItem(i)).get(key);
    }

    static Button downloadButton(ListView lv, int i) {
        // With no view to reuse, a new row is inflated, so the button text reflects the task's
        // current state.
        return (Button) lv.getAdapter().getView(i, null, lv).findViewById(id("dgyx_recommend_kfb_download_btn"));
    }

    @Test
    public void enterUserCenterFromTheGameOpensTheMineTab() {
        assertTrue(ZenvovelUnion.isSupportUserCenter());
        ZenvovelUnion.enterUserCenter(game);
        Intent intent = nextStarted("user centre");
        assertEquals(HomeFloatActivity.class.getName(), intent.getComponent().getClassName());
        HomeFloatActivity home = Robolectric.buildActivity(HomeFloatActivity.class, intent).setup().get();
        assertEquals("我的", text(home, "dgyx_home_title"));
        // Entering from the game opens the mine tab, index 3.
        assertEquals(3, ((ViewPager) view(home, "home_tab_viewpager")).getCurrentItem());
    }

    @Test
    public void eachTabShowsTheStandInsLists() {
        HomeFloatActivity home = home(0);
        // The games list is read only after the power list has an adapter.
        Wait.until("recommend", () -> list(home, 0, "dgyx_recommend_power_lv").getAdapter() != null);
        ListView games = list(home, 0, "dgyx_recommend_game_lv");
        assertEquals(3, games.getAdapter().getCount());
        assertEquals("仙侠奇缘", ((TaskInfo) games.getAdapter().getItem(1)).getName());
        ListView power = list(home, 0, "dgyx_recommend_power_lv");
        assertEquals(3, power.getAdapter().getCount());
        assertEquals("风云再起", ((PowerModle) power.getAdapter().getItem(0)).getRolename());

        click(home, "dgyx_tab_bottom_notice_ll");
        assertEquals("公告", text(home, "dgyx_home_title"));
        // Each tab loads its list when shown, so the test waits for an adapter before reading a
        // row.
        Wait.until("notices", () -> list(home, 1, "dgyx_home_list_lv").getAdapter() != null);
        assertEquals("停服维护公告", shown(list(home, 1, "dgyx_home_list_lv"), 0, "title"));

        click(home, "dgyx_tab_bottom_gift_ll");
        assertEquals("礼包", text(home, "dgyx_home_title"));
        Wait.until("gifts", () -> list(home, 2, "dgyx_home_list_lv").getAdapter() != null);
        assertEquals("新手礼包", shown(list(home, 2, "dgyx_home_list_lv"), 0, "title"));
        // Row 1 of the gift list is checked for its content as well as its title.
        assertEquals("体力x50", shown(list(home, 2, "dgyx_home_list_lv"), 1, "content"));
    }

    @Test
    public void aGameDownloadsWithProgressAndOffersInstallAThirdAtOnceIsRefused() throws Exception {
        HomeFloatActivity home = home(0);
        Wait.until("games", () -> list(home, 0, "dgyx_recommend_game_lv").getAdapter().getCount() == 3);
        ListView games = list(home, 0, "dgyx_recommend_game_lv");
        DownLoadAdapter adapter = (DownLoadAdapter) games.getAdapter();
        TaskInfo first = (TaskInfo) adapter.getItem(0);
        TaskInfo second = (TaskInfo) adapter.getItem(1);
        // a directory where the second apk goes makes its download fail at the end
        File blocker = new File(FileHelper.dowloadFilePath + second.getFileName(), "x");
        // A single file inside the folder keeps the folder non-empty, so the finished download
        // cannot take its place.
        blocker.getParentFile().mkdirs();
        Files.write(blocker.toPath(), new byte[]{1});
        downloadButton(games, 0).performClick();
        downloadButton(games, 1).performClick();
        // Two downloads are already running, so a third is refused at once with a toast.
        downloadButton(games, 2).performClick();
        assertEquals("不能同时下载超过两个任务", ShadowToast.getTextOfLatestToast());

        // Status 2 goes with "100%" and the install label; status 0 is the download label shown
        // again after the failure.
        Wait.until("downloads", () -> first.getStatu() == 2 && second.getStatu() == 0);
        assertEquals("100%", first.getText());
        assertEquals("安装", downloadButton(games, 0).getText().toString());
        assertEquals("下载", downloadButton(games, 1).getText().toString());
        // Removing the folder lets the retried download finish.
        blocker.delete();
        blocker.getParentFile().delete();
        downloadButton(games, 1).performClick();
        // The retry sends a Range header starting with "bytes=", so it resumes from the partial
        // file rather than starting over.
        Wait.until("retried download resumes", () -> UserCenterApi.lastRange.startsWith("bytes="));
        // The refused third game is still offered for download.
        assertEquals("下载", downloadButton(games, 2).getText().toString());
        File apk = new File(FileHelper.dowloadFilePath + "com.example.kingdom.apk");
        // The finished apk must match the served bytes exactly.
        assertArrayEquals(UserCenterApi.apk("com.example.kingdom"), Files.readAllBytes(apk.toPath()));
        // A finished download starts the package installer on the apk.
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith(".apk"));
    }

    @Test
    public void aDownloadResumesFromItsStoredSizeAndAFailedOneFreesItsPlace() throws Exception {
        String pkg = "com.example.fairy";
        byte[] apk = UserCenterApi.apk(pkg);
        new File(FileHelper.dowloadFilePath).mkdirs();
        // The first 100000 bytes sit in the ".apk.tmp" file, and the stored record claims the same
        // size, so the download should continue from byte 100000.
        Files.write(new File(FileHelper.dowloadFilePath + pkg + ".apk.tmp").toPath(), Arrays.copyOf(apk, 100000));
        SQLDownLoadInfo stored = new SQLDownLoadInfo();
        stored.setTaskID("2002");
        stored.setUrl(DOWNLOAD + pkg + ".apk");
        stored.setFileName(pkg + ".apk");
        stored.setDownloadSize(100000);
        new DataKeeper(app).saveTaskInfo(stored);

        // The listener is called from download threads while Wait polls, so the list has to
        // tolerate concurrent use.
        List<String> calls = new CopyOnWriteArrayList<>();
        DownLoadManager manager = DownLoadService.getDownLoadManager();
        // Each listener call is recorded as the method name, the task id and any second argument;
        // for example, "onProgress2002true" or "onError9".
        manager.setAllTaskListener((DownLoadListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DownLoadListener.class}, (p, m, a) -> calls.add(m.getName()
                        + ((SQLDownLoadInfo) a[0]).getTaskID() + (a.length > 1 ? a[1] : ""))));
        // As these results show, 1 accepts a task and 2 refuses a third while two are already
        // held.
        assertEquals(1, manager.addTask("2002", DOWNLOAD + pkg + ".apk", pkg + ".apk"));
        assertEquals(1, manager.addTask("9", DOWNLOAD + "missing.apk", "missing.apk"));
        assertEquals(2, manager.addTask("2003", DOWNLOAD + "com.example.racing.apk", "com.example.racing.apk"));
        manager.startTask("2002");
        manager.startTask("9");
        // Task 9 points at a file that is not there, so it is expected to fail.
        Wait.until("both ends", () -> calls.contains("onSuccess2002") && calls.contains("onError9"));

        // The resumed request starts at the stored size.
        assertEquals("bytes=100000-", UserCenterApi.lastRange);
        assertTrue(calls.contains("onProgress2002true"));
        // Only progress calls with true were made for the resumed task.
        assertFalse(calls.contains("onProgress2002false"));
        assertArrayEquals(apk, Files.readAllBytes(new File(FileHelper.dowloadFilePath + pkg + ".apk").toPath()));
        // A finished task's stored record is removed.
        assertNull(new DataKeeper(app).getTaskInfo("2002"));
        // Once one task has succeeded and the other failed, the third task that was refused before
        // is accepted.
        assertEquals(1, manager.addTask("2003", DOWNLOAD + "com.example.racing.apk", "com.example.racing.apk"));
    }

    /**
     * Clicks a mine entry, builds the page it started and checks that page's title.
     */
    TwoLevelPagerActivity open(HomeFloatActivity home, String entry, String title) {
        click(home, entry);
        Intent intent = shadowOf(home).getNextStartedActivity();
        TwoLevelPagerActivity page = Robolectric.buildActivity(TwoLevelPagerActivity.class, intent).setup().get();
        assertEquals(title, text(page, "dgyx_home_title"));
        return page;
    }

    @Test
    public void mineEntriesOpenTheirPagesAndSubmitToTheStandIn() throws Exception {
        JSONObject login = newAccount("pass1234");
        String account = login.getString("account");
        DGUserInfo user = new DGUserInfo();
        user.setUid(login.getString("uid"));
        user.setAccount(account);
        // The mine pages read the logged-in uid and account from the "userinfosp" preference.
        SharedPreferencesUtil.setObject("userinfosp", user);
        HomeFloatActivity home = home(3);

        TwoLevelPagerActivity page = open(home, "dgyx_mine_realname_tv", "实名认证");
        type(page, "dgyx_mine_realname_name_et", "张三");
        type(page, "dgyx_mine_realname_num_et", "110101199003071234");
        click(page, "dgyx_mine_realname_btn");
        Wait.until("real name", page::isFinishing);
        // The server now reports the account as verified.
        assertEquals(1, post("https://api.sdk.example/api/user/getuserinfo", "uid", user.getUid()).getInt("idCard_status"));

        // a code that arrives after the page is gone is dropped
        click(home, "dgyx_mine_bind_phone_tv");
        ActivityController<TwoLevelPagerActivity> gone = Robolectric.buildActivity(TwoLevelPagerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        type(gone.get(), "dgyx_mine_bind_phone_new_et", newMobile());
        View code = view(gone.get(), "dgyx_mine_find_pwd_get_code_btn");
        code.performClick();
        gone.pause().stop().destroy();
        // The test continues once the button is no longer clickable; the reply arriving after the
        // page is gone must cause no failure.
        Wait.until("code reply", () -> !code.isClickable());

        TwoLevelPagerActivity bind = open(home, "dgyx_mine_bind_phone_tv", "绑定手机");
        String mobile = newMobile();
        type(bind, "dgyx_mine_bind_phone_account_et", account);
        type(bind, "dgyx_mine_bind_phone_old_et", "pass1234");
        type(bind, "dgyx_mine_bind_phone_new_et", mobile);
        click(bind, "dgyx_mine_find_pwd_get_code_btn");
        // The code only exists on the server after the request has gone through, so the test waits
        // for it.
        Wait.until("sms code", () -> ChannelApi.lastCode(mobile) != null);
        type(bind, "dgyx_mine_bind_phone_code_et", ChannelApi.lastCode(mobile));
        click(bind, "dgyx_mine_bind_phone_btn");
        Wait.until("bind phone", bind::isFinishing);
        assertEquals("绑定手机成功", ShadowToast.getTextOfLatestToast());
        assertEquals(mobile, post("https://api.sdk.example/api/user/getuserinfo", "uid", user.getUid()).getString("mobile"));

        TwoLevelPagerActivity pwd = open(home, "dgyx_mine_modify_pwd_tv", "修改密码");
        type(pwd, "dgyx_mine_change_pwd_account_et", account);
        type(pwd, "dgyx_mine_change_pwd_old_et", "wrong123");
        type(pwd, "dgyx_mine_change_pwd_new_et", "newpass1");
        type(pwd, "dgyx_mine_change_pwd_sure_new_et", "newpass1");
        click(pwd, "dgyx_mine_change_pwd_btn");
        // A wrong old password is refused by the server, and the page stays open.
        Wait.until("refusal", () -> "账号或原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pwd.isFinishing());
        type(pwd, "dgyx_mine_change_pwd_old_et", "pass1234");
        click(pwd, "dgyx_mine_change_pwd_btn");
        Wait.until("modify password", pwd::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password returns the same account.
        assertEquals(account, post("https://api.sdk.example/api/login", "account", account, "password", "newpass1")
                .getString("account"));

        TwoLevelPagerActivity contact = open(home, "dgyx_mine_contact_service_tv", "联系客服");
        // The number shown is the contact setting from init, also checked in DGLoginTest.
        assertTrue(text(contact, "dgyx_contact_service_qq_tv").endsWith("800012345"));
    }

    @Test
    public void switchAccountFromTheUserCentreLogsOutAndClosesIt() {
        // The flag is set first so the test can see that logging out clears it.
        DGAppInfo.isLogining = true;
        HomeFloatActivity home = home(3);
        click(home, "dgyx_mine_switch_account_tv");
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(id("dgyx_mine_switch_commit_btn")));
        assertTrue(events.list.contains("logout"));
        assertTrue(home.isFinishing());
        assertFalse(DGAppInfo.isLogining);
    }

    @Test
    public void anInstalledPackagesDownloadIsDeleted() throws Exception {
        File apk = new File(FileHelper.dowloadFilePath + "com.example.racing.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1, 2});
        int toasts = ShadowToast.shownToastCount();
        // This broadcast names a different package, so the apk stays and no toast is shown.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.puzzle")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(apk.exists());
        assertEquals(toasts, ShadowToast.shownToastCount());

        // The apk is named after its package, com.example.racing plus ".apk", so installing that
        // package deletes it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.racing")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(apk.exists());
        assertEquals("删除安装包成功", ShadowToast.getTextOfLatestToast());
    }
}
