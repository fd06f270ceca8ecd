/*
 * Hosts the two send-red-packet pages in a ViewPager: SendRedBagFragment at position 0 and
 * SendRedBagCountryFragment at position 1. Tapping tv_title or tv_title1 switches pages, and each
 * page change recolours the two titles through setState. The history button opens
 * MyRedBagActivity. A static instance is set in initView and cleared in onDestroy, and activity
 * results are passed on to the page on screen.
 */
package com.dalnetec.hongbao.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.adapter.MainAdapter;
import com.dalnetec.hongbao.fragment.SendRedBagCountryFragment;
import com.dalnetec.hongbao.fragment.SendRedBagFragment;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.view.ZDYViewPager;

import java.util.ArrayList;
import java.util.List;

public class SendRedBagActivityIndex extends BaseActivity {
    /**
     * Position 0 makes tvTitle white and dims tvTitle1, so tvTitle labels the first page; any
     * other position does the reverse.
     */
    private void setState(int position) {
        if (position == 0) {
            tvTitle1.setTextColor(getResources().getColor(R.color.half_transparent1));
            tvTitle.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvTitle1.setTextColor(getResources().getColor(R.color.white));
            tvTitle.setTextColor(getResources().getColor(R.color.half_transparent1));
        }
    }


    private FragmentManager manager;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_send_history)
    TextView tvSendHistory;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @BindView(R.id.zd_viewpager)
    ZDYViewPager zdViewpager;

    /**
     * Lets other code reach this activity while it exists; it is null before initView and after
     * onDestroy, so users must check it.
     */
    public static FragmentActivity instance = null;
    private static final int CAMAER_REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 10001;
    private static final int CAMAER_REQUEST_STORAGE_WRITE_ACCESS_PERMISSION1 = 10002;

    @Override
    protected int getResourceId() {
        return R.layout.activity_send_redpacket_index;
    }

    @Override
    protected void initView() {
        super.initView();
        instance = this;
        //初始化fragment
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SendRedBagFragment());
        fragments.add(new SendRedBagCountryFragment());

        manager = getSupportFragmentManager();
        MainAdapter mainAdapter = new MainAdapter(manager, fragments);
        zdViewpager.setAdapter(mainAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so each keeps its input
        // while the user switches tabs.
        zdViewpager.setOffscreenPageLimit(2);
        zdViewpager.setCurrentItem(0);
        // Registered after setCurrentItem(0), so the starting title colours come from the layout
        // rather than from setState.
        zdViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                resetState();
                setState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void resetState() {

    }


    @Override
    protected void initListener() {
        super.initListener();

    }

    @OnClick({R.id.iv_back, R.id.tv_title, R.id.tv_title1, R.id.tv_send_history})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title:
                // Recolouring happens through onPageSelected, which fires only when the page
                // actually changes.
                zdViewpager.setCurrentItem(0);
                break;
            case R.id.tv_title1:
                zdViewpager.setCurrentItem(1);
                break;
            case R.id.tv_send_history:
                startActivity(new Intent(MyApp.getInstance(), MyRedBagActivity.class));
                break;
        }
    }


    // The pages open the picture picker (request 100) from this activity: its answer goes on to the page on screen.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((MainAdapter) zdViewpager.getAdapter()).getItem(zdViewpager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not keep a destroyed activity.
        instance =null;
    }
}
