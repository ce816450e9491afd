/*
 * Shows a notice title and body passed in the fragment arguments, then continues into the game
 * when the close icon is tapped. The arguments also carry the user info and password under
 * USERINFO and PASSWORD; initData keeps them in fields so that onClick can pass them to
 * LoginSuccUtil.enterGame.
 */
package com.cyvomex.sdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvomex.sdk.modle.DGUserInfo;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.util.Debug;
import com.cyvomex.sdk.util.LoginSuccUtil;
import com.cyvomex.sdk.view.ChangeTextViewSpace;

public class NoticeFragment extends BaseFragment {
    public static final String USERINFO = "userinfo";
    public static final String PASSWORD = "password";
    public static final String TITLE = "notice_title";
    public static final String CONTENT = "notice_content";

    private ImageView mCloseIv;
    private TextView mNoticeTitleTv;
    private ChangeTextViewSpace mNoticeContentTv;
    private DGUserInfo mUserInfo;
    private String password;
    private String title;
    private String content;


    @Override
    protected int setLayoutResourceID() {
        return DGResUtil.getResId("dgyx_fragment_notice", "layout");
    }


    @Override
    public void initView(View view) {
        mCloseIv = view.findViewById(DGResUtil.getResId("dgyx_notice_close_iv", "id"));
        mNoticeTitleTv = view.findViewById(DGResUtil.getResId("dgyx_notice_title_tv", "id"));
        mNoticeContentTv = view.findViewById(DGResUtil.getResId("dgyx_notice_content_tv", "id"));
        mCloseIv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // Without arguments, every field stays null and the layout's default text shows; closing
        // then passes a null user info and password to enterGame.
        if (arguments != null) {
            mUserInfo = (DGUserInfo) arguments.getSerializable(USERINFO);
            // Missing strings default to "", and the text is set only when both title and content
            // are non-empty, so a notice with only one of them keeps the layout's text for both.
            password = arguments.getString(PASSWORD, "");
            title = arguments.getString(TITLE, "");
            content = arguments.getString(CONTENT, "");

            Debug.d("title:" + title);
            Debug.d("content:" + content);

            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                mNoticeTitleTv.setText(title);
                mNoticeContentTv.setText(content);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == DGResUtil.getResId("dgyx_notice_close_iv", "id")) {
            // Closing is the only way forward from this screen; enterGame receives the user info
            // and password exactly as they arrived in the arguments.
            LoginSuccUtil.enterGame(mActivity, mUserInfo, password);
        }
    }

}
