/*
 * Lists title/content pairs fetched from a server address passed in through newInstance. The
 * address is stored in the fragment arguments under URL. initData reads it, signs the common base
 * parameters as an SDK request and posts them. On a zero result, the "list" array under "data" is
 * shown in a two-line SimpleAdapter. A nonzero result shows the server's msg, and a transport
 * failure shows a toast.
 */
package com.cyvomex.sdk.fragment.floatw;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.fragment.BaseFragment;
import com.cyvomex.sdk.util.CommonParmas;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.util.Debug;
import com.cyvomex.sdk.util.SDKUtil;
import com.cyvomex.sdk.util.http.CallBackUtil;
import com.cyvomex.sdk.util.http.UrlHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告、礼包标签页：请求传入的地址，以标题和内容两行显示返回的列表
 */
public class HomeListFragment extends BaseFragment {
    /**
     * Argument key shared by newInstance and initData.
     */
    private static final String URL = "url";
    private ListView mListView;

    /**
     * @param url Constant.NOTICE_URL 或 Constant.GIFT_URL
     */
    public static HomeListFragment newInstance(String url) {
        HomeListFragment fragment = new HomeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutResourceID() {
        return DGResUtil.getResId("dgyx_fragment_home_list", "layout");
    }

    @Override
    public void initView(View view) {
        mListView = view.findViewById(DGResUtil.getResId("dgyx_home_list_lv", "id"));
    }

    @Override
    public void initData() {
        // Relies on the page having been built through newInstance; a fragment created any other
        // way has no arguments here.
        String url = getArguments().getString(URL);
        HashMap<String, String> map = CommonParmas.getBaseParams();
        // The sign is computed before it is put into the map, so it covers only the base
        // parameters.
        String sign = SDKUtil.createSign(map, Constant.SDK);
        map.put("sign", sign);
        UrlHttpUtil.post(url, map, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {
                showToast("获取列表失败:" + errorMessage);
            }

            @Override
            public void onResponse(String response) {
                Debug.d(response);
                try {
                    JSONObject object = new JSONObject(response);
                    // data is parsed before result is checked because the error message is also
                    // inside it. A missing or non-object data throws JSONException, which is only
                    // logged.
                    JSONObject data = new JSONObject(object.optString("data"));
                    if (object.optInt("result") != 0) {
                        showToast(data.optString("msg"));
                        return;
                    }
                    ArrayList<HashMap<String, String>> items = new ArrayList<>();
                    JSONArray list = data.optJSONArray("list");
                    // A missing list produces an empty adapter rather than an error.
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        HashMap<String, String> row = new HashMap<>();
                        row.put("title", item.optString("title"));
                        row.put("content", item.optString("content"));
                        items.add(row);
                    }
                    // Skips binding when mActivity is null, because SimpleAdapter needs it as its
                    // context.
                    if (mActivity != null) {
                        mListView.setAdapter(new SimpleAdapter(mActivity, items, android.R.layout.simple_list_item_2,
                                new String[]{"title", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
