/*
 * Lists the users who received one packet order, each row showing the amount with the 元 suffix,
 * the name and a round avatar, with the total count in the title. The order id comes from the
 * launching intent's "packetOrderId" extra and goes with every page request. Paging works like the
 * message list: refresh asks for page 1, load-more increments page first, and a failed request
 * moves it back. A "1" response for page 1 replaces packetUsers and sets the title; later pages
 * append.
 */
package com.dalnetec.hongbao.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.bean.PacketUserInfo;
import com.dalnetec.hongbao.bean.ReceiverListInfo;
import com.dalnetec.hongbao.res.BaseUtil;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.ActivityUtils;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.CircleImageTransformation;
import com.dalnetec.hongbao.utils.JSONUtils;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.dalnetec.hongbao.utils.T;
import com.dalnetec.hongbao.utils.UpdateUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReceiveListActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.xrc)
    XRecyclerView xrc;
    private CommonAdapter<PacketUserInfo> commonAdapter;
    private String packetOrderId;
    private int page = 1;
    /**
     * Shared with the adapter by reference; it is only cleared and appended to, and the adapter is
     * notified after each change.
     */
    private List<PacketUserInfo> packetUsers = new ArrayList<>();

    @Override
    protected int getResourceId() {
        return R.layout.activity_receoicelist;
    }

    @Override
    protected void initView() {
        super.initView();
        // Read before getList, which sends it as packet_order_id; a missing extra leaves it null.
        packetOrderId = getIntent().getStringExtra("packetOrderId");
        // The first request goes out before the adapter is created below; the success callback
        // uses commonAdapter, so it relies on the response being delivered after initView returns.
        getList(page);
        xrc.setLayoutManager(new LinearLayoutManager(this));
        xrc.setLoadingMoreEnabled(true);
        commonAdapter = new CommonAdapter<PacketUserInfo>(this, R.layout.item_receiverinfo, packetUsers) {
            @Override
            protected void convert(ViewHolder holder, PacketUserInfo info, int position) {
                holder.setText(R.id.content, info.getMoney() + "元");
                holder.setText(R.id.tv_name, info.getUsername());
                // Rows without a portrait URL get the default drawable directly; rows with one
                // show it as a placeholder until Picasso's circle-cropped image loads.
                if (!TextUtils.isEmpty(info.getPortrait())) {
                    Picasso.with(MyApp.getInstance()).load(info.getPortrait()).placeholder(R.drawable.user).transform(new CircleImageTransformation()).into((ImageView) holder.getView(R.id.iv_head));
                } else {
                    holder.setImageResource(R.id.iv_head, R.drawable.user);
                }
            }
        };
        xrc.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
        xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList(page);
            }

            @Override
            public void onLoadMore() {
                page += 1;
                // page advances before the response arrives, and goes back if the request fails.
                getList(page);
            }
        });
    }

    /**
     * The final parameter shadows the page field; the callbacks use it to know which page this
     * response belongs to.
     */
    private void getList(final int page) {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.ReceiverList)
                .tag(this)
                .params("vsn_code", "" + BaseActivity.getLocalVersion(MyApp.context))
                .params("token", MyApp.ToKen)
                .params("packet_order_id", packetOrderId)
                .params("page", page)
                .params("pagesize", BaseUtil.PAGESIZE)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Concatenating with "" turns a null message into the text "null" rather
                        // than passing null.
                        T.showShort(MyApp.getInstance(), response.message() + "");
                        xrc.loadMoreComplete();
                        xrc.refreshComplete();
                        // The failed page is asked for again on the next load-more.
                        if (page > 1) {
                            // Example: page is 2, load-more makes it 3, this request fails, and
                            // page goes back to 2, so the next load-more sends 3 again. A failed
                            // page 1 leaves the field at 1.
                            ReceiveListActivity.this.page = page - 1;
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if ("10000".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            UpdateUtil.init(ReceiveListActivity.this);
                        } else {
                            if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                ActivityUtils.getActivityManager().finishAllActivity();
                            } else {
                                if ("1".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                    ReceiverListInfo msg = JSON.parseObject(response.body(), ReceiverListInfo.class);
                                    // The count in the title comes only from the first page's
                                    // response, so later pages never change it.
                                    if (page == 1) {
                                        packetUsers.clear();
                                        tv_title.setText(msg.getCount() + "人领取");
                                    }
                                    packetUsers.addAll(msg.getData());
                                    commonAdapter.notifyDataSetChanged();
                                } else {
                                    // Any other code shows the server's "msg" text and leaves the
                                    // list as it was.
                                    T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", "") + "");
                                }
                                // Runs for code "1" and for other codes, but not for "10000" or
                                // "2", which take their own branches and never reach it.
                                xrc.loadMoreComplete();
                                xrc.refreshComplete();
                            }
                        }
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
