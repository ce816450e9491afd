/*
 * Base class for the SDK's fragments. onCreateView inflates the layout named by
 * setLayoutResourceID and passes it to initView, and onActivityCreated then calls initData. It
 * also provides transaction helpers, guarded toasts, and the SMS code flow: checkBindPhone asks
 * CHECK_BING_PHONE first, getPhoneVerifParamas posts to SEND_CODE, and a success starts a
 * 60-second countdown on the button through mHandler and timingRunnable. The hidden state is saved
 * and reapplied when the fragment is recreated, and startFragment opens TwoLevelPagerActivity.
 */
package com.cyvomex.sdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvomex.sdk.activity.TwoLevelPagerActivity;
import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.util.CommonParmas;
import com.cyvomex.sdk.util.SDKUtil;
import com.cyvomex.sdk.util.http.CallBackUtil;
import com.cyvomex.sdk.util.http.UrlHttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    /**
     * Set in onCreate. beginTransaction and startFragment dereference it, so they must not run
     * before onCreate.
     */
    public FragmentActivity mActivity;

    protected abstract int setLayoutResourceID();

    /**
     * Seconds left in the countdown. It starts at 60 and is set back to 60 when a countdown ends.
     */
    private int index = 60;
    /**
     * The button being counted down, set by getPhoneVerifParamas. While it is null the runnable
     * does nothing and does not repost itself.
     */
    private Button mGetCodeBtn;
    private TextView mVerifTv;
    protected Handler mHandler;
    /**
     * Each run shows index, decrements it and reposts itself for one second later. The runs show
     * 60s, 59s and so on down to 1s; on that last run index reaches 0, so the button is
     * re-enabled, its label restored and index reset to 60.
     */
    protected Runnable timingRunnable = new Runnable() {
        @Override
        public void run() {
            if (mGetCodeBtn != null) {
                mGetCodeBtn.setText(index + "s");
                index--;
                mHandler.postDelayed(timingRunnable, 1000);
                if (index == 0) {
                    mGetCodeBtn.setClickable(true);
                    mGetCodeBtn.setText("获取验证码");
                    index = 60;
                    // The reschedule posted a few lines above is already pending at this point, so
                    // it has to be removed to stop the countdown.
                    mHandler.removeCallbacks(timingRunnable);
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(setLayoutResourceID(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so initData in a subclass can rely on the views that
        // initView bound.
        initData();
    }

    public void initData() {
    }

    public abstract void initView(View view);

    protected FragmentTransaction beginTransaction() {
        return mActivity.getSupportFragmentManager().beginTransaction();
    }

    /**
     * 切换到屏幕内容
     *
     * @param id
     * @param fragment
     */
    protected void replaceFragment(int id, BaseFragment fragment) {
        // Because the replace is put on the back stack, pressing Back brings the previous fragment
        // back.
        FragmentTransaction beginTransaction = beginTransaction();
        beginTransaction.replace(id, fragment);
        beginTransaction.addToBackStack(null);
        beginTransaction.commit();
    }

    protected void addFragment(int id, BaseFragment fragment, String tag) {
        FragmentTransaction beginTransaction = beginTransaction();
        // add keeps the current fragments underneath, and the tag is the one removeFragment later
        // looks up.
        beginTransaction.add(id, fragment, tag);
        beginTransaction.addToBackStack(null);
        beginTransaction.commit();
    }

    protected void removeFragment(String tag) {
        FragmentManager manager = getFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tag);
        beginTransaction().remove(fragment).commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActivity = this.getActivity();
        this.mHandler = new Handler();
        // On recreation this reapplies the hidden or shown state stored by onSaveInstanceState, so
        // a fragment that was hidden stays hidden.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Records visibility under the key that onCreate reads back.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    /**
     * Does nothing by default, so subclasses can call super.onClick safely.
     */
    @Override
    public void onClick(View v) {

    }

    protected void showToast(String msg) {
        // Empty messages are skipped, and so are calls made after the fragment lost its activity,
        // such as a network callback that arrives late.
        if (!TextUtils.isEmpty(msg) && getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the phone format, then asks the server about the number. A result of 0 moves on to
     * getPhoneVerifParamas; any other result shows the message from the server's data field.
     */
    protected void checkBindPhone(final Button btn, final String phone, final String type) {
        if (!SDKUtil.isCellphone(phone)) {
            showToast("请输入正确的手机号码");
            return;
        }
        HashMap<String, String> params = CommonParmas.getBaseParams();
        params.put("mobile", phone);
        String sign = SDKUtil.createSign(params, Constant.SDK);
        params.put("sign", sign);
        UrlHttpUtil.post(Constant.CHECK_BING_PHONE, params, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {
                showToast("发送失败，请重试！");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("result") == 0) {
                        getPhoneVerifParamas(btn, phone, type);
                    } else {
                        try {
                            // The data field holds JSON as a string, so it is parsed a second time
                            // to get msg.
                            JSONObject json = new JSONObject(jsonObject.optString("data"));
                            showToast(json.optString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * The button is stored before anything else so that the countdown started on success knows
     * which view to update. This method only checks that the phone is not empty; format checking
     * happens when it is reached through checkBindPhone.
     */
    protected void getPhoneVerifParamas(final Button btn, String phone, String type) {
        this.mGetCodeBtn = btn;
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }
        Log.d("getPhoneVerifParamas", type);
        HashMap<String, String> params = CommonParmas.getBaseParams();
        params.put("mobile", phone);
        params.put("type", type);
        String sign = SDKUtil.createSign(params, Constant.SDK);
        params.put("sign", sign);
        UrlHttpUtil.post(Constant.SEND_CODE, params, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {
                showToast("发送失败，请重试！");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    //0 为请求成功
                    if (result.optInt("result") == 0) {
                        showToast("验证码发送成功");
                        // The button stays unclickable until timingRunnable reaches 0 and
                        // re-enables it.
                        mGetCodeBtn.setClickable(false);
                        // mHandler is null after onDestroy, so a response that arrives late does
                        // not start a countdown.
                        if (mHandler != null) {
                            mHandler.post(timingRunnable);
                        }
                    } else {
                        try {
                            JSONObject json = new JSONObject(result.optString("data"));
                            showToast(json.optString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops the countdown from touching the button after destroy,
        // and nulling the handler makes later SMS responses skip it.
        if (mHandler != null) {
            mHandler.removeCallbacks(timingRunnable);
            mHandler = null;
        }
    }

    /**
     * String form of the success code. The requests in this class compare result against the int 0
     * instead.
     */
    public static final String NETWORK_OK = "0";

    /**
     * @param title     标题
     * @param className
     */
    protected void startFragment(String title, String className) {
        // The title and class name travel as Intent extras; the FragmentConstant pairs fit this
        // signature.
        Intent intent = new Intent(mActivity, TwoLevelPagerActivity.class);
        intent.putExtra(TwoLevelPagerActivity.TITLE, title);
        intent.putExtra(TwoLevelPagerActivity.CLASSNAME, className);
        mActivity.startActivity(intent);
    }

}
