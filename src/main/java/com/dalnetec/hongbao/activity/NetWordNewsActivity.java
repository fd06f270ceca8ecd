/*
 * Shows a paged list of system messages with pull-to-refresh and load-more. The page field tracks
 * the last page asked for: initData and onRefresh request page 1, onLoadMore bumps it first, and a
 * failed request rolls it back. On a "1" response, page 1 replaces the contents of msgs while
 * later pages append to it, then the empty-state view and the list swap visibility by whether msgs
 * is empty. Codes "10000" and "2" take the update and re-login paths instead, leaving the list
 * untouched.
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
import com.dalnetec.hongbao.bean.MsgInfos;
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

public class NetWordNewsActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rec)
    XRecyclerView rec;
    @BindView(R.id.empytLine)
    LinearLayout empytLine;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * 1-based; only the refresh and load-more callbacks and the error rollback change it.
     */
    private int page = 1;
    private CommonAdapter<MsgInfos.MsgInfo> commonAdapter;
    private MsgInfos msginfos;
    /**
     * The adapter is built over this instance, and the code only clears and appends to it, never
     * reassigns it, so notifyDataSetChanged is enough to redraw.
     */
    private List<MsgInfos.MsgInfo> msgs =new ArrayList<>();

    @Override
    protected int getResourceId() {
        return R.layout.net_word_news;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        netWordNews(page);
    }

    @Override
    protected void initView() {
        super.initView();
        // Hidden until the first response shows whether there is anything to list.
        empytLine.setVisibility(View.GONE);
        rec.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        commonAdapter = new CommonAdapter<MsgInfos.MsgInfo>(getApplicationContext(), R.layout.item_netmsg,msgs) {
            @Override
            protected void convert(ViewHolder holder, MsgInfos.MsgInfo msgInfo, int position) {
                // add_time is passed as-is to DateUtils.longToDate for display.
                holder.setText(R.id.tv_time, DateUtils.longToDate(msgInfo.getAdd_time()));
                holder.setText(R.id.tv_title, msgInfo.getTitle());
                holder.setText(R.id.tv_content, msgInfo.getContent());
            }
        };
        rec.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
        rec.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                netWordNews(page);
            }

            @Override
            public void onLoadMore() {
                // page advances before the request is sent, and goes back if it fails.
                page += 1;
                netWordNews(page);
            }
        });
    }

    /**
     * The final parameter shadows the field, so the callbacks below see the page this request was
     * for, even if the field moves on before the response arrives.
     */
    private void netWordNews(final int page) {
        // Only a first-page load, from start-up or refresh, shows the progress dialog; load-more
        // shows none.
        if(page==1){
            showDialog("");
        }
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.SysMsgList)
                .tag(this)
                .params("vsn_code", "" + BaseActivity.getLocalVersion(MyApp.context))
                .params("token", MyApp.ToKen)
                .params("page", page)
                .params("pagesize", BaseUtil.PAGESIZE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if ("10000".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            UpdateUtil.init(NetWordNewsActivity.this);
                        } else {
                            // On these two codes the dialog and the list's loading indicators are
                            // not stopped.
                            if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                ActivityUtils.getActivityManager().finishAllActivity();
                            } else {
                                stopDialog();
                                rec.loadMoreComplete();
                                rec.refreshComplete();
                                // Any code other than "1" skips the data but still runs the empty
                                // check, so if msgs was already empty the empty view appears.
                                if ("1".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                    msginfos = JSON.parseObject(response.body(), MsgInfos.class);
                                    try {
                                        // Clearing only here, after a successful page-1 response,
                                        // keeps the old items on screen if a refresh fails.
                                        if (page == 1) {
                                            msgs.clear();
                                        }
                                        // A null data array adds nothing; on page 1 the list stays
                                        // cleared and the empty view appears.
                                        if(msginfos.getData()!=null){
                                            msgs.addAll(msginfos.getData());
                                        }
                                    } catch (Exception e) {
                                        L.e("Exception", e.getMessage());
                                    }
                                }
                                if (msgs.size() == 0) {
                                    empytLine.setVisibility(View.VISIBLE);
                                    rec.setVisibility(View.GONE);
                                } else {
                                    empytLine.setVisibility(View.GONE);
                                    rec.setVisibility(View.VISIBLE);
                                }
                                commonAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        stopDialog();
                        rec.loadMoreComplete();
                        rec.refreshComplete();
                        // The failed page is asked for again on the next load-more.
                        if (page > 1) {
                            // Writes through to the field because the parameter shadows it.
                            // Example: the field is at 3, load-more makes it 4, this request
                            // fails, the field returns to 3, and the next load-more sends page 4
                            // again.
                            NetWordNewsActivity.this.page = page - 1;
                        }
                    }
                });
    }
}
