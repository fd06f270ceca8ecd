/*
 * Lists the user's withdrawal records in a pull-to-refresh, load-more list, fetched from the
 * server one page at a time. The shared field page holds the last requested page: refresh resets
 * it to 1, load-more raises it, and a failed request steps it back so the same page is asked for
 * again. Each page that comes back with code "1" is parsed and appended to datas, which the
 * adapter draws directly; page 1 replaces the list instead of adding to it. Other response codes
 * hand off to the update check, force a fresh login, or show the server's message.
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
import com.dalnetec.hongbao.bean.wxpay.WithDrawHisBean;
import com.dalnetec.hongbao.res.BaseUtil;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.DateUtils;
import com.dalnetec.hongbao.utils.JSONUtils;
import com.dalnetec.hongbao.utils.L;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.dalnetec.hongbao.utils.T;
import com.dalnetec.hongbao.utils.UpdateUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 */

public class WithDrawHisActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @BindView(R.id.rv_with_draw)
    XRecyclerView rvWithDraw;

    /**
     * Backing list shared by reference with commonAdapter; it is changed only in the success
     * callback, and each change is followed by notifyDataSetChanged.
     */
    private List<WithDrawHisBean.MywithdrawBean> datas=new ArrayList<>();

    CommonAdapter<WithDrawHisBean.MywithdrawBean> commonAdapter;
    WithDrawHisBean withDrawHisBean;

    /**
     * Page number of the latest request, starting at 1 so the first load fills an empty list.
     */
    private int page=1;

    @Override
    protected int getResourceId() {
        return R.layout.with_draw_his_activity;
    }



    @Override
    protected void initData() {
        super.initData();
        // Loads the first page on startup; the same request serves refresh and load-more, which
        // differ only in the page they pass.
        netWordWithDrawHis(page);
    }
    @Override
    protected void initView() {
        super.initView();
        rvWithDraw.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Each row shows the record's time converted by DateUtils.longToDate, the amount after a
        // yuan sign, a status label and the cash serial number.
        commonAdapter=new CommonAdapter<WithDrawHisBean.MywithdrawBean>(this,R.layout.item_with_draw_his,datas) {
            @Override
            protected void convert(ViewHolder holder, WithDrawHisBean.MywithdrawBean mywithdrawBean, int position) {
                holder.setText(R.id.tv_data, DateUtils.longToDate(mywithdrawBean.getAdd_time()));
                holder.setText(R.id.tv_money,"¥"+mywithdrawBean.getMoney());

                // Status "0", "1" and "2" map to pending review, withdrawal succeeded and
                // withdrawal failed; any other value, null included, shows the unknown-status
                // label.
                holder.setText(R.id.tv_state,
                "0".equals(mywithdrawBean.getStatus())?"待审核":
                        "1".equals(mywithdrawBean.getStatus())?"提现成功":
                                "2".equals(mywithdrawBean.getStatus())?"提现失败":
                "未知状态"
                );
                holder.setText(R.id.tv_code,mywithdrawBean.getCash_sn());
            }
        };

        rvWithDraw.setAdapter(commonAdapter);

        rvWithDraw.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1, so the success handler clears the old rows
                // before adding the new ones.
                page=1;
                netWordWithDrawHis(page);
            }

            @Override
            public void onLoadMore() {
                // Example: after pages 1 and 2 have loaded, this asks for page 3; if that request
                // fails, onError puts the field back to 2.
                page++;
                netWordWithDrawHis(page);
            }
        });

    }


    /**
     * The page parameter shadows the field, so the callbacks see the page this request was made
     * for even if the field changes in the meantime.
     */
    private void netWordWithDrawHis(final int page) {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.MyTXHis)
                .tag(this)
                .params("vsn_code",""+BaseActivity.getLocalVersion(MyApp.context))
                .params("token",MyApp.ToKen)
                .params("pagesize", BaseUtil.PAGESIZE)
                .params("page",page+"")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            L.e("提现记录",response.body());
                            // Both spinners are stopped on every response, since the request may
                            // have come from either a refresh or a load-more.
                            rvWithDraw.loadMoreComplete();
                            rvWithDraw.refreshComplete();
                            // A missing code field reads as an empty string and falls through to
                            // the last branch, which toasts the msg field.
                            if("10000".equals(JSONUtils.getString(response.body(), "code", ""))){
                                UpdateUtil.init(WithDrawHisActivity.this);
                            }else if ("2".equals(JSONUtils. getString(response.body(), "code", ""))) {
                                // Code "2" clears the stored token, opens the login screen and
                                // closes this list.
                                PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                finish();
                            } else if ("1".equals(JSONUtils.getString(response.body(), "code", ""))) {

                                withDrawHisBean= JSON.parseObject(response.body(),WithDrawHisBean.class);
                                // Rows are cleared only for page 1 with a code-"1" response, so a
                                // failed refresh keeps the previous rows on screen.
                                if(page==1){
                                    datas.clear();
                                    
                                }
                                // A null data list leaves datas unchanged.
                                if(withDrawHisBean.getData()!=null) {
                                    datas.addAll(withDrawHisBean.getData());
                                }
                                commonAdapter.notifyDataSetChanged();
                            } else {
                                T.showShort(getApplicationContext(), JSONUtils.getString(response.body(), "msg", ""));
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            rvWithDraw.loadMoreComplete();
                            rvWithDraw.refreshComplete();
                            // The failed page is asked for again on the next load-more.
                            if (page > 1) {
                                // Writes the field, not the parameter; page 1 is never stepped
                                // back, so the counter cannot drop below 1.
                                WithDrawHisActivity.this.page = page - 1;
                            }
                        }
                    });
    }


    @OnClick({R.id.iv_back, R.id.tv_title})
    public void onViewClicked(View view) {
        // Only the back arrow has an action; a click on the title matches no case and does
        // nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
