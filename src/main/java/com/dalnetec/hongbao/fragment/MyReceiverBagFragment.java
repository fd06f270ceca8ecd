/*
 * Shows a paged list of packets the user received, under a header with a bonus amount and a wallet
 * amount, all loaded through netWorkReceiveBag. Becoming visible or pull-to-refresh asks for page
 * 1, load-more asks for the next page, and failed steps the shared page field back when a request
 * does not succeed. A code 1 reply is parsed into ReceiveBagHisBean: page 1 rewrites the header
 * and clears datas, and each page's rows are appended. Each row is drawn by packet type: u rows
 * show the sender, a picture and a title, while s and other types show a share count.
 */
package com.dalnetec.hongbao.fragment;

import android.content.Intent;
import android.graphics.Color;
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
import com.dalnetec.hongbao.bean.ReceiveBagHisBean;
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

public class MyReceiverBagFragment extends BaseFragment2 {

    private View header;
    TextView howRegBag;
    TextView howRegBagMoney;
    XRecyclerView rvReceiver;
    /**
     * Holds the latest parsed reply. Only a page 1 reply feeds the header, and rows are drawn from
     * datas.
     */
    ReceiveBagHisBean receiveBagHisBean;
    CommonAdapter<ReceiveBagHisBean.MyreceiveBean> commonAdapter;
    /**
     * The 1-based page last requested, shared by the loading listener, the visibility hook and
     * failed.
     */
    private int page = 1;
    /**
     * Handed to commonAdapter in initView and changed only in the success callback, before
     * notifyDataSetChanged.
     */
    List<ReceiveBagHisBean.MyreceiveBean> datas = new ArrayList<>();

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_receiver_bag;
    }


    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {

            // Starts again at page 1, which clears the list, so rows loaded before are not added twice.
            page = 1;
            netWorkReceiveBag(page);
        }

    }

    /**
     * Sends the version code, the saved token, the page and BaseUtil.PAGESIZE to the
     * receive-history URL, tagged with this fragment. page is final and read by the callback, so
     * each reply is matched with the page it asked for even if the field has since changed.
     */
    private void netWorkReceiveBag(final int page) {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.ReceiveBag)
                .tag(this)
                .params("vsn_code", "" + BaseActivity.getLocalVersion(MyApp.context))
                .params("token", String.valueOf(PreferenceUtils.getPrefString(getActivity(), "token", "")))
                .params("page", page)
                .params("pagesize", BaseUtil.PAGESIZE)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                L.e("ReceiveBag", response.body());


                // Code 2 empties the saved token, opens login and finishes all tracked activities,
                // and code 10000 hands over to UpdateUtil. Neither branch stops the refresh or
                // load-more spinner.
                if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                    PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    ActivityUtils.getActivityManager().finishAllActivity();
                } else if ("10000".equals(JSONUtils.getString(response.body(), "code", ""))) {
                    UpdateUtil.init(getActivity());
                } else {
                    // Reached for code 1 and for any other code, so both spinners stop before rows
                    // change or an error shows.
                    rvReceiver.loadMoreComplete();
                    rvReceiver.refreshComplete();
                    if ("1".equals(JSONUtils.getString(response.body(), "code", ""))) {
                        receiveBagHisBean = JSON.parseObject(response.body(), ReceiveBagHisBean.class);
                        // Page 1 sets how_reg_bag from bonus_amount and how_reg_bag_money from
                        // wallet_amount, then clears old rows. Concatenating with "" shows a null
                        // amount as the text null instead of failing.
                        if (page == 1) {
                            howRegBag.setText("" + receiveBagHisBean.getBonus_amount());
                            howRegBagMoney.setText("" + receiveBagHisBean.getWallet_amount());
                            datas.clear();
                        }
                        // A null data list adds nothing, but notify still runs so a cleared first
                        // page shows empty.
                        if (receiveBagHisBean.getData() != null) {
                            datas.addAll(receiveBagHisBean.getData());
                        }
                        commonAdapter.notifyDataSetChanged();
                    } else {
                        // Any code other than 1, 2 or 10000 shows the reply's msg and steps the
                        // page back.
                        T.showShort(getContext(), JSONUtils.getString(response.body(), "msg", ""));
                        failed(page);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                rvReceiver.loadMoreComplete();
                rvReceiver.refreshComplete();
                // Network and parse errors share the same step-back as a server error code.
                failed(page);
            }
        });
    }

    /**
     * The failed page is asked for again on the next load-more.
     */
    private void failed(int page) {
        // For example, failing page 4 sets page to 3. A failed page 1 leaves page at 1.
        if (page > 1) {
            this.page = page - 1;
        }
    }

    @Override
    public void initView(View view) {
        rvReceiver = (XRecyclerView) view.findViewById(R.id.rv_receiver);
        // The one-argument LinearLayoutManager lays items out vertically and not reversed.
        rvReceiver.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Inflated with no parent, so the layout params on the header XML's root are not applied.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.header_myreceiver, null);
        initHeader();
        rvReceiver.addHeaderView(header);


        commonAdapter = new CommonAdapter<ReceiveBagHisBean.MyreceiveBean>(getActivity(), R.layout.item_received_how_red, datas) {
            @Override
            protected void convert(ViewHolder holder, final ReceiveBagHisBean.MyreceiveBean myreceiveBean, int position) {
                // Text size is set on every branch because rows are recycled: the u branch uses 14
                // and all others use 12.
                final TextView tv_content = holder.getView(R.id.content);
                // A row without packet_user shows no name, the default head, no picture and a
                // share count.
                if (myreceiveBean.getPacket_user() != null) {
                    holder.setText(R.id.tv_name, String.valueOf(myreceiveBean.getPacket_user().getUsername()));
                    // u rows show the sender's head, the first picture and the message title in
                    // grey at size 14.
                    if ("u".equals(myreceiveBean.getPacket_type())) {

                        Picasso.with(MyApp.getInstance()).load(myreceiveBean.getPacket_user().getPortrait())
                                .placeholder(R.drawable.user)
                                .transform(new PicassoRoundTransform())
                                .into((ImageView) holder.getView(R.id.iv_head));
                        holder.setVisible(R.id.iv_img, true);
                        // A row may come without its packet message, as the click below allows.
                        String pics = myreceiveBean.getPacket_message() != null ? myreceiveBean.getPacket_message().getPics() : null;
                        if (!TextUtils.isEmpty(pics)) {
                            // Only the first comma-separated picture loads; for example,
                            // "x.png,y.png" shows x.png. This local datas hides the list field.
                            String[] datas = pics.split(",");
                            Picasso.with(MyApp.getInstance()).load(datas[0])
                                    .placeholder(R.drawable.default_ads)
                                    .transform(new PicassoRoundTransform())
                                    .into((ImageView) holder.getView(R.id.iv_img));
                        } else {
                            // Reset to the default so a recycled row does not keep an earlier
                            // row's picture.
                            holder.setImageResource(R.id.iv_img, R.drawable.default_ads);
                        }

                        // The title is empty when the message is missing, and String.valueOf turns
                        // a null title into the text null.
                        holder.setText(R.id.content, myreceiveBean.getPacket_message() != null ? String.valueOf(myreceiveBean.getPacket_message().getTitle()) : "");
                        holder.setTextColor(R.id.content, Color.parseColor("#999999"));
                        tv_content.setTextSize(14);
                    } else if ("s".equals(myreceiveBean.getPacket_type())) {
                        Picasso.with(MyApp.getInstance()).load(myreceiveBean.getPacket_user().getPortrait())
                                .placeholder(R.drawable.user)
                                .transform(new PicassoRoundTransform())
                                .into((ImageView) holder.getView(R.id.iv_head));
                        holder.setVisible(R.id.iv_img, false);
                        // Black is set back because a recycled row may still hold the grey of a u
                        // row.
                        holder.setTextColor(R.id.content, Color.parseColor("#000000"));
                        holder.setText(R.id.content, "获得" + myreceiveBean.getEnvelopes() + "红包股数");
                        tv_content.setTextSize(12);

                    } else {
                        holder.setVisible(R.id.iv_img, false);
                        Picasso.with(MyApp.getInstance()).load(myreceiveBean.getPacket_user().getPortrait())
                                .placeholder(R.drawable.user)
                                .transform(new PicassoRoundTransform())
                                .into((ImageView) holder.getView(R.id.iv_head));
                        holder.setTextColor(R.id.content, Color.parseColor("#000000"));
                        holder.setText(R.id.content, "获得" + myreceiveBean.getEnvelopes() + "红包股数");
                        tv_content.setTextSize(12);
                    }
                } else {
                    tv_content.setTextSize(12);
                    holder.setVisible(R.id.iv_img, false);
                    // Cleared so a recycled row does not show a previous sender's name or head.
                    holder.setText(R.id.tv_name, "");
                    holder.setImageResource(R.id.iv_head, R.drawable.user_head);
                    holder.setTextColor(R.id.content, Color.parseColor("#000000"));
                    holder.setText(R.id.content, "获得" + myreceiveBean.getEnvelopes() + "红包股数");

                }


                // packet_id comes from the row, and packetOrderId comes from its message, or is
                // empty when the message is missing.
                holder.setOnClickListener(R.id.item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), RegBagMsgActivity.class)
                                .putExtra("packet_id", myreceiveBean.getPacket_id())
                                .putExtra("packetOrderId", myreceiveBean.getPacket_message() != null ? myreceiveBean.getPacket_message().getPacket_order_id() : ""));
                    }
                });


            }
        };
        rvReceiver.setAdapter(commonAdapter);
        rvReceiver.setLoadingListener(new XRecyclerView.LoadingListener() {


            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1, as becoming visible does.
                page = 1;
                netWorkReceiveBag(page);
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request, and failed steps it back if this page does not
                // load.
                page++;
                netWorkReceiveBag(page);
            }
        });


    }

    private void initHeader() {
        // Both views live inside header, so this runs after inflation and before the header is
        // added to the list.
        howRegBag = (TextView) header.findViewById(R.id.how_reg_bag);
        howRegBagMoney = (TextView) header.findViewById(R.id.how_reg_bag_money);
    }


}
