/*
 * Shows a paged list of packets the user sent, under a header with a bonus amount and a user
 * count. All loading goes through netWorkSendBag: page 1 when the fragment becomes visible or is
 * pulled to refresh, the next page on load-more. The shared page field tracks the last page asked
 * for, and failed steps it back. A page 1 reply rewrites the header and clears datas before
 * appending, while later pages only append. The callback uses rvDeliver, the header views and
 * commonAdapter, which initView sets, so a reply arriving before initView would find them null.
 */
package com.dalnetec.hongbao.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.activity.LoginActivity;
import com.dalnetec.hongbao.activity.RegBagMsgActivity;
import com.dalnetec.hongbao.bean.SendBagHisBean;
import com.dalnetec.hongbao.res.BaseUtil;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.ActivityUtils;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.BaseFragment2;
import com.dalnetec.hongbao.utils.JSONUtils;
import com.dalnetec.hongbao.utils.L;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.PicassoRoundTransform;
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

public class MyDelicerBagFragment extends BaseFragment2 {
    private View header;
    TextView howRegBag;
    TextView howRegBagMoney;
    XRecyclerView rvDeliver;

    /**
     * Holds the latest parsed reply. convert reads its user for every row, so after a later page
     * arrives, all rows are drawn with that page's user.
     */
    SendBagHisBean sendBagHisBean;
    CommonAdapter<SendBagHisBean.MysendBean> commonAdapter;

    /**
     * Passed to commonAdapter in initView; rows are changed here and then notifyDataSetChanged is
     * called.
     */
    private List<SendBagHisBean.MysendBean> datas = new ArrayList<>();
    /**
     * The 1-based page last requested. It is reset to 1 on refresh or on becoming visible, raised
     * on load-more and lowered by failed.
     */
    private int page = 1;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_deliver_bag;
    }


    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // Starts again at page 1, which clears the list and rewrites the header.
            page = 1;
            netWorkSendBag(page);
        }

    }

    /**
     * Posts the version code, the saved token, the page and BaseUtil.PAGESIZE to the send-history
     * URL, tagged with this fragment. The page parameter is final, so the callback uses the page
     * this request asked for, not the field, which may have moved on by the time the reply comes.
     */
    private void netWorkSendBag(final int page) {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.SendBag)
                .tag(this)
                .params("vsn_code", "" + BaseActivity.getLocalVersion(MyApp.context))
                .params("token", String.valueOf(PreferenceUtils.getPrefString(getActivity(), "token", "")))
                .params("page", page)
                .params("pagesize", BaseUtil.PAGESIZE)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                L.e("ReceiveBag2", response.body());
                // Code 10000 goes to UpdateUtil.init, and code 2 empties the saved token, starts
                // login and finishes every activity tracked by ActivityUtils. Neither branch ends
                // the refresh or load-more spinner or steps the page back.
                if ("10000".equals(JSONUtils.getString(response.body(), "code", ""))) {
                    UpdateUtil.init(getActivity());
                } else if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                    PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    ActivityUtils.getActivityManager().finishAllActivity();
                } else {
                    // Runs for code 1 and for any other code, so whichever spinner is active stops
                    // before rows change or an error shows.
                    rvDeliver.loadMoreComplete();
                    rvDeliver.refreshComplete();
                    // Any code other than 1 at this point is an error: its msg is shown and the
                    // page is stepped back.
                    if (!"1".equals(JSONUtils.getString(response.body(), "code", ""))) {
                        T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                        failed(page);
                    } else {
                        // Only code 1 parses the whole body and keeps it in sendBagHisBean, which
                        // convert then reads for each row.
                        sendBagHisBean = JSON.parseObject(response.body(), SendBagHisBean.class);
                        // Only the first page resets: the header is set from bonus_amount and
                        // user_num and old rows are cleared. For example, a refresh after three
                        // pages drops those rows before page 1 is added again. Concatenating with
                        // "" shows a null value as the text null.
                        if (page == 1) {
                            howRegBagMoney.setText("" + sendBagHisBean.getBonus_amount());
                            howRegBag.setText("" + sendBagHisBean.getUser_num());
                            datas.clear();
                        }
                        // A null data list adds nothing, but the adapter is still notified so that
                        // a cleared page 1 shows empty.
                        if (sendBagHisBean.getData() != null) {
                            datas.addAll(sendBagHisBean.getData());
                        }
                        commonAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                rvDeliver.loadMoreComplete();
                rvDeliver.refreshComplete();
                // Network and parse errors take the same step-back as a server error code.
                failed(page);
            }
        });


    }

    /**
     * The failed page is asked for again on the next load-more.
     */
    private void failed(int page) {
        // Page 1 is left as it is. For example, failing page 3 sets page to 2, so the next
        // load-more raises it back to 3.
        if (page > 1) {
            this.page = page - 1;
        }
    }

    @Override
    public void initView(View view) {
        rvDeliver = (XRecyclerView) view.findViewById(R.id.rv_deliver);
        rvDeliver.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Inflated with no parent, so the layout params on the header XML's root are not applied.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.header_mydelicer, null);
        // Must follow inflation, because it looks up the two TextViews inside header.
        initHeader();
        rvDeliver.addHeaderView(header);

        commonAdapter = new CommonAdapter<SendBagHisBean.MysendBean>(getContext(), R.layout.item_received_how_red, datas) {
            @Override
            protected void convert(ViewHolder holder, final SendBagHisBean.MysendBean mysendBean, int position) {
                // The branch depends on the reply's user, not the row's. With a user, each row
                // shows that user's name and head with the row's first picture and title. Without
                // one, the picture is hidden and the content reads 获得, then the title, then 红包股数.
                if (sendBagHisBean.getUser() != null) {
                    holder.setText(R.id.tv_name, String.valueOf(sendBagHisBean.getUser().getUsername()));
                    Picasso.with(MyApp.getInstance()).load(sendBagHisBean.getUser().getPortrait())
                            .placeholder(R.drawable.user)
                            .transform(new PicassoRoundTransform())
                            .into((ImageView) holder.getView(R.id.iv_head));
                    holder.setVisible(R.id.iv_img, true);
                    String pics = mysendBean.getPics();
                    if (!TextUtils.isEmpty(pics)) {
                        // Only the first comma-separated entry is loaded; for example,
                        // "a.jpg,b.jpg" shows a.jpg. This local datas hides the field of the same
                        // name.
                        String[] datas = pics.split(",");
                        Picasso.with(MyApp.getInstance()).load(datas[0])
                                .placeholder(R.drawable.default_ads)
                                .transform(new PicassoRoundTransform())
                                .into((ImageView) holder.getView(R.id.iv_img));
                    } else {
                        // Reset to the default so a recycled row does not keep an earlier row's
                        // picture.
                        holder.setImageResource(R.id.iv_img, R.drawable.default_ads);
                    }

                    holder.setText(R.id.content, String.valueOf(mysendBean.getTitle()));

                } else {
                    holder.setVisible(R.id.iv_img, false);
                    holder.setText(R.id.tv_name, "");
                    holder.setImageResource(R.id.iv_head, R.drawable.user_head);
                    holder.setText(R.id.content, "获得" + mysendBean.getTitle() + "红包股数");


                }

                // Opens RegBagMsgActivity with an empty packet_id and the row's packet_order_id as
                // packetOrderId.
                holder.setOnClickListener(R.id.item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), RegBagMsgActivity.class)
                                .putExtra("packet_id", "")
                                .putExtra("packetOrderId", mysendBean.getPacket_order_id()));
                    }
                });


            }
        };
        rvDeliver.setAdapter(commonAdapter);

        rvDeliver.setLoadingListener(new XRecyclerView.LoadingListener() {


            @Override
            public void onRefresh() {
                // Pull-to-refresh takes the same path as becoming visible.
                page = 1;
                netWorkSendBag(page);
            }

            @Override
            public void onLoadMore() {
                // The field is advanced before the request, and failed undoes this step if the
                // page does not load.
                page++;
                netWorkSendBag(page);
            }
        });


    }

    private void initHeader() {
        howRegBag = (TextView) header.findViewById(R.id.how_reg_bag);
        howRegBagMoney = (TextView) header.findViewById(R.id.how_reg_bag_money);
    }


}
