/*
 * A generic second-level screen with a title bar (back and close buttons, both of which finish it)
 * and a container. The container is filled with a BaseFragment created by reflection from the
 * class name in the CLASSNAME extra. The TITLE extra, when non-empty, replaces the heading text.
 */
package com.cyvomex.sdk.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyvomex.sdk.fragment.BaseFragment;
import com.cyvomex.sdk.util.DGResUtil;

public class TwoLevelPagerActivity extends BaseActivity implements View.OnClickListener {
    public static final String TITLE = "title";
    private String title;
    public static final String CLASSNAME = "classname";
    private String classname;
    private TextView mTitleTv;

    @Override
    public void initUI() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(DGResUtil.getResId("dgyx_activity_twolevel", "layout"));
        // This listener and the close button's listener both reach onClick, which finishes the
        // activity whichever view was tapped.
        findViewById(DGResUtil.getResId("dgyx_home_back_iv", "id")).setOnClickListener(this);
        mTitleTv = findViewById(DGResUtil.getResId("dgyx_home_title", "id"));
        findViewById(DGResUtil.getResId("dgyx_home_close", "id")).setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra(TITLE);
            classname = intent.getStringExtra(CLASSNAME);
            if (!TextUtils.isEmpty(title)) {
                mTitleTv.setText(title);
            }
        }

        // A missing or empty class name leaves the container empty.
        if (!TextUtils.isEmpty(classname)) {
            // Any failure here is caught and printed, leaving the container empty: the class may
            // not be found, may lack a public no-argument constructor, or may not be a
            // BaseFragment.
            try {
                getSupportFragmentManager().beginTransaction()
                        .replace(DGResUtil.getResId("twolevelpager", "id"),
                                creatObject(classname), "flag").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }


    /**
     * 根据类名创建Fragment对象
     */
    public BaseFragment creatObject(String classname) throws Exception {
        // Expects a fully qualified class name, for example a fragment class with its package
        // prefix.
        Class clazz = Class.forName(classname);
        return (BaseFragment) clazz.newInstance();
    }

    public static final String DECODED_CONTENT_KEY = "codedContent";

    public static final String DECODED_BITMAP_KEY = "codedBitmap";

    public static final int REQUEST_CODE_SCAN = 0;
}
