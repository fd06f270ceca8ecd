/*
 * Shows one red packet after it has been opened, with a paged message board under it. initData
 * reads the packet ids from the intent and calls netReceiveRedBagMsg. When that succeeds, it fills
 * the header with the amount, sender, receivers' avatars and pictures or an ad. It then loads the
 * first page of messages through getMsg. Pull-to-refresh, load-more and a successful sendMsg all
 * run getMsg again, sharing the page counter, the msgInfos list and packetOrderId, which the
 * server response replaces. When the intent's type is "1", a countdown of MAXTIME seconds blocks
 * leaving the screen.
 */
package com.dalnetec.hongbao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.bean.Msg;
import com.dalnetec.hongbao.bean.MsgInfo;
import com.dalnetec.hongbao.bean.RedBagMsgBean;
import com.dalnetec.hongbao.res.BaseUtil;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.ActivityUtils;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.CircleImageTransformation;
import com.dalnetec.hongbao.utils.DateUtils;
import com.dalnetec.hongbao.utils.DoubleClickUtil;
import com.dalnetec.hongbao.utils.JSONUtils;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.dalnetec.hongbao.utils.StrUtil;
import com.dalnetec.hongbao.utils.T;
import com.dalnetec.hongbao.utils.TimeUtil;
import com.dalnetec.hongbao.utils.UpdateUtil;
import com.dalnetec.hongbao.utils.textutil.SensitivewordFilter;
import com.dalnetec.hongbao.view.MyGridView;
import com.dalnetec.hongbao.view.SquareImageView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class RegBagMsgActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.xrc)
    XRecyclerView xrc;
    @BindView(R.id.enter_room)
    EditText enter_room;
    @BindView(R.id.send)
    View send;

    /**
     * Page number of the message list last requested; refresh and a successful post reset it to 1,
     * and load-more raises it.
     */
    private int page = 1;
    /**
     * Backing list of the message adapter; getMsg clears it only for page 1 and appends otherwise,
     * so the same list object stays bound to the adapter.
     */
    private List<MsgInfo> msgInfos = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // While the countdown runs in type "1" mode, back is swallowed and a toast names the full
        // wait; once currentTime reaches 0 the normal back behaviour returns.
        if ("1".equals(type) && currentTime > 0) {
            T.showLong(getApplicationContext(), "请查看" + MAXTIME + "秒");
        } else {
            super.onBackPressed();
        }
    }

    private CommonAdapter<MsgInfo> commonAdapter;
    private View header;
    private MyGridView pic_rec;
    private BaseAdapter commonAdapter1;
    private LinearLayout adline;
    TextView tv_type, sumPerson, msg_num, receivedHowMoney, tvAddGu, goWallet, tv_yuan;
    private TextView tvAdTitle, tvName;
    ImageView iv1, iv2, iv3, iv4, iv5, iv6;
    private ImageView ivHead;
    private String packetId;
    private String packetOrderId;

    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * Set from the intent extra in initData; the value "1" turns on the forced viewing countdown.
     */
    private String type = "";
    private int MAXTIME = 5;
    /**
     * Seconds left in the countdown; 0 means no countdown is running, which is also its initial
     * state.
     */
    private int currentTime = 0;
    @BindView(R.id.tv_title_back)
    TextView tv_title_back;

    @Override
    protected int getResourceId() {
        return R.layout.red_bag_msg;
    }

    @Override
    protected void initView() {

        xrc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The header is inflated on its own with no parent, so its views are looked up from header
        // in initHeader rather than bound by ButterKnife.
        header = LayoutInflater.from(this).inflate(R.layout.header_redbag_msg, null);
        initHeader();
        xrc.addHeaderView(header);

        // Each row shows the author's name, the text, a round avatar (or a default drawable when
        // the portrait URL is empty) and a relative time.
        commonAdapter = new CommonAdapter<MsgInfo>(this, R.layout.item_msginfo, msgInfos) {
            @Override
            protected void convert(ViewHolder holder, MsgInfo info, int position) {
                holder.setText(R.id.tv_name, info.getUser().getUsername());
                holder.setText(R.id.tv_content, info.getContent());
                if (!TextUtils.isEmpty(info.getUser().getPortrait())) {
                    Picasso.with(MyApp.getInstance()).load(info.getUser().getPortrait()).placeholder(R.drawable.user).transform(new CircleImageTransformation()).into((ImageView) holder.getView(R.id.iv_head));
                } else {
                    holder.setImageResource(R.id.iv_head, R.drawable.user);
                }
                try {
                    // add_time is turned into a date string and parsed back into a Date for
                    // TimeUtil; if the parse fails, the time label is blanked rather than left
                    // showing a recycled row's value.
                    holder.setText(R.id.tv_time, TimeUtil.getTimeFormatText(DateUtils.sdf.parse(DateUtils.longToDate(info.getAdd_time()))));
                } catch (ParseException e) {
                    e.printStackTrace();
                    holder.setText(R.id.tv_time, "");
                }
            }
        };
        xrc.setAdapter(commonAdapter);

        xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks for page 1, and getMsg clears the list before adding that
                // page.
                page = 1;
                getMsg(page);
            }

            @Override
            public void onLoadMore() {
                // page holds the last page requested, or the one before it when that request failed.
                // It is raised before the request is sent.
                page++;
                getMsg(page);
            }
        });

        // type is assigned from the intent in initData, so the countdown only starts here if that
        // value is already set when initView runs.
        if ("1".equals(type)) {
            // During the countdown the back arrow is hidden and the title shows the seconds left,
            // so neither the arrow nor the back key can close the screen.
            tv_title_back.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);

            startTimeNotice();
        }

    }

    /**
     * Shows MAXTIME and queues the first tick one second later; the handler then counts down to 0.
     */
    private void startTimeNotice() {
        currentTime = MAXTIME;
        tv_title_back.setText(currentTime + "");
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Ticks on the thread that created the activity, so it may touch views directly. With MAXTIME
     * 5 the title reads 5, 4, 3, 2, 1 a second apart, and the fifth tick reaches 0 and brings the
     * back arrow back.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    currentTime--;
                    // At 0 no further tick is queued, which ends the loop; any other value
                    // re-posts itself for the next second.
                    if (currentTime == 0) {
                        tv_title_back.setVisibility(View.GONE);
                        ivBack.setVisibility(View.VISIBLE);
                    } else {
                        tv_title_back.setText(currentTime + "");
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Caches the header's views in fields so the network callbacks can fill them, and wires the
     * wallet and receiver-list links.
     */
    private void initHeader() {
        pic_rec = (MyGridView) header.findViewById(R.id.pic_rec);
        receivedHowMoney = (TextView) header.findViewById(R.id.received_how_money);
        tvName = (TextView) header.findViewById(R.id.tv_name);
        tvAdTitle = (TextView) header.findViewById(R.id.tv_ad_title);
        goWallet = (TextView) header.findViewById(R.id.go_wallet);
        tvAddGu = (TextView) header.findViewById(R.id.tv_add_gu);
        sumPerson = (TextView) header.findViewById(R.id.sum_person);
        tv_type = (TextView) header.findViewById(R.id.tv_type);
        tv_yuan = (TextView) header.findViewById(R.id.tv_yuan);
        ivHead = (ImageView) header.findViewById(R.id.iv_head);
        iv1 = (ImageView) header.findViewById(R.id.iv1);
        iv2 = (ImageView) header.findViewById(R.id.iv2);
        iv3 = (ImageView) header.findViewById(R.id.iv3);
        iv4 = (ImageView) header.findViewById(R.id.iv4);
        iv5 = (ImageView) header.findViewById(R.id.iv5);
        iv6 = (ImageView) header.findViewById(R.id.iv6);
        adline = (LinearLayout) header.findViewById(R.id.adline);
        msg_num = (TextView) header.findViewById(R.id.msg_num);
        goWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyApp.getInstance(), WalletActivity.class);
                startActivity(intent);
            }
        });
        header.findViewById(R.id.t1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // packetOrderId is read when the click happens, so after netReceiveRedBagMsg
                // succeeds the server's id is the one passed on.
                startActivity(new Intent(getApplicationContext(), ReceiveListActivity.class).putExtra("packetOrderId", packetOrderId));
            }
        });
    }

    @OnClick({R.id.iv_back})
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

        Intent intent = getIntent();
        // packet_id, type and packetOrderId come from the caller's intent; packetOrderId is only
        // the starting value and is replaced by the server's id on success.
        packetId = intent.getStringExtra("packet_id");
        type = intent.getStringExtra("type");
        packetOrderId = intent.getStringExtra("packetOrderId");
        // Copies the packet id into a static on MyApp, where other code can read it.
        MyApp.PacketId = packetId;
        netReceiveRedBagMsg();
    }


    private RedBagMsgBean redBagBean;

    /**
     * Fetches the packet's details and the user's share, then fills the header and starts the
     * message list. Requests are tagged with this activity, which OkGo can use to cancel them as a
     * group.
     */
    private void netReceiveRedBagMsg() {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.Receive)
                .tag(this)
                .params("vsn_code", "" + getLocalVersion(MyApp.context))
                .params("token", MyApp.ToKen)
                .params("packet_order_id", packetOrderId)
                .params("packet_id", packetId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Dispatch on the response code: "10000" goes to UpdateUtil.init, "2"
                        // forces a new login, "1" fills the screen, and anything else, including a
                        // missing code read as "", shows the server's msg.
                        if ("10000".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            UpdateUtil.init(RegBagMsgActivity.this);
                        } else if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            // For code "2", the stored token is cleared, the login screen is
                            // opened and every tracked activity is finished.
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            ActivityUtils.getActivityManager().finishAllActivity();
                        } else if ("1".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            redBagBean = JSON.parseObject(response.body(), RedBagMsgBean.class);
                            // data is present only when this user got a share; then the header
                            // shows the share count and the money received.
                            if (redBagBean.getData() != null) {
                                tvAddGu.setText("+ " + redBagBean.getData().getEnvelopes() + " 红包股");
                                receivedHowMoney.setText("" + redBagBean.getData().getMoney());
                            } else {
                                // With no share, the wallet link, share label and currency unit
                                // are hidden, and the amount label turns into a status message in
                                // smaller text.
                                goWallet.setVisibility(View.INVISIBLE);
                                tvAddGu.setVisibility(View.INVISIBLE);
                                if ("0".equals(redBagBean.getPacket_message().getDismantling_num())) {
                                    receivedHowMoney.setText("红包还未拆取");
                                } else {
                                    // Total and opened counts are compared as integers through
                                    // StrUtil.nullToInt. For example, if num gives 10 and
                                    // dismantling_num gives 3, the packet is not used up; at 10
                                    // and 10 every share has been taken.
                                    if (StrUtil.nullToInt(redBagBean.getPacket_message().getNum()) > StrUtil.nullToInt(redBagBean.getPacket_message().getDismantling_num())) {
                                        receivedHowMoney.setText("您的红包还未拆完");
                                    } else {
                                        receivedHowMoney.setText("手慢了，红包已经领完了");
                                    }
                                }
                                receivedHowMoney.setTextSize(16);
                                tv_yuan.setVisibility(View.INVISIBLE);
                            }

                            // The sender block is filled only when packet_user exists; an empty
                            // portrait URL shows the default drawable instead of loading.
                            if (redBagBean.getPacket_user() != null) {
                                if (TextUtils.isEmpty(redBagBean.getPacket_user().getPortrait())) {
                                    ivHead.setImageResource(R.drawable.default_ads);
                                } else {
                                    Picasso.with(MyApp.getInstance()).load(redBagBean.getPacket_user().getPortrait()).placeholder(R.drawable.default_ads).transform(new CircleImageTransformation()).into(ivHead);
                                }
                                tvName.setText(redBagBean.getPacket_user().getUsername());
                            }
                            tvAdTitle.setText(redBagBean.getPacket_message().getTitle());
                            // The server's order id replaces the intent's value before getMsg
                            // runs, so the message list, posts and the receiver list all use it.
                            packetOrderId = redBagBean.getPacket_message().getPacket_order_id();

                            sumPerson.setText(redBagBean.getPacket_message().getDismantling_num() + "  " + "人领取");
                            setOtherHead();

                            // Packet type "s" shows an ad in place of pictures and title; type "u"
                            // shows the title and the packet's own pictures; any other type hides
                            // the ad/picture area.
                            if ("s".equals(redBagBean.getPacket_message().getPacket_type())) {
                                adline.setVisibility(View.VISIBLE);
                                adline.removeAllViews();
                                tv_type.setText("全国");
                                pic_rec.setVisibility(View.GONE);
                                addAds();
                                tvAdTitle.setVisibility(View.GONE);
                            } else if ("u".equals(redBagBean.getPacket_message().getPacket_type())) {
                                tvAdTitle.setVisibility(View.VISIBLE);
                                // City "all" is shown as nationwide and leaves adline's children
                                // alone; a specific city shows its name and empties adline.
                                if ("all".equals(redBagBean.getPacket_message().getCity())) {
                                    tv_type.setText("全国");
                                } else {
                                    tv_type.setText(redBagBean.getPacket_message().getCity());
                                    adline.removeAllViews();
                                }
                                String pics = redBagBean.getPacket_message().getPics();
                                setPics(pics);
                                adline.setVisibility(View.VISIBLE);

                            } else {
                                adline.setVisibility(View.GONE);
                            }
                            // The message list starts over at page 1 only after the header data
                            // and packetOrderId are in place.
                            page = 1;
                            getMsg(page);
                        } else {
                            T.showShort(MyApp.getInstance(), "" + JSONUtils.getString(response.body(), "msg", ""));
                        }
                    }
                });
    }

    /**
     * Shows a comma-separated list of image URLs in a grid of up to three columns; an empty string
     * hides the grid. Each call replaces imgs and builds a new adapter over it.
     */
    private void setPics(String pics) {
        if (!TextUtils.isEmpty(pics)) {
            pic_rec.setVisibility(View.VISIBLE);
            imgs.clear();
            String[] datas = pics.split(",");
            // Columns equal the picture count up to 3. For example, "a,b" gives 2 columns in one
            // row, and five URLs give 3 columns over two rows.
            pic_rec.setNumColumns(datas.length < 3 ? datas.length : 3);
            imgs.addAll(Arrays.asList(datas));
            commonAdapter1 = new BaseAdapter() {
                @Override
                public int getCount() {
                    return imgs.size();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    // A new row view is inflated for every call; convertView is not reused.
                    View view1 = LayoutInflater.from(RegBagMsgActivity.this).inflate(R.layout.item_sqimg, null);
                    SquareImageView img = (SquareImageView) view1.findViewById(R.id.img);
                    String info = imgs.get(position);
                    // An empty entry, such as the middle one in "a,,b", shows the default drawable
                    // instead of loading.
                    if (TextUtils.isEmpty(info)) {
                        img.setImageResource(R.drawable.default_ads);
                    } else {
                        Picasso.with(MyApp.getInstance()).load(info).placeholder(R.drawable.default_ads).into(img);
                    }
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // For a nationwide "u" packet with a non-empty link, a tap opens that
                            // link in a web page; otherwise it opens the image pager at the tapped
                            // position, sized from the tapped view.
                            if ("u".equals(redBagBean.getPacket_message().getPacket_type()) &&
                                    "all".equals(redBagBean.getPacket_message().getCity()) &&
                                    !TextUtils.isEmpty(redBagBean.getPacket_message().getLinked())) {
                                startActivity(new Intent(getApplicationContext(), WebContentAdtivity1.class).putExtra("webview", redBagBean.getPacket_message().getLinked()));
                            } else {
                                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                                ImagePagerActivity.startImagePagerActivity(RegBagMsgActivity.this, imgs, position, imageSize);
                            }
                        }
                    });
                    return view1;
                }
            };
            // Setting the adapter already triggers a layout; the notify that follows redraws the
            // grid with the new list.
            pic_rec.setAdapter(commonAdapter1);
            commonAdapter1.notifyDataSetChanged();
        } else {
            pic_rec.setVisibility(View.GONE);
        }
    }

    /**
     * Loads one page of messages left on this red packet.
     *
     * @param page
     */
    private void getMsg(final int page) {
        // Requests one page of messages for the current packetOrderId, with page size
        // BaseUtil.PAGESIZE. The page parameter is final so the callbacks see the page this
        // request asked for, not the field's later value.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.MsgList)
                .tag(this)
                .params("vsn_code", "" + getLocalVersion(MyApp.context))
                .params("token", MyApp.ToKen)
                .params("packet_order_id", packetOrderId)
                .params("page", page)
                .params("pagesize", BaseUtil.PAGESIZE)
                .execute(new StringCallback() {
                             @Override
                             public void onError(Response<String> response) {
                                 super.onError(response);
                                 T.showShort(MyApp.getInstance(), response.message() + "");
                                 xrc.loadMoreComplete();
                                 xrc.refreshComplete();
                                 // The failed page is asked for again on the next load-more.
                                 if (page > 1) {
                                     RegBagMsgActivity.this.page = page - 1;
                                 }
                             }

                             @Override
                             public void onSuccess(Response<String> response) {

                                 // Code "2" forces a new login, as in the packet request; this
                                 // branch does not stop the loading indicators.
                                 if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                     PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                                     startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                     ActivityUtils.getActivityManager().finishAllActivity();
                                 } else {
                                     if ("1".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                         Msg msg = JSON.parseObject(response.body(), Msg.class);
                                         // Page 1 replaces the list (used by refresh, first load
                                         // and after posting); later pages are appended to it.
                                         if (page == 1) {
                                             msgInfos.clear();
                                         }
                                         msgInfos.addAll(msg.getData());
                                         commonAdapter.notifyDataSetChanged();
                                         // msg_num shows the total count reported by the server,
                                         // not the number of rows loaded so far.
                                         msg_num.setText(msg.getCount());
                                     } else {
                                         T.showShort(MyApp.getInstance(), "" + JSONUtils.getString(response.body(), "msg", ""));
                                     }
                                     // Both indicators are stopped because either a refresh or a
                                     // load-more may have started this request.
                                     xrc.loadMoreComplete();
                                     xrc.refreshComplete();
                                 }
                             }
                         }
                );

    }

    /**
     * Fills the six receiver avatars from right to left: the first receiver goes in iv6 and the
     * sixth in iv1.
     */
    private void setOtherHead() {
        setHeadView(1, iv6);
        setHeadView(2, iv5);
        setHeadView(3, iv4);
        setHeadView(4, iv3);
        setHeadView(5, iv2);
        setHeadView(6, iv1);

    }

    /**
     * i is 1-based. If the receiver list has at least i entries, that receiver's portrait is
     * loaded and shown; otherwise the slot is hidden. For example, with two receivers iv6 and iv5
     * are filled and iv4 to iv1 are hidden.
     */
    private void setHeadView(int i, ImageView headView) {
        if (redBagBean.getDismantling_user().size() >= i) {
            // A receiver with an empty portrait URL leaves the slot's visibility as it already
            // was.
            if (!TextUtils.isEmpty(redBagBean.getDismantling_user().get(i - 1).getPortrait())) {
                Picasso.with(MyApp.getInstance()).load(redBagBean.getDismantling_user().get(i - 1).getPortrait()).placeholder(R.drawable.user_head).transform(new CircleImageTransformation()).into(headView);
                headView.setVisibility(View.VISIBLE);
            }
        } else {
            headView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.send)
    public void click(View v) {
        switch (v.getId()) {
            case R.id.send:
                sendMsg(enter_room.getText().toString());
                break;
        }
    }

    private void sendMsg(String content) {
        // A tap that DoubleClickUtil reports as a fast repeat is ignored entirely, with no toast.
        if (!DoubleClickUtil.isFastDoubleClick()) {
            if (!TextUtils.isEmpty(content)) {
                // Text with a sensitive word is refused with a toast before any request is made.
                if (MyApp.sensitivewordFilter.isContaintSensitiveWord(content, SensitivewordFilter.minMatchTYpe)) {
                    T.showShort(getApplicationContext(), "您输入的内容包含敏感词汇，请查正后在进行操作");
                    return;
                }

                // The message is posted under both packetOrderId and packetId.
                OkGo.<String>post(UrlRes.HOME_URL + UrlRes.AddMsg)
                        .tag(this)
                        .params("vsn_code", "" + getLocalVersion(MyApp.context))
                        .params("token", MyApp.ToKen)
                        .params("packet_order_id", packetOrderId)
                        .params("packet_id", packetId)
                        .params("content", content)
                        .execute(new StringCallback() {
                                     @Override
                                     public void onSuccess(Response<String> response) {

                                         if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                             PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                                             startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                             ActivityUtils.getActivityManager().finishAllActivity();
                                         } else if ("1".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                             T.showShort(MyApp.getInstance(), "" + JSONUtils.getString(response.body(), "msg", ""));
                                             enter_room.setText("");
                                             // After a successful post the input is cleared and
                                             // page 1 is reloaded, so the new message shows up in
                                             // the list.
                                             page = 1;
                                             getMsg(page);
                                         } else {
                                             T.showShort(MyApp.getInstance(), "" + JSONUtils.getString(response.body(), "msg", ""));
                                         }
                                     }
                                 }
                        );


            } else {
                T.showShort(getApplicationContext(), "请输入留言内容");
            }
        }
    }

    private AdView adView;

    /**
     * Builds a Baidu banner ad and adds it to adline; it is called only for type "s" packets,
     * after adline has been emptied. Every listener callback is left empty, so ad events change
     * nothing on screen.
     */
    public void addAds() {
        AdSettings.setSupportHttps(true);
        AdSettings.setKey(new String[]{"baidu", "中国"});
        String adPlaceID = "YOUR_AD_PLACE_ID"; // 重要：请填上您的广告位ID，代码位错误会导致无法请求到广告
        adView = new AdView(RegBagMsgActivity.this, adPlaceID);
        // 设置监听器
        adView.setListener(new AdViewListener() {
            public void onAdSwitch() {
            }

            public void onAdShow(JSONObject info) {
            }

            public void onAdReady(AdView adView) {
            }

            public void onAdFailed(String reason) {
            }

            public void onAdClick(JSONObject info) {
            }

            @Override
            public void onAdClose(JSONObject jsonObject) {

            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int winW = dm.widthPixels;
        int winH = dm.heightPixels;
        // The shorter screen side is used as the width so the ad size is the same in either
        // orientation. For example, a 1080 x 1920 screen gives a width of 1080 and a height of
        // 1080 * 2 / 3 = 720.
        int width = Math.min(winW, winH);
        int height = width * 2 / 3;
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(width, height);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adline.addView(adView, rllp);
    }


}
