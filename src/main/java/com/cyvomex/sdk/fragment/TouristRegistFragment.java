/*
 * Gets a server-made guest account and password, shows them, and lets the user enter the game with
 * them, bind a phone to them or switch to normal registration. initData signs the common device
 * parameters and posts them. A result of 0 stores the whole response and the credentials;
 * enterGame later passes these to LoginSuccUtil, and openUserCenter passes them to
 * UserCenterTopFragment. On each successful load, until a saved preference flag is set, a dialog
 * offers to save a screenshot to the album. On API 23 and above, accepting asks for write-storage
 * permission first when it is not yet granted.
 */
package com.cyvomex.sdk.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyvomex.sdk.activity.LoginActivity;
import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.conts.FragmentConstant;
import com.cyvomex.sdk.util.CommonParmas;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.util.Debug;
import com.cyvomex.sdk.util.LoginSuccUtil;
import com.cyvomex.sdk.util.SDKUtil;
import com.cyvomex.sdk.util.ScreenUtils;
import com.cyvomex.sdk.util.SharedPreferencesUtil;
import com.cyvomex.sdk.util.http.CallBackUtil;
import com.cyvomex.sdk.util.http.UrlHttpUtil;
import com.cyvomex.sdk.util.log.TTUploadLoadLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TouristRegistFragment extends RegistBaseFragment {

    private LinearLayout mTouristPhoneRegistLl;
    private EditText mTouristAccountEt;
    private EditText mTouristPwdEt;
    private Button mTouristBindPhoneBtn;
    private Button mTouristEnterGameBtn;

    /**
     * Raw response body, stored only when result is 0. enterGame needs it to be non-empty.
     */
    private String mTouristJsonStr;
    /**
     * mAccount and mPassword are set only when both returned values are non-empty. Otherwise they
     * stay unset, and enterGame does nothing.
     */
    private String mAccount;
    private String mPassword;


    @Override
    protected int setLayoutResourceID() {
        return DGResUtil.getResId("dgyx_fragment_tourist_regist", "layout");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mTouristPhoneRegistLl = view.findViewById(DGResUtil.getResId("dgyx_tourist_phone_ll", "id"));
        mTouristAccountEt = view.findViewById(DGResUtil.getResId("dgyx_tourist_account_et", "id"));
        mTouristPwdEt = view.findViewById(DGResUtil.getResId("dgyx_tourist_pwd_et", "id"));
        mTouristBindPhoneBtn = view.findViewById(DGResUtil.getResId("dgyx_tourist_bind_phone_btn", "id"));
        mTouristEnterGameBtn = view.findViewById(DGResUtil.getResId("dgyx_touristlogin__btn", "id"));

        mTouristPhoneRegistLl.setOnClickListener(this);
        mTouristBindPhoneBtn.setOnClickListener(this);
        mTouristEnterGameBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //获取账号密码

        HashMap<String, String> params = CommonParmas.getCommonDeviceInfo(mActivity);
        // The sign is built over the parameters before "sign" is added, so the signature does not
        // cover itself.
        String sign = SDKUtil.createSign(params, Constant.SDK);
        params.put("sign", sign);
        String url = "https://api.adv.example/api/defaultaccount";
        UrlHttpUtil.post(url, params, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {
                // Any failure of the defaultaccount request replaces this screen with the login
                // screen, unless the user has already left it.
                if (getActivity() == null) {
                    return;
                }
                mActivity.getSupportFragmentManager().beginTransaction().replace(DGResUtil.getResId("activity_login", "id"), new LoginFragment(), "flag").commit();

            }

            @Override
            public void onResponse(String response) {
                Debug.d("defaultaccount response received");
                // The user has left this screen: there is nothing to fill and no dialog to show.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    int result = object.optInt("result");
                    // Any result other than 0 is ignored here: the fields stay empty and no dialog
                    // appears.
                    if (result == 0) {
                        mTouristJsonStr = response;
                        // "data" is read as a string and parsed again. If it is missing, optString
                        // gives "" and new JSONObject("") throws JSONException, which the catch
                        // below logs.
                        JSONObject data = new JSONObject(object.optString("data"));
                        String account = data.optString("account");
                        String password = data.optString("password");
                        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                            mAccount = account;
                            mPassword = password;
                            mTouristAccountEt.setText(account);
                            mTouristPwdEt.setText(password);
                        }

                        // Only the positive dialog button sets this flag. Declining leaves it
                        // unset, so the dialog shows again on the next successful load.
                        boolean isSave = SharedPreferencesUtil.getBoolean(Constant.SP_SAVE_ALBUM);
                        if (!isSave) {
                            initDialog();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == DGResUtil.getResId("dgyx_tourist_phone_ll", "id")) {
            //跳转到普通注册界面
            mActivity.getSupportFragmentManager().beginTransaction().replace(DGResUtil.getResId("activity_login", "id"), new RegistTopFragment(), "flag").commit();

        } else if (id == DGResUtil.getResId("dgyx_tourist_bind_phone_btn", "id")) {
            //绑定手机号
            openUserCenter();
        } else if (id == DGResUtil.getResId("dgyx_touristlogin__btn", "id")) {
            //进入游戏
            enterGame();
        } else if (id == DGResUtil.getResId("dgyx_agreent_content_tv", "id")) {
            // The agreement text opens through the base startFragment helper with the agreement
            // title and fragment constants.
            startFragment(FragmentConstant.AGREENTITLE, FragmentConstant.AGREENFRAGMENT);
        } else if (id == DGResUtil.getResId("dgyx_agreent_select_iv", "id")) {

        }

    }

    private void openUserCenter() {

        UserCenterTopFragment userCenterTopFragment = new UserCenterTopFragment();
        Bundle bundle = new Bundle();
        // Opens UserCenterTopFragment on its tab index 2 and passes the guest credentials as
        // arguments, which may be null if the fetch gave none.
        bundle.putInt(UserCenterTopFragment.INDEXTAG, 2);
        bundle.putString(UserCenterTopFragment.ACCOUNT, mAccount);
        bundle.putString(UserCenterTopFragment.PWD, mPassword);
        userCenterTopFragment.setArguments(bundle);
        replaceFragment(DGResUtil.getResId("activity_login", "id"), userCenterTopFragment);

    }

    private void enterGame() {
        // Both the stored response and the password are needed for LoginSuccUtil. If the fetch
        // failed, returned a nonzero result or gave empty credentials, the click does nothing.
        if (!TextUtils.isEmpty(mTouristJsonStr) && !TextUtils.isEmpty(mPassword)) {
            // Records the registration type "tourist_regist" before login handling starts.
            TTUploadLoadLog.setRegist("tourist_regist");
            LoginSuccUtil.handleLoginSuccResult(mTouristJsonStr, mPassword, mActivity);
        }
    }

    private void initDialog() {
        // Called only from onResponse after its getActivity() null check, so the builder gets a
        // live activity at that point.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        normalDialog.setMessage("游戏将要保存照片到您的相册中！");
        normalDialog.setPositiveButton("允许",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is stored before the permission outcome is known, so the dialog
                        // does not return even if the permission is later denied.
                        SharedPreferencesUtil.putBoolean(Constant.SP_SAVE_ALBUM, true);
                        // Runtime permissions exist from API 23 (M). On older versions the
                        // permission is granted at install time, so the screenshot is taken
                        // straight away.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            // The activity may be gone by the time the button is tapped. In that
                            // case only the flag is saved.
                            if (TouristRegistFragment.this.getActivity() != null) {
                                int storagePermission = ContextCompat.checkSelfPermission(TouristRegistFragment.this.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                // When a request is made instead, no screenshot is taken here;
                                // the result comes back to LoginActivity.onRequestPermissionsResult.
                                if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(TouristRegistFragment.this.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, LoginActivity.WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                                } else {
                                    //开启截图
                                    startScreenshot();
                                }
                            }

                        } else {
                            //开启截图
                            startScreenshot();
                        }

                    }
                });
        // The negative button stores nothing, which is why the dialog can appear again.
        normalDialog.setNegativeButton("不允许",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        normalDialog.show();
    }

    private void startScreenshot() {
        // Captures mActivity's screen together with the status bar and hands the bitmap to
        // ScreenUtils to save.
        Bitmap bitmap = ScreenUtils.snapShotWithStatusBar(mActivity);
        ScreenUtils.saveLTBitmap(mActivity, bitmap);
    }
}
