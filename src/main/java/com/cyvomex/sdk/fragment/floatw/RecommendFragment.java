/*
 * Recommendation page: one signed SDK request to Constant.RECOMMEND_URL fills two lists, the
 * downloadable games and the power ranking. initView must run first, because the response handler
 * writes into mDownLoadAdapter and mPowerLv. Each "game" entry becomes a TaskInfo whose status is
 * preset from the device: installed, already downloaded, or left at its default. Each "power"
 * entry becomes a PowerModle, shown through PowerAdapter.
 */
package com.cyvomex.sdk.fragment.floatw;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import com.cyvomex.sdk.adapter.DownLoadAdapter;
import com.cyvomex.sdk.adapter.PowerAdapter;
import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.fragment.BaseFragment;
import com.cyvomex.sdk.modle.PowerModle;
import com.cyvomex.sdk.util.CommonParmas;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.util.Debug;
import com.cyvomex.sdk.util.SDKUtil;
import com.cyvomex.sdk.util.download.TaskInfo;
import com.cyvomex.sdk.util.download.dbcontrol.FileHelper;
import com.cyvomex.sdk.util.http.CallBackUtil;
import com.cyvomex.sdk.util.http.UrlHttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐标签页：一次请求返回推荐游戏（可下载、安装、打开）和战力排行
 */
public class RecommendFragment extends BaseFragment {
    /**
     * Game list adapter, created once in initView and refilled from each response.
     */
    private DownLoadAdapter mDownLoadAdapter;
    private ListView mPowerLv;

    @Override
    protected int setLayoutResourceID() {
        return DGResUtil.getResId("dgyx_fragment_home_recommend", "layout");
    }

    @Override
    public void initView(View view) {
        ListView gameLv = view.findViewById(DGResUtil.getResId("dgyx_recommend_game_lv", "id"));
        mPowerLv = view.findViewById(DGResUtil.getResId("dgyx_recommend_power_lv", "id"));
        mDownLoadAdapter = new DownLoadAdapter(mActivity);
        gameLv.setAdapter(mDownLoadAdapter);
    }

    @Override
    public void initData() {
        HashMap<String, String> map = CommonParmas.getBaseParams();
        // Signed over the base parameters before sign itself is added to the map.
        String sign = SDKUtil.createSign(map, Constant.SDK);
        map.put("sign", sign);
        UrlHttpUtil.post(Constant.RECOMMEND_URL, map, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {
                showToast("获取推荐失败:" + errorMessage);
            }

            @Override
            public void onResponse(String response) {
                Debug.d(response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Parsed before result is checked because the failure message is inside data.
                    // A missing data throws JSONException, which is only logged.
                    JSONObject data = new JSONObject(object.optString("data"));
                    if (object.optInt("result") != 0) {
                        showToast(data.optString("msg"));
                        return;
                    }
                    ArrayList<TaskInfo> games = new ArrayList<>();
                    JSONArray gameArray = data.optJSONArray("game");
                    // A missing array leaves the list empty. A non-object element throws, which
                    // aborts the rest of the handling, including the power list.
                    for (int i = 0; gameArray != null && i < gameArray.length(); i++) {
                        games.add(toTaskInfo(gameArray.getJSONObject(i)));
                    }
                    mDownLoadAdapter.setData(games);

                    ArrayList<PowerModle> powers = new ArrayList<>();
                    JSONArray powerArray = data.optJSONArray("power");
                    for (int i = 0; powerArray != null && i < powerArray.length(); i++) {
                        JSONObject item = powerArray.getJSONObject(i);
                        PowerModle power = new PowerModle();
                        power.setRanking(item.optString("ranking"));
                        power.setLevel(item.optString("level"));
                        power.setRolename(item.optString("rolename"));
                        power.setPower(item.optString("power"));
                        powers.add(power);
                    }
                    // Unlike the game list, the ranking gets a new adapter on each response.
                    mPowerLv.setAdapter(new PowerAdapter(powers));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 安装包以包名命名，安装后由PackageInstallReceiver按包名删除
     */
    private TaskInfo toTaskInfo(JSONObject item) {
        TaskInfo info = new TaskInfo();
        info.setTaskID(item.optString("id"));
        info.setName(item.optString("name"));
        info.setScore(item.optString("score"));
        info.setDesc(item.optString("desc"));
        info.setSize(item.optString("size"));
        info.setDownloadUrl(item.optString("url"));
        info.setPackageName(item.optString("package"));
        // Naming the file after the package lets the on-disk check below find an earlier download;
        // for example, package a.b gives a.b.apk.
        info.setFileName(info.getPackageName() + ".apk");
        // Installed takes priority over downloaded: a package present on the device gets status 3
        // even if its apk is still on disk. Status 2 marks a finished download, and when neither
        // applies TaskInfo keeps its default.
        if (isInstalled(info.getPackageName())) {
            info.setStatu(3);
        } else if (new File(FileHelper.dowloadFilePath + info.getFileName()).exists()) {
            info.setStatu(2);
        }
        return info;
    }

    /**
     * True when the PackageManager knows the package; otherwise its lookup throws
     * NameNotFoundException, which is turned into false.
     */
    private boolean isInstalled(String packageName) {
        try {
            mActivity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
