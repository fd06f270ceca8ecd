/*
 * Collects the packet's amount, count, description, audience sex, pictures and position, then runs
 * a fixed sequence. jude validates the form, initPop opens a payment chooser that sets type, and
 * the Go button uploads every picture. Only after the last upload does netWorkSendBag post the
 * packet. The reply then decides the payment path: balance closes the activity, Alipay passes the
 * signed string to MyALipayUtils, and WeChat parses WXPayData.ArrBean for the WeChat SDK. The
 * position comes back from SendBagPositionActivity (request 101, result 102), the pictures from
 * the picker (request 100) and the password from the IsAddPwd event. All of them sit in fields
 * that are read when the request is built.
 */
package com.dalnetec.hongbao.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.activity.LoginActivity;
import com.dalnetec.hongbao.activity.SendBagPositionActivity;
import com.dalnetec.hongbao.adapter.PicAdapter;
import com.dalnetec.hongbao.alipay.Base64;
import com.dalnetec.hongbao.alipay.MyALipayUtils;
import com.dalnetec.hongbao.bean.EventSendRedResult;
import com.dalnetec.hongbao.bean.event.IsAddPwd;
import com.dalnetec.hongbao.bean.wxpay.WXPayData;
import com.dalnetec.hongbao.res.BaseUtil;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.ActivityUtils;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.BaseFragment2;
import com.dalnetec.hongbao.utils.DialogUtil;
import com.dalnetec.hongbao.utils.DoubleClickUtil;
import com.dalnetec.hongbao.utils.JSONUtils;
import com.dalnetec.hongbao.utils.L;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.NoticeDialogFragment;
import com.dalnetec.hongbao.utils.OSSUploadFile;
import com.dalnetec.hongbao.utils.PicUtils;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.dalnetec.hongbao.utils.StrUtil;
import com.dalnetec.hongbao.utils.StringUtils;
import com.dalnetec.hongbao.utils.T;
import com.dalnetec.hongbao.utils.UpdateUtil;
import com.dalnetec.hongbao.view.AddPwdDialogFragment;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 0 of SendRedBagActivityIndex: a packet for a chosen position and scope, optionally locked by
 * a 6-digit password. The rest of the flow follows SendRedBagCountryFragment.
 */
public class SendRedBagFragment extends BaseFragment2 {
    @BindView(R.id.et_say_what)
    EditText etSayWhat;
    @BindView(R.id.imgs)
    RecyclerView imgs;
    @BindView(R.id.send_how_money)
    EditText sendHowMoney;
    @BindView(R.id.send_several_bag)
    EditText sendSeveralBag;
    @BindView(R.id.rl_go_location)
    RelativeLayout rlGoLocation;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_dense)
    ImageView ivDense;
    @BindView(R.id.tv_sure_the_money)
    TextView tvSureTheMoney;
    @BindView(R.id.tv_yuan)
    TextView tvYuan;
    @BindView(R.id.tv_ge)
    TextView tvGe;
    @BindView(R.id.iv_dense_press)
    ImageView ivDensePress;
    @BindView(R.id.rl_add_lock)
    RelativeLayout rlAddLock;
    @BindView(R.id.tv_scope)
    TextView tvScope;
    @BindView(R.id.radio0)
    RadioButton radio0;
    @BindView(R.id.radio1)
    RadioButton radio1;
    @BindView(R.id.radio2)
    RadioButton radio2;
    @BindView(R.id.money)
    TextView money;
    /**
     * isAddLock, addPwd and pwd are set together by the IsAddPwd event. Nothing in this class
     * clears them, so once set the lock stays on for this fragment.
     */
    private Boolean isAddLock = false;
    /**
     * Stays empty until a position is chosen, and jude refuses to continue while it is empty.
     */
    private String scope = "";
    /**
     * Start at "0" and are replaced by the strings SendBagPositionActivity returns. An extra
     * missing from that result would make them null.
     */
    private String lat = "0";
    private String lng = "0";
    /**
     * address, area and city are filled by the same position result. area and city are null until
     * then and are sent as they are.
     */
    String address = "";
    private String area;
    private String city;
    private String pwd = null;
    private String addPwd = "n";
    private PopupWindow mPopupWindow;
    /**
     * Rebuilt by uploadPhotos on each attempt. signs counts finished uploads, and urls collects
     * the returned URLs joined by commas.
     */
    private String urls;
    private int signs;
    private PicAdapter picAdapter;
    /**
     * Local paths of the chosen pictures. picAdapter reads this same list, so each change must be
     * followed by notifyDataSetChanged.
     */
    private List<String> arrayList = new ArrayList<>();
    private View mPopView;
    WXPayData.ArrBean wxPayData;
    /**
     * Chosen payment method: 0 none, 1 Alipay, 2 WeChat, 3 balance. It is set in the chooser and
     * read again when the send reply arrives.
     */
    int type = 0;
    /**
     * Request codes that tell the storage and camera permission answers apart in
     * onRequestPermissionsResult.
     */
    private static final int CAMAER_REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 10005;
    private static final int CAMAER_REQUEST_STORAGE_WRITE_ACCESS_PERMISSION1 = 10006;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_send_red_bag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy; AddPwdDialogFragment posts IsAddPwd while this page is shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        sendHowMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Echoes the typed amount in the money label. netWorkSendBag builds the amount
                // parameter with the same nullToDouble/nullToStr conversion, so the label matches
                // what is sent.
                double m = StrUtil.nullToDouble(sendHowMoney.getText().toString());
                money.setText("¥" + StrUtil.nullToStr(m));
            }
        });
        // Four pictures per row.
        imgs.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        picAdapter = new PicAdapter(getActivity(), arrayList);
        picAdapter.setPicClickListener(new PicAdapter.PicClickListener() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onItemDel(int position) {
                // Removes the entry from the list the adapter reads, then redraws. position must
                // be an index into arrayList.
                arrayList.remove(position);
                picAdapter.notifyDataSetChanged();
            }

            @Override
            public void onEmptyBtnClick() {
                // The adapter's empty slot starts the permission chain that ends in the picker.
                showPicSelectDialog();
            }
        });
        imgs.setAdapter(picAdapter);
    }

    private void showPicSelectDialog() {
        // Storage first, then camera, then the picker (request 100), as on the nation-wide page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getString(R.string.mis_permission_rationale_write_storage),
                    CAMAER_REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
        } else {
            checkCameraThenSelect();
        }
    }

    private void checkCameraThenSelect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.CAMERA,
                    getString(R.string.mis_permission_rationale_write_storage),
                    CAMAER_REQUEST_STORAGE_WRITE_ACCESS_PERMISSION1);
        } else {
            PicUtils.openAblumToSelectPic(getActivity(), arrayList, 100);
        }
    }

    /**
     * Shows the rationale dialog first when the system says one is due. Cancelling that dialog
     * requests nothing, so the picker stays closed until the next tap.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (shouldShowRequestPermissionRationale(permission)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This is the fragment's own requestPermissions, so the answer comes
                            // back to onRequestPermissionsResult here.
                            requestPermissions(new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .show();
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A granted storage permission continues to the camera check. A denial ends the chain with
        // nothing opened.
        if (requestCode == CAMAER_REQUEST_STORAGE_WRITE_ACCESS_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkCameraThenSelect();
            }
        } else if (requestCode == CAMAER_REQUEST_STORAGE_WRITE_ACCESS_PERMISSION1) {
            // A granted camera permission opens the picker directly, because storage was already
            // granted before this request was made.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PicUtils.openAblumToSelectPic(getActivity(), arrayList, 100);
            }
        } else {
            // Any other request code goes to the base fragment.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @OnClick({R.id.rl_go_location, R.id.tv_sure_the_money, R.id.rl_add_lock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_go_location:
                // Started from the fragment so the 102 answer comes back to onActivityResult here.
                startActivityForResult(new Intent(getActivity(), SendBagPositionActivity.class), 101);
                break;
            case R.id.tv_sure_the_money:
                // Fast repeated taps are ignored, and the form must pass jude before the chooser
                // opens.
                if (!DoubleClickUtil.isFastDoubleClick()) {
                    if (jude()) {
                        initPop();
                    }
                }
                break;
            case R.id.rl_add_lock:
                // The dialog answers with the IsAddPwd event.
                new AddPwdDialogFragment().show(getFragmentManager(), "AddPwdDialogFragment");
                break;
        }
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. The view changes here
     * rely on the post coming from the main thread.
     */
    @Subscribe
    public void event(IsAddPwd isAddPwd) {
        pwd = isAddPwd.getPwd();
        addPwd = "y";
        isAddLock = true;
        // Swaps the lock icon to its pressed form. Nothing here turns the lock off; a later event
        // only replaces the password.
        ivDense.setVisibility(View.GONE);
        ivDensePress.setVisibility(View.VISIBLE);
    }

    private void uploadPhotos(final String balance) {
        // The request goes out once every picture is uploaded; a failed upload only shows its message.
        signs = 0;
        urls = "";
        for (String s : arrayList) {
            // URLs are appended in the order the callbacks arrive, which need not match the order
            // of arrayList.
            String up = OSSUploadFile.HandlerImage(s);
            OSSUploadFile.uploadData(up, getActivity(), new OSSUploadFile.OnUploadListener() {
                @Override
                public void back(String url) {
                    signs++;
                    urls += url + ",";
                    // With three pictures, signs goes 1, 2, 3. At 3 the trailing comma is cut, so
                    // "a,b,c," becomes "a,b,c", and the packet is sent once. If any upload fails,
                    // signs never reaches the size and nothing is sent.
                    if (signs == arrayList.size()) {
                        urls = urls.substring(0, urls.length() - 1);
                        netWorkSendBag(balance);
                    }
                }

                @Override
                public void error(String msg) {
                    T.showLong(getActivity(), msg);
                }
            });
        }
    }

    /**
     * balance is the pay_code picked in the chooser, one of BaseUtil's PAY_ constants. sex is "m"
     * for radio0, "f" for radio1 and "a" otherwise. amount is the converted value, not the raw
     * text. pics is the comma-joined URL string, Base64-encoded from getBytes() in the platform
     * default charset. is_city is always "0" on this page.
     */
    private void netWorkSendBag(String balance) {
        L.e("limit_distance", address + "---------" + lat + "------" + lng);
        // The chosen position and its scope ("1" nearby, "area", "city") go as distance; a set lock
        // sends is_pass "1" with its password.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.SendRedBag)
                .tag(this)
                .params("vsn_code", BaseActivity.getLocalVersion(MyApp.context) + "")
                .params("token", MyApp.ToKen)
                .params("amount", StrUtil.nullToStr(StrUtil.nullToDouble(sendHowMoney.getText().toString())))
                .params("num", StringUtils.getEditTextData(sendSeveralBag))
                .params("title", StringUtils.getEditTextData(etSayWhat))
                .params("sex", radio0.isChecked() ? "m" : radio1.isChecked() ? "f" : "a")
                .params("lng", lng)
                .params("lat", lat)
                .params("distance", scope)
                .params("city", city)
                .params("area", area)
                .params("is_pass", isAddLock ? "1" : "0")
                .params("is_city", "0")
                .params("add_pass", addPwd)
                .params("password", isAddLock ? pwd : "")
                .params("linked", "")
                .params("pics", "" + Base64.encode(urls.getBytes()))
                .params("pay_code", balance)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("SendRedBa", response.body());
                        // Only code "1" goes on to payment. Codes other than "1", "2" and "10000"
                        // show the server's msg behind a fixed prefix.
                        if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            ActivityUtils.getActivityManager().finishAllActivity();

                        } else if ("10000".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            //应该更新
                            UpdateUtil.init(getActivity());
                        } else if ("1".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            // type is read when the reply arrives. For balance this reply ends the
                            // flow: the page posts EventSendRedResult and closes. The other two
                            // types start a third-party payment with the reply's data.
                            if (type == 3) {
                                T.showShort(MyApp.getInstance(), "余额支付成功");
                                EventBus.getDefault().post(new EventSendRedResult());
                                getActivity().finish();
                            } else if (type == 1) {
                                // For Alipay, data.req_str is the order string given to PayTask.
                                // MyALipayUtils finishes the activity only when the payment
                                // succeeds.
                                new MyALipayUtils.ALiPayBuilder().build().toALiPay(getActivity(),
                                        JSONUtils.getString(JSONUtils.getString(response.body(), "data", ""), "req_str", ""));
                            } else if (type == 2) {
                                // For WeChat, data itself maps onto ArrBean. WeChatPay handles a
                                // null bean by only showing a message.
                                wxPayData = JSON.parseObject(JSONUtils.getString(response.body(), "data", ""), WXPayData.ArrBean.class);
                                WeChatPay(wxPayData);
                            }
                        } else {
                            T.showShort(MyApp.getInstance(), "发布结果：" + JSONUtils.getString(response.body(), "msg", ""));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Failures show the response message and code joined by a colon. The form
                        // keeps its values, so the user can try again, and a new attempt uploads
                        // every picture again.
                        T.showLong(getActivity(), response.message() + ":" + response.code());
                    }
                });
    }

    /**
     * Checks in form order and stops at the first problem, so each tap shows at most one prompt.
     * The password lock is optional and not checked. Only emptiness is tested, so amounts such as
     * "0" pass here.
     */
    private boolean jude() {
        if (StringUtils.getEditTextData(sendHowMoney).isEmpty()) {
            T.showShort(MyApp.getInstance(), "请输入你想发出的金额");
            return false;
        }
        if (StringUtils.getEditTextData(sendSeveralBag).isEmpty()) {
            T.showShort(MyApp.getInstance(), "请输入你想发出的红包个数");
            return false;
        }
        if (StringUtils.getEditTextData(etSayWhat).isEmpty()) {
            T.showShort(MyApp.getInstance(), "请输入描述");
            return false;
        }
        // A nearby packet needs the position chosen on SendBagPositionActivity.
        if (scope.isEmpty()) {
            T.showShort(MyApp.getInstance(), "请选择红包位置");
            return false;
        }
        // At least one picture is required, so uploadPhotos always has a non-empty list and its
        // counter can reach the size.
        if (arrayList.size() == 0) {
            T.showShort(MyApp.getInstance(), "请至少选择一张图片");
            return false;
        }
        return true;
    }

    /**
     * Copies the server's prepay fields into a PayReq. packageValue is the fixed "Sign=WXPay" that
     * the WeChat SDK expects for app payments. The app id is registered just before sendReq.
     * sendReq only hands the request to WeChat, and the outcome is not reported back to this
     * method.
     */
    private void WeChatPay(WXPayData.ArrBean data) {
        if (data == null) {
            T.showShort(MyApp.getInstance(), "没有数据");
        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), data.getAppid());
            PayReq req = new PayReq();
            req.appId = data.getAppid();
            req.partnerId = data.getPartnerid();
            req.prepayId = data.getPrepayid();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = data.getNoncestr();
            req.timeStamp = String.valueOf(data.getTimestamp());
            req.sign = data.getSign();
            api.registerApp(data.getAppid());
            api.sendReq(req);
        }
    }

    /**
     * Opens the chooser as a focusable popup at the bottom, two thirds of the screen high. Integer
     * division comes first: 1920 px gives 2*(1920/3) = 1280 px, and 1000 px gives 2*333 = 666 px.
     */
    private void initPop() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        mPopView = getActivity().getLayoutInflater().inflate(R.layout.select_pay_mode, null);
        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(2 * (height / 3));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is needed for outside touches to dismiss the popup on older
        // Android versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAtLocation(tvSureTheMoney, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the whole window to 0.7 while the popup is up. The dismiss listener restores 1.0,
        // whichever way the popup closes.
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        // Listeners are bound after the view is inflated, because SetItemOnClick looks its rows up
        // in mPopView.
        SetItemOnClick();
    }

    private void SetItemOnClick() {
        final ImageView ivzdb = (ImageView) mPopView.findViewById(R.id.iv_zfb_pay);
        final ImageView ivwx = (ImageView) mPopView.findViewById(R.id.iv_wx_pay);
        final ImageView ivyue = (ImageView) mPopView.findViewById(R.id.iv_yue_pay);
        TextView tvGo = (TextView) mPopView.findViewById(R.id.tv_go);
        LinearLayout llzfb = (LinearLayout) mPopView.findViewById(R.id.ll_zfb_pay);
        LinearLayout llwx = (LinearLayout) mPopView.findViewById(R.id.ll_wx_pay);
        LinearLayout llyue = (LinearLayout) mPopView.findViewById(R.id.ll_yue_pay);
        // type is a field and keeps its value between popups. Only when it is 0 are the Alipay and
        // WeChat icons reset here.
        if (type == 0) {
            ivzdb.setImageResource(R.drawable.iv_normal);
            ivwx.setImageResource(R.drawable.iv_normal);
        }
        // Tapping the selected option clears the choice; another option selects it alone.
        llyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type != 3) {
                    ivyue.setImageResource(R.drawable.iv_pressed);
                    ivzdb.setImageResource(R.drawable.iv_normal);
                    ivwx.setImageResource(R.drawable.iv_normal);
                    type = 3;
                } else {
                    ivyue.setImageResource(R.drawable.iv_normal);
                    type = 0;
                }
            }
        });
        llzfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type != 1) {
                    ivzdb.setImageResource(R.drawable.iv_pressed);
                    ivwx.setImageResource(R.drawable.iv_normal);
                    ivyue.setImageResource(R.drawable.iv_normal);
                    type = 1;
                } else {
                    ivzdb.setImageResource(R.drawable.iv_normal);
                    type = 0;
                }
            }
        });
        llwx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type != 2) {
                    ivwx.setImageResource(R.drawable.iv_pressed);
                    ivzdb.setImageResource(R.drawable.iv_normal);
                    ivyue.setImageResource(R.drawable.iv_normal);
                    type = 2;
                } else {
                    ivwx.setImageResource(R.drawable.iv_normal);
                    type = 0;
                }
            }
        });
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!DoubleClickUtil.isFastDoubleClick()) {
                    // Every chosen type dismisses the popup. Alipay and WeChat upload straight
                    // away. Balance first asks for confirmation showing the typed amount and
                    // uploads only on confirm. With no type chosen the popup stays open.
                    if (type == 0) {
                        T.showShort(MyApp.getInstance(), "请选择支付方式");
                    } else if (type == 1) {
                        uploadPhotos(BaseUtil.PAY_ZFB);
                        mPopupWindow.dismiss();
                    } else if (type == 2) {
                        uploadPhotos(BaseUtil.PAY_WX);
                        mPopupWindow.dismiss();
                    } else if (type == 3) {
                        mPopupWindow.dismiss();
                        // Cancel does nothing, so the user must press the send button again to
                        // reopen the chooser.
                        DialogUtil.dialog("您确认使用余额要支付" + StringUtils.getEditTextData(sendHowMoney) + "元", "确定", "取消", getFragmentManager(), new NoticeDialogFragment.OnBottomClickListener() {
                            @Override
                            public void onCircleOut() {
                                uploadPhotos(BaseUtil.PAY_YUE);
                            }

                            @Override
                            public void onCancle() {
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 101/102 pair from SendBagPositionActivity carries a position. Any other result
        // for request 101, such as backing out, leaves the earlier choice untouched.
        if (requestCode == 101 && resultCode == 102) {
            scope = data.getStringExtra("scope");
            city = data.getStringExtra("city");
            area = data.getStringExtra("area");
            address = data.getStringExtra("address");
            lat = data.getStringExtra("lat");
            lng = data.getStringExtra("lng");
            tvAddress.setText(address);
            // scope is compared with BaseUtil's constants. A value matching none of them still
            // counts as chosen for jude but leaves the scope label unchanged.
            if (BaseUtil.RedPacket_NearBy.equals(scope)) {
                tvScope.setText("附近");
            } else if (BaseUtil.RedPacket_Area.equals(scope)) {
                tvScope.setText("全区");
            } else if (BaseUtil.RedPacket_City.equals(scope)) {
                tvScope.setText("全市");
            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The picker returns the whole selection, so it replaces the list.
            arrayList.clear();
            arrayList.addAll(data.getStringArrayListExtra("select_result"));
            picAdapter.notifyDataSetChanged();
        }
    }
}
