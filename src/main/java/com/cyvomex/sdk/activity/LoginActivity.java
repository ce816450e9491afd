/*
 * Shows a small dialog-sized window that hosts one of three fragments (login, real-name or notice)
 * in the activity_login container, chosen by the TYPE extra. initUI sets the layout and resizes
 * the window to 300×245 dp, centred vertically. initData reads the extras and replaces the
 * container with the matching fragment, passing user info and password on through a Bundle. The
 * back key is ignored. A storage-permission result triggers a screenshot that is then saved.
 */
package com.cyvomex.sdk.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cyvomex.sdk.fragment.LoginFragment;
import com.cyvomex.sdk.fragment.NoticeFragment;
import com.cyvomex.sdk.fragment.RealNameFragment;
import com.cyvomex.sdk.modle.DGUserInfo;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.util.SDKUtil;
import com.cyvomex.sdk.util.ScreenUtils;

public class LoginActivity extends BaseActivity {
    private WindowManager.LayoutParams params;

    /**
     * 强制登录
     */
    public static final String LOGIN = "login";
    /**
     * 实名认证
     */
    public static final String REALNAME = "realname";
    /**
     * 公告页面
     */
    public static final String NOTICE = "notice";
    /**
     * 类型
     */
    public static final String TYPE = "type";
    /**
     * 写外部存储权限请求码
     */
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0x42;

    @Override
    public void initUI() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(DGResUtil.getResId("dgyx_activity_login", "layout"));

        // Touching outside the window does not close it.
        setFinishOnTouchOutside(false);
        params = getWindow().getAttributes();
        // dp2px converts to pixels so the window keeps the same physical size on screens of any
        // density.
        params.width = SDKUtil.dp2px(this, 300);
        params.height = SDKUtil.dp2px(this, 245);
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void initData() {
        Intent intent = this.getIntent();
        if (null != intent) {
            // Callers must supply TYPE: switching on a null String throws NullPointerException,
            // and a non-String CharSequence fails the cast.
            String type = (String) intent.getCharSequenceExtra(TYPE);
            String password = (String) intent.getCharSequenceExtra("password");
            DGUserInfo userInfo = (DGUserInfo) intent.getSerializableExtra("userinfo");
            String title = (String) intent.getCharSequenceExtra("notice_title");
            String content = (String) intent.getCharSequenceExtra("notice_content");
            //登录页面
            switch (type) {
                // LOGIN needs no other extras; the LoginFragment is created without arguments.
                case LOGIN:
                    this.getSupportFragmentManager().beginTransaction()
                            .replace(DGResUtil.getResId("activity_login", "id"),
                                    new LoginFragment(), "flag").commit();
                    break;
                case REALNAME:
                    openRealName(password, userInfo);
                    break;
                case NOTICE:
                    // Execution falls through to default, which only breaks, so nothing else runs
                    // after the notice fragment is opened.
                    openNotice(password, userInfo, title, content);
                default:
                    break;
            }
        }

    }

    private void openNotice(String password, DGUserInfo userInfo, String title, String content) {
        // The notice fragment is opened only when the user info is present and the password, title
        // and content are all non-empty; otherwise the container stays empty.
        if (null != userInfo && !TextUtils.isEmpty(password) &&
                !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            NoticeFragment noticeFragment = new NoticeFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("userinfo", userInfo);
            bundle.putCharSequence("password", password);
            bundle.putSerializable("notice_title", title);
            bundle.putCharSequence("notice_content", content);
            noticeFragment.setArguments(bundle);
            this.getSupportFragmentManager().beginTransaction()
                    .replace(DGResUtil.getResId("activity_login", "id"),
                            noticeFragment, "flag").commit();
        }
    }

    private void openRealName(String password, DGUserInfo userInfo) {
        // Requires user info and a non-empty password; if either is missing, nothing is shown.
        if (null != userInfo && !TextUtils.isEmpty(password)) {
            RealNameFragment realNameFragment = new RealNameFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("userinfo", userInfo);
            bundle.putCharSequence("password", password);
            realNameFragment.setArguments(bundle);
            this.getSupportFragmentManager().beginTransaction()
                    .replace(DGResUtil.getResId("activity_login", "id"),
                            realNameFragment, "flag").commit();
        }

    }

    @Override
    public void onBackPressed() {
    }
    /**
     * Only results for WRITE_EXTERNAL_STORAGE_REQUEST_CODE are handled. The permission is checked
     * again with checkSelfPermission rather than read from grantResults, and the screenshot is
     * taken and saved only when it is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // 写外部存储权限
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // 检查最终权限设置情况
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // 获取屏幕截图
                Bitmap screenShot = ScreenUtils.snapShotWithStatusBar(this);
                // 保存截图
                ScreenUtils.saveLTBitmap(LoginActivity.this,screenShot);
            }
        }
    }
}
