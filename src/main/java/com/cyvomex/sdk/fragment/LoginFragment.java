/*
 * Drives the account-and-password login screen. initData prefills both fields from the single
 * saved user in UserDao. The account drop-down loads every saved account from UserListDao, sorts
 * it newest first, marks the entry matching the typed account, and shows the list in a PopupWindow
 * under the account row, with this fragment as the adapter's IAccountSelectListener. The login
 * button checks both fields, signs them together with the common device parameters, posts them to
 * Constant.LOGIN_URL and hands the reply to LoginSuccUtil. The other buttons replace this fragment
 * in the activity_login container with the tourist, register or password-recovery screen.
 */
package com.cyvomex.sdk.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvomex.sdk.adapter.AccountSelectAdapter;
import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.db.UserDao;
import com.cyvomex.sdk.db.UserListDao;
import com.cyvomex.sdk.listener.IAccountSelectListener;
import com.cyvomex.sdk.util.CommonParmas;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.util.LoginSuccUtil;
import com.cyvomex.sdk.util.SDKUtil;
import com.cyvomex.sdk.util.http.CallBackUtil;
import com.cyvomex.sdk.util.http.UrlHttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class LoginFragment extends BaseFragment implements IAccountSelectListener {
    private ImageView mLogoIv;
    private RelativeLayout mLoginAccountRl;
    private EditText mLoginAccountEt;
    private EditText mLoginPwdEt;
    private RelativeLayout mLoginAccountSelectRl;
    private Button mLoginTouristBtn;
    private Button mLoginGameBtn;
    private TextView mLoginRegistTv;
    private TextView mLoginForgotPwdTv;
    private AlertDialog mAccountSelectDialog;

    @Override
    protected int setLayoutResourceID() {
        return DGResUtil.getResId("dgyx_fragment_login", "layout");
    }

    @Override
    public void initView(View view) {
        mLogoIv = view.findViewById(DGResUtil.getResId("logo", "id"));
        mLoginAccountRl = view.findViewById(DGResUtil.getResId("dgyx_login_account_rl", "id"));
        mLoginAccountEt = view.findViewById(DGResUtil.getResId("dgyx_login_account_et", "id"));
        mLoginPwdEt = view.findViewById(DGResUtil.getResId("dgyx_login_pwd_et", "id"));
        mLoginAccountSelectRl = view.findViewById(DGResUtil.getResId("dgyx_login_account_select_rl", "id"));
        mLoginTouristBtn = view.findViewById(DGResUtil.getResId("dgyx_login_tourist_btn", "id"));
        mLoginGameBtn = view.findViewById(DGResUtil.getResId("dgyx_login__btn", "id"));
        mLoginRegistTv = view.findViewById(DGResUtil.getResId("dgyx_login_rgist_tv", "id"));
        mLoginForgotPwdTv = view.findViewById(DGResUtil.getResId("dgyx_login_forgotPwd_tv", "id"));
        mLoginTouristBtn.setOnClickListener(this);
        mLoginGameBtn.setOnClickListener(this);
        mLoginAccountSelectRl.setOnClickListener(this);
        mLoginRegistTv.setOnClickListener(this);
        mLoginForgotPwdTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        UserDao dao = UserDao.getInstance(getActivity());
        UserDao.User user = dao.query();
        // The form is filled only when both saved values are non-empty, so a record with only one
        // of them leaves the form blank.
        if (!TextUtils.isEmpty(user.account) && !TextUtils.isEmpty(user.password)) {
            mLoginAccountEt.setText(user.account);
            mLoginPwdEt.setText(user.password);
        }
    }

    /**
     * Orders by descending time. For times 5 and 9, compare(5, 9) returns 1, so the entry with
     * time 9 comes first. The values are compared rather than subtracted, so a large gap cannot
     * overflow and flip the sign.
     */
    Comparator<UserListDao.User> comparator = new Comparator<UserListDao.User>() {
        @Override
        public int compare(UserListDao.User o1, UserListDao.User o2) {
            // 按照时间的降序排列,时间最新的排在前面
            return o1.time == o2.time ? 0 : (o1.time > o2.time ? -1 : 1);
        }
    };
    /**
     * The sorted list of saved accounts, shared by the popup, its height calculation and
     * getPassword, and reloaded each time the popup opens.
     */
    private ArrayList<UserListDao.User> mAccountSelectDatas;
    /**
     * Position in the sorted list of the account currently typed, passed to the adapter; it stays
     * 0 when nothing matches.
     */
    private int index;

    private void queryAccountPosition() {
        mAccountSelectDatas = UserListDao.getInstance(getActivity()).query();
        Collections.sort(mAccountSelectDatas, comparator);
        index = 0;
        if (mAccountSelectDatas.size() != 0) {
            for (int i = 0; i < mAccountSelectDatas.size(); i++) {
                String account = mAccountSelectDatas.get(i).getAccount();
                // The typed text is trimmed before the comparison, and the loop does not stop at a
                // match, so with duplicate accounts the later, older entry wins.
                if (account.equals(mLoginAccountEt.getText().toString().trim())) {
                    index = i;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == DGResUtil.getResId("dgyx_login_tourist_btn", "id")) {
            //游客登录
            replaceFragment(DGResUtil.getResId("activity_login", "id"), new TouristRegistFragment());
        } else if (id == DGResUtil.getResId("dgyx_login__btn", "id")) {
            //登陆逻辑
            if (!SDKUtil.isFastClick()) {
                doLogin();
            }
        } else if (id == DGResUtil.getResId("dgyx_login_account_select_rl", "id")) {
            //获取所有已登陆的账号
            startSelectAccoutPopup();
        } else if (id == DGResUtil.getResId("dgyx_login_rgist_tv", "id")) {
            //注册账号
            replaceFragment(DGResUtil.getResId("activity_login", "id"), new RegistTopFragment());
        } else if (id == DGResUtil.getResId("dgyx_login_forgotPwd_tv", "id")) {
            // Password recovery reuses UserCenterTopFragment, opened with INDEXTAG set to 0 in its
            // arguments.
            UserCenterTopFragment userCenterTopFragment = new UserCenterTopFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(UserCenterTopFragment.INDEXTAG, 0);
            userCenterTopFragment.setArguments(bundle);
            replaceFragment(DGResUtil.getResId("activity_login", "id"), userCenterTopFragment);
        }
    }

    /**
     * The most recently created account popup, kept in a field so dismiss() can close it when the
     * adapter calls back.
     */
    private PopupWindow window;

    /**
     * Reloads the account list first, so accounts saved since the last opening appear; when there
     * are none, it only shows a toast. The popup is 270dp wide, focusable through the third
     * constructor argument, and drops 6dp below the account row.
     */
    private void startSelectAccoutPopup() {
        queryAccountPosition();
        if (mAccountSelectDatas != null && mAccountSelectDatas.size() > 0) {
            View view = getActivity().getLayoutInflater().inflate(DGResUtil.getResId("dgyx_login_account_select_dialog", "layout"), null);
            ListView listView = view.findViewById(DGResUtil.getResId("account_select_listview", "id"));
            listView.setDivider(new ColorDrawable(getActivity().getResources().getColor(DGResUtil.getResId("dgyx_textColor_white", "color"))));
            listView.setDividerHeight(2);
            AccountSelectAdapter adapter = new AccountSelectAdapter(getActivity(), mAccountSelectDatas, index);
            adapter.setListener(LoginFragment.this);
            listView.setAdapter(adapter);
            window = new PopupWindow(view, SDKUtil.dp2px(getActivity(), 270), onMeasureListHeight(), true);
            // The background drawable is set together with outside-touchable, because PopupWindow
            // relies on a background to close on outside touches on older platform versions.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(true);
            window.setTouchable(true);
            //弹出在账号输入框的下方
            window.showAsDropDown(mLoginAccountRl, 0, SDKUtil.dp2px(getActivity(), 6));
        } else {
            showToast("没有账号记录");
        }
    }

    /**
     * The height is capped at 120dp. Below four accounts it is one input-row height per account:
     * with 2 accounts and a 40px dimension the result is 80px, while 4 or more accounts keep
     * 120dp.
     */
    private int onMeasureListHeight() {
        int y = SDKUtil.dp2px(getActivity(), 120);
        int dimension = (int) getActivity().getResources().getDimension(DGResUtil.getResId("dgyx_common_inputHeight", "dimen"));
        if (mAccountSelectDatas.size() < 4) {
            y = mAccountSelectDatas.size() * dimension;
        }
        return y;
    }

    /**
     * Does nothing when no popup was created or it is already closed.
     */
    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    private void doLogin() {
        final String account = mLoginAccountEt.getText().toString().trim();
        final String password = mLoginPwdEt.getText().toString().trim();
        // Both trimmed values go through the same SDKUtil.verifAccountAndPwd rule; the toast text
        // gives that rule as 6-16 characters.
        if (SDKUtil.verifAccountAndPwd(account) && SDKUtil.verifAccountAndPwd(password)) {
            //请求服务端登陆
            HashMap<String, String> params = CommonParmas.getCommonDeviceInfo(mActivity);
            params.put("account", account);
            params.put("password", password);
            // The sign is computed over the map before "sign" is added, so it covers the device
            // fields, account and password but not itself.
            String sign = SDKUtil.createSign(params, Constant.SDK);
            params.put("sign", sign);
            UrlHttpUtil.post(Constant.LOGIN_URL, params, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(int code, String errorMessage) {
                    showToast("登陆失败:" + errorMessage);
                }

                @Override
                public void onResponse(String response) {
                    // password is final so the callback can pass the exact value sent to
                    // LoginSuccUtil.
                    LoginSuccUtil.handleLoginSuccResult(response, password, getActivity());
                }
            });
        } else {
            showToast("请输入6-16位的账号和密码");
        }
    }

    @Override
    public void selectAccountPosition(int position, ArrayList<UserListDao.User> datas) {
        if (datas.size() > 0) {
            UserListDao.User user = datas.get(position);
            mLoginAccountEt.setText(user.getAccount());
            mLoginPwdEt.setText(getPassword(user.getAccount()));
        } else {
            dismiss();
            UserDao dao = UserDao.getInstance(getActivity());
            dao.delete();
            mLoginAccountEt.setText("");
            mLoginPwdEt.setText("");
        }
    }

    @Override
    public void dismissWindow() {
        dismiss();
    }

    /**
     * Linear search over the list from the last popup opening. It returns "" when the account is
     * absent, and with duplicates the last match wins.
     */
    private String getPassword(String account) {
        String pwd = "";
        for (int i = 0; i < mAccountSelectDatas.size(); i++) {
            UserListDao.User user = mAccountSelectDatas.get(i);
            if (account.equals(user.getAccount())) {
                pwd = user.getPassword();
            }
        }
        return pwd;
    }
}
