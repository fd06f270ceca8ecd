/*
 * Shows the user's share-earnings history as a paged list with a total at the top. initView
 * creates the adapter over datas and a listener where refresh resets page to 1 and load-more
 * increments it. Each request sends page and BaseUtil.PAGESIZE with the version code and token. A
 * code 1 reply appends its records to datas. On page 1 it first updates the total and clears the
 * old rows. Code 2 clears the token and opens login, and code 10000 runs UpdateUtil.
 */
package com.dalnetec.hongbao.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.bean.HarvestHisBean;
import com.dalnetec.hongbao.res.BaseUtil;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.ActivityUtils;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.DateUtils;
import com.dalnetec.hongbao.utils.JSONUtils;
import com.dalnetec.hongbao.utils.L;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.dalnetec.hongbao.utils.UpdateUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyHarvestActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @BindView(R.id.all_salary)
    TextView allSalary;
    @BindView(R.id.rv_harvest_his)
    XRecyclerView rvHarvestHis;
    CommonAdapter<HarvestHisBean.MyshareBean> commonAdapter;
    HarvestHisBean harvestHisBean;
    /**
     * This is the backing list shared with commonAdapter. Replies change it in place and then
     * notify the adapter.
     */
    private List<HarvestHisBean.MyshareBean> datas = new ArrayList<>();
    /**
     * Current page number: onRefresh sets it to 1, onLoadMore raises it before requesting, and
     * onError steps it back on a failed page above 1.
     */
    private int page = 1;
    /**
     * Holds the total as text, replaced only by a page-1 reply.
     */
    private String allnum="0";
    @Override
    protected int getResourceId() {
        return R.layout.activity_my_harvest;
    }

    @Override
    protected void initData() {
        super.initData();
        netWorkMyHarvest(page);
    }

    @OnClick({R.id.iv_back, R.id.all_salary})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.all_salary:
                break;
            default:
                break;
        }
    }
    /**
     * 我的分享收益记录数据
     */
    private void netWorkMyHarvest(final int page) {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.MyHarvest)
                .tag(this)
                .params("vsn_code", "" + getLocalVersion(MyApp.context))
                .params("token", MyApp.ToKen)
                .params("page", page)
                .params("pagesize", BaseUtil.PAGESIZE)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                    PreferenceUtils.setPrefString(MyApp.getInstance(),"token","");
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    ActivityUtils.getActivityManager().finishAllActivity();
                } else if("10000".equals(JSONUtils.getString(response.body(), "code", ""))){
                    UpdateUtil.init(MyHarvestActivity.this);
                } else {
                    // Stops both XRecyclerView spinners for every reply other than codes 2 and
                    // 10000, whether or not it carries records.
                    rvHarvestHis.loadMoreComplete();
                    rvHarvestHis.refreshComplete();

                    if ("1".equals(JSONUtils.getString(response.body(), "code", ""))) {
                        harvestHisBean = JSON.parseObject(response.body(), HarvestHisBean.class);
                        try {
                            // Page 1 starts a new list, so the total is set and old rows are
                            // dropped before appending.
                            if (page == 1) {
                                allnum = harvestHisBean.getAmount()+"";
                                // Only an empty amount string is replaced by 0.00.
                                if (allnum.isEmpty()){
                                    allnum = "0.00";
                                }
                                allSalary.setText("¥" + allnum);
                                datas.clear();
                            }

                            // A null data list leaves datas as it was, so such a page adds no
                            // rows.
                            if (harvestHisBean.getData() != null) {
                                datas.addAll(harvestHisBean.getData());
                            }
                            commonAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            L.e("Exception", e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                rvHarvestHis.loadMoreComplete();
                rvHarvestHis.refreshComplete();
                // The failed page is asked for again on the next load-more.
                if (page > 1) {
                    // This sets the outer field: a failed load-more of page 3 leaves page at 2, so
                    // the next load-more asks for 3. A failure on page 1 leaves page at 1.
                    MyHarvestActivity.this.page = page - 1;
                }
            }
        });
    }
    @Override
    protected void initView() {
        super.initView();
        rvHarvestHis.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Each row shows the record's add_time through DateUtils.longToDate and its money followed
        // by 元.
        commonAdapter = new CommonAdapter<HarvestHisBean.MyshareBean>(getApplicationContext(), R.layout.item_leave_word, datas) {
            @Override
            protected void convert(ViewHolder holder, HarvestHisBean.MyshareBean myshareBean, int position) {
                holder.setText(R.id.date_time,DateUtils.longToDate(myshareBean.getAdd_time()));
                holder.setText(R.id.leave_msg,myshareBean.getMoney()+"元");
            }
        };
        rvHarvestHis.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
        rvHarvestHis.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                netWorkMyHarvest(page);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; onError takes it back down if the request fails.
                page++;
                netWorkMyHarvest(page);
            }
        });
    }
}
