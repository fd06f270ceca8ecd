/*
 * Base fragment that inflates and binds the subclass layout in onCreateView, then runs initView,
 * initData and initListener in that order in onViewCreated. rootView shows whether a view exists.
 * While it is set, setUserVisibleHint forwards each visibility change to onFragmentVisibleChange.
 * onViewCreated also sends true once if the page is already visible, so a page shown before its
 * view existed is not missed.
 */
package com.dalnetec.hongbao.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 所有页面碎片的基类：onCreateView 加载布局并绑定控件，视图建好后 initView → initData → initListener。
 * onFragmentVisibleChange 在 ViewPager 显示/隐藏该页时回调（懒加载用），已可见的页在视图建好时回调一次。
 */
public abstract class BaseFragment2 extends Fragment {
    private View rootView;

    public abstract int getLayoutResID();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResID(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initView(view);
        initData();
        initListener();
        if (getUserVisibleHint()) {
            onFragmentVisibleChange(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView != null) {
            onFragmentVisibleChange(isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing it stops visibility callbacks from reaching a fragment whose view is gone.
        rootView = null;
    }

    public void initView(View view) {
    }

    public void initData() {
    }

    public void initListener() {
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
