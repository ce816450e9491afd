/*
 * Shows a four-tab screen with a title bar, a view pager and a bottom bar of tab buttons, each
 * tab's content supplied by HomeTabPagerAdapter. startActivity passes the starting tab as an int
 * extra under TAG, and initUI reads it back, builds the views by resource name, wires the clicks
 * and shows that tab. The index field holds the current tab: onClick sets it from the tapped
 * button, then selectIndex repaints the title, icons and text colours and the pager moves to the
 * same position. Pager positions are 0 recommend, 1 notice, 2 gift, 3 mine, which is not the
 * left-to-right button order.
 */
package com.cyvomex.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvomex.sdk.adapter.HomeTabPagerAdapter;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.view.CustomViewPager;

public class HomeFloatActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "HomeFloatActivity";
    /**
     * Current tab position, shared by initUI, onClick and selectIndex; 0 (recommend) when no extra
     * was given.
     */
    private int index = 0;
    private CustomViewPager mViewPager;//可自定结Viewpager
    private HomeTabPagerAdapter mHomeTabPagerAdapter;
    private TextView mHomeTabNoticeTv;
    private TextView mHomeTabGiftTv;
    private TextView mHomeTabRecommendTv;
    private TextView mHomeTabMineTv;
    private ImageView mHomeTabNoticeIv;
    private ImageView mHomeTabGiftIv;
    private ImageView mHomeTabRecommendIv;
    private ImageView mHomeTabMineIv;
    private TextView mHomeTitleTv;

    /**
     * 启动标识
     *
     * @param context
     * @param type 初始显示的标签页
     */
    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, HomeFloatActivity.class);
        // Stored under TAG, the same key initUI reads; any int is accepted, but a value outside
        // 0–3 matches no case in selectIndex, so no tab is highlighted.
        intent.putExtra(TAG, type);
        context.startActivity(intent);
    }

    @Override
    public void initUI() {

        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to 0 (recommend) when the extra is missing.
            index = intent.getIntExtra(TAG, 0);
        }

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);                          //去掉头部显示
        // Layouts, ids, drawables and colours are all resolved by name at runtime through
        // DGResUtil instead of generated R constants.
        setContentView(DGResUtil.getResId("dgyx_activity_home_float", "layout"));

        // Back and close both go to onClick, which finishes the activity for either.
        findViewById(DGResUtil.getResId("dgyx_home_back_iv", "id")).setOnClickListener(this);
        findViewById(DGResUtil.getResId("dgyx_home_close", "id")).setOnClickListener(this);
        mViewPager = findViewById(DGResUtil.getResId("home_tab_viewpager", "id"));
        mHomeTitleTv = findViewById(DGResUtil.getResId("dgyx_home_title", "id"));

        findViewById(DGResUtil.getResId("dgyx_tab_bottom_notice_ll", "id")).setOnClickListener(this);
        findViewById(DGResUtil.getResId("dgyx_tab_bottom_gift_ll", "id")).setOnClickListener(this);
        findViewById(DGResUtil.getResId("dgyx_tab_bottom_recommend_ll", "id")).setOnClickListener(this);
        findViewById(DGResUtil.getResId("dgyx_tab_bottom_mine_ll", "id")).setOnClickListener(this);


        mHomeTabNoticeIv = findViewById(DGResUtil.getResId("dgyx_tab_bottom_notice_iv", "id"));
        mHomeTabGiftIv = findViewById(DGResUtil.getResId("dgyx_tab_bottom_gift_iv", "id"));
        mHomeTabRecommendIv = findViewById(DGResUtil.getResId("dgyx_tab_bottom_recommend_iv", "id"));
        mHomeTabMineIv = findViewById(DGResUtil.getResId("dgyx_tab_bottom_mine_iv", "id"));

        mHomeTabNoticeTv = findViewById(DGResUtil.getResId("dgyx_tab_bottom_notice_tv", "id"));
        mHomeTabGiftTv = findViewById(DGResUtil.getResId("dgyx_tab_bottom_gift_tv", "id"));
        mHomeTabRecommendTv = findViewById(DGResUtil.getResId("dgyx_tab_bottom_recommend_tv", "id"));
        mHomeTabMineTv = findViewById(DGResUtil.getResId("dgyx_tab_bottom_mine_tv", "id"));
        mHomeTabPagerAdapter = new HomeTabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mHomeTabPagerAdapter);
        // The pager position and the bar highlight are set separately, because selectIndex only
        // repaints and never moves the pager.
        mViewPager.setCurrentItem(index);
        selectIndex(index);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Ids resolved at runtime are not compile-time constants, so they are matched with an if
        // chain rather than a switch.
        int id = v.getId();
        if (id == DGResUtil.getResId("dgyx_tab_bottom_notice_ll", "id")) {
            // The mapping is from button to pager position; for example, tapping the gift button
            // sets 2, so the title becomes "礼包" and the pager shows page 2.
            index = 1;
        } else if (id == DGResUtil.getResId("dgyx_tab_bottom_gift_ll", "id")) {
            index = 2;
        } else if (id == DGResUtil.getResId("dgyx_tab_bottom_recommend_ll", "id")) {
            index = 0;
        } else if (id == DGResUtil.getResId("dgyx_tab_bottom_mine_ll", "id")) {
            index = 3;
        } else if (id == DGResUtil.getResId("dgyx_home_back_iv", "id") || id == DGResUtil.getResId("dgyx_home_close", "id")) {
            // finish does not return, so execution continues below with the unchanged index and
            // re-selects the current tab while the activity closes.
            finish();
        }
        selectIndex(index);
        mViewPager.setCurrentItem(index);
        mHomeTabPagerAdapter.notifyDataSetChanged();
    }

    /**
     * In each case exactly one tab gets its _select drawable and the orange colour, the other
     * three get the plain drawable and the dark colour, and the title is set; any other index
     * leaves the views unchanged.
     */
    private void selectIndex(int index) {
        switch (index) {
            case 0:
                mHomeTitleTv.setText("推荐");
                mHomeTabNoticeIv.setImageResource(DGResUtil.getResId("dgyx_tab_notice", "drawable"));
                setTextColor(mHomeTabNoticeTv);
                mHomeTabGiftIv.setImageResource(DGResUtil.getResId("dgyx_tab_gift", "drawable"));
                setTextColor(mHomeTabGiftTv);
                mHomeTabRecommendIv.setImageResource(DGResUtil.getResId("dgyx_tab_recommend_select", "drawable"));
                setTextColorSelect(mHomeTabRecommendTv);
                mHomeTabMineIv.setImageResource(DGResUtil.getResId("dgyx_tab_mine", "drawable"));
                setTextColor(mHomeTabMineTv);
                break;
            case 1:
                mHomeTitleTv.setText("公告");
                mHomeTabNoticeIv.setImageResource(DGResUtil.getResId("dgyx_tab_notice_select", "drawable"));
                setTextColorSelect(mHomeTabNoticeTv);
                mHomeTabGiftIv.setImageResource(DGResUtil.getResId("dgyx_tab_gift", "drawable"));
                setTextColor(mHomeTabGiftTv);
                mHomeTabRecommendIv.setImageResource(DGResUtil.getResId("dgyx_tab_recommend", "drawable"));
                setTextColor(mHomeTabRecommendTv);
                mHomeTabMineIv.setImageResource(DGResUtil.getResId("dgyx_tab_mine", "drawable"));
                setTextColor(mHomeTabMineTv);
                break;
            case 2:
                mHomeTitleTv.setText("礼包");
                mHomeTabNoticeIv.setImageResource(DGResUtil.getResId("dgyx_tab_notice", "drawable"));
                setTextColor(mHomeTabNoticeTv);
                mHomeTabGiftIv.setImageResource(DGResUtil.getResId("dgyx_tab_gift_select", "drawable"));
                setTextColorSelect(mHomeTabGiftTv);
                mHomeTabRecommendIv.setImageResource(DGResUtil.getResId("dgyx_tab_recommend", "drawable"));
                setTextColor(mHomeTabRecommendTv);
                mHomeTabMineIv.setImageResource(DGResUtil.getResId("dgyx_tab_mine", "drawable"));
                setTextColor(mHomeTabMineTv);
                break;
            case 3:
                mHomeTitleTv.setText("我的");
                mHomeTabNoticeIv.setImageResource(DGResUtil.getResId("dgyx_tab_notice", "drawable"));
                setTextColor(mHomeTabNoticeTv);
                mHomeTabGiftIv.setImageResource(DGResUtil.getResId("dgyx_tab_gift", "drawable"));
                setTextColor(mHomeTabGiftTv);
                mHomeTabRecommendIv.setImageResource(DGResUtil.getResId("dgyx_tab_recommend", "drawable"));
                setTextColor(mHomeTabRecommendTv);
                mHomeTabMineIv.setImageResource(DGResUtil.getResId("dgyx_tab_mine_select", "drawable"));
                setTextColorSelect(mHomeTabMineTv);
                break;
            default:
                break;
        }
    }

    /**
     * The highlight colour for the selected tab's label, looked up by name.
     */
    private void setTextColorSelect(TextView tv) {
        tv.setTextColor(getResources().getColor(DGResUtil.getResId("dgyx_textColor_org", "color")));
    }

    /**
     * The normal colour for the labels of unselected tabs.
     */
    private void setTextColor(TextView tv) {
        tv.setTextColor(getResources().getColor(DGResUtil.getResId("dgyx_textColor_dark", "color")));
    }
}
