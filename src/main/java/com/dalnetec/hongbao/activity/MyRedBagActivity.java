/*
 * Hosts two pages in a ViewPager, the received list at index 0 and the sent list at index 1, with
 * two text tabs above them. Tapping a tab moves the pager, and each page change, from a tap or a
 * swipe, passes through onPageSelected, which first greys both tabs and then highlights the one at
 * the new index.
 */
package com.dalnetec.hongbao.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.adapter.MainAdapter;
import com.dalnetec.hongbao.fragment.MyDelicerBagFragment;
import com.dalnetec.hongbao.fragment.MyReceiverBagFragment;
import com.dalnetec.hongbao.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyRedBagActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_receiver)
    TextView tvReceiver;
    @BindView(R.id.tv_deliver)
    TextView tvDeliver;
    @BindView(R.id.v4_viewpager)
    ViewPager v4Viewpager;

    private FragmentManager manager;

    @Override
    protected int getResourceId() {
        return R.layout.activity_my_red_bag;
    }

    @Override
    protected void initView() {
        super.initView();
        // Greying both tabs first means initViewPager only has to highlight the receiver tab,
        // which matches the pager's starting index 0.
        resetState();
        initViewPager();
    }

    @OnClick({R.id.iv_back, R.id.tv_receiver, R.id.tv_deliver})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_receiver:
                v4Viewpager.setCurrentItem(0);
                break;
            case R.id.tv_deliver:
                v4Viewpager.setCurrentItem(1);
                break;
        }
    }

    private void initViewPager() {
        tvReceiver.setTextColor(ContextCompat.getColor(this, R.color.text_ju_h));
        List<Fragment> list = new ArrayList<>();
        // Order matters: indexes 0 and 1 here must match the setCurrentItem calls in onViewClicked
        // and the checks in setState.
        list.add(new MyReceiverBagFragment());
        list.add(new MyDelicerBagFragment());
        manager = getSupportFragmentManager();
        MainAdapter mainAdapter = new MainAdapter(manager, list);
        v4Viewpager.setAdapter(mainAdapter);
        v4Viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resetting before setting keeps exactly one tab highlighted; without it the
                // previously selected tab would keep the highlight color.
                resetState();
                setState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void setState(int position) {
        // Positions other than 0 and 1 change nothing, which holds while the adapter has two
        // fragments.
        if (position == 0) {
            tvReceiver.setTextColor(ContextCompat.getColor(this, R.color.text_ju_h));
        } else if (position == 1) {
            tvDeliver.setTextColor(ContextCompat.getColor(this, R.color.text_ju_h));
        }
    }

    private void resetState() {
        tvReceiver.setTextColor(ContextCompat.getColor(this, R.color.text_black));
        tvDeliver.setTextColor(ContextCompat.getColor(this, R.color.text_black));
    }
}
