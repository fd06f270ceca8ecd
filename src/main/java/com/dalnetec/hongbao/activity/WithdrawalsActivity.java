/*
 * Lets the user withdraw their balance to an Alipay account and move the separate gu value into
 * that balance. Both figures arrive as the "money" and "gu" intent extras; guMoney holds the
 * balance, gu the gu value, and allMoney the ceiling used to check the typed amount. Moving gu
 * goes through a confirmation dialog and, on success, adds gu to guMoney, sets gu to zero and
 * refreshes both labels. A withdrawal is first checked by jude and then posted with the amount,
 * account and real name; on success it opens the result screen with the typed amount and closes
 * this one. A code "2" from either request clears the token and sends the user to login.
 */
package com.dalnetec.hongbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.bean.EventUserInfoRefresh1;
import com.dalnetec.hongbao.bean.event.UserPhotoEvent;
import com.dalnetec.hongbao.res.OnBottomClickListener;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.ActivityUtils;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.ClickFilter;
import com.dalnetec.hongbao.utils.JSONUtils;
import com.dalnetec.hongbao.utils.L;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.dalnetec.hongbao.utils.StrUtil;
import com.dalnetec.hongbao.utils.StringUtils;
import com.dalnetec.hongbao.utils.T;
import com.dalnetec.hongbao.utils.TextFilter;
import com.dalnetec.hongbao.utils.UpdateUtil;
import com.dalnetec.hongbao.view.WithOutDialogFragment;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

public class WithdrawalsActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @BindView(R.id.et_input_gu)
    EditText etInputGu;
    @BindView(R.id.tv_gu)
    TextView tv_gu;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_sure_ti)
    TextView tvSureTi;
    @BindView(R.id.all_ti)
    TextView allTi;
    @BindView(R.id.ti_his)
    TextView tiHis;
    @BindView(R.id.et_zfb)
    EditText etZfb;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_name)
    EditText etName;


    private WithOutDialogFragment withOutDialogFragment;
    /**
     * Withdrawable balance shown in tv_money; it grows when gu is moved into it.
     */
    private double guMoney;
    /**
     * Value shown in tv_gu; the move-out dialog will not open while it is exactly 0.
     */
    private double gu;
    private float tiMoney;
    /**
     * Upper limit for the typed withdrawal amount in jude, set equal to guMoney every time guMoney
     * is set here.
     */
    private double allMoney;

    @Override
    protected int getResourceId() {
        return R.layout.activity_withdrawals;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    String minTx = "1";
    String maxTx = "200000000";

    @Override
    protected void initView() {
        super.initView();
        // Both extras are strings, turned into numbers with StrUtil.nullToDouble before display.
        guMoney = StrUtil.nullToDouble(getIntent().getStringExtra("money"));
        gu = StrUtil.nullToDouble(getIntent().getStringExtra("gu"));
        allMoney = guMoney;
        // Eight decimal places are shown, so a gu of 0.5 displays as 0.50000000.
        tv_gu.setText(String.format("%.8f", gu));
        tv_money.setText(String.format("%.8f", guMoney));
        // Accepts an insertion only if every inserted character passes TextFilter.isChinese;
        // returning an empty string drops the whole chunk, so pasting two Chinese characters
        // followed by a Latin letter inserts nothing. A deletion has an empty source range, skips
        // the loop and returns null, which keeps the edit as made.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!TextFilter.isChinese(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };
        etName.setFilters(new InputFilter[]{filter});
    }

    @OnClick({R.id.iv_back, R.id.ti_his, R.id.tv_out, R.id.all_ti, R.id.tv_sure_ti})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ti_his:
                Intent intent = new Intent(MyApp.getInstance(), WithDrawHisActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_out:
                // The move-out and withdraw actions both run only when ClickFilter.filter()
                // returns false.
                if (!ClickFilter.filter()) {
                    // A gu of zero stops here with a toast instead of opening the dialog.
                    if (0 == gu) {
                        T.showShort(MyApp.getInstance(), "您的红包股值为0");
                        return;
                    }
                    withOutDialogFragment = new WithOutDialogFragment();
                    Bundle bundle = new Bundle();
                    // The dialog receives the current gu under the key "gu".
                    bundle.putDouble("gu", gu);
                    withOutDialogFragment.setArguments(bundle);
                    withOutDialogFragment.setOnBottomClickListener(new OnBottomClickListener() {
                        @Override
                        public void onCircleOut() {
                            // Confirming starts the request and closes the dialog at once; the
                            // result arrives later in this request's callback.
                            netWordSureyue();
                            withOutDialogFragment.dismiss();
                        }

                        @Override
                        public void onCancle() {
                            withOutDialogFragment.dismiss();
                        }
                    });
                    withOutDialogFragment.show(getSupportFragmentManager(), "WithOutDialogFragment");

                }
                break;
            case R.id.all_ti:
                // Fills the amount field with the whole balance, which passes jude's balance check
                // because that check is a strict greater-than.
                etInputGu.setText(StringUtils.toString(guMoney));
                break;
            case R.id.tv_sure_ti:
                if (!ClickFilter.filter()) {
                    // The request is sent only after every check in jude passes.
                    if (jude()) {
                        netWordSureTX();
                    }
                }
                break;
        }
    }

    private void netWordSureyue() {
        //币币转入余额
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.MyTXOut)
                .tag(this)
                .params("vsn_code", "" +BaseActivity.getLocalVersion(MyApp.context))
                .params("token", MyApp.ToKen)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("提现申请", response.body());
                        // Code "10000" hands off to UpdateUtil.init, and nothing else changes.
                        if ("10000".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            UpdateUtil.init(WithdrawalsActivity.this);
                        } else if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            // Code "2" clears the stored token, opens login and closes every
                            // activity tracked by ActivityUtils' manager.
                            ActivityUtils.getActivityManager().finishAllActivity();
                        } else {
                            L.e("提现申请", JSONUtils.getString(response.body(), "msg", ""));
                            // A login_status of "0" opens login and finishes this screen, but
                            // finish does not end this method, so the code check below still runs.
                            if ("0".equals(JSONUtils.getString(response.body(), "login_status", ""))) {
                                T.showShort(MyApp.getInstance(), "请前往登录");
                                Intent intent = new Intent(MyApp.getInstance(), LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            if ("1".equals(JSONUtils.getString(response.body(), "code", ""))) {

                                // On success an event is posted on the default EventBus so
                                // subscribers can refresh, then the local figures are updated
                                // without a new request.
                                EventBus.getDefault().post(new UserPhotoEvent(""));

                                // Example: a balance of 10.0 and a gu of 2.5 become a balance of
                                // 12.5 and a gu of 0, and allMoney follows to 12.5, so the whole
                                // new balance can be withdrawn.
                                guMoney=guMoney+gu;
                                allMoney=guMoney;
                                gu=0;

                                tv_gu.setText(String.format("%.8f", gu));
                                tv_money.setText(String.format("%.8f", guMoney));

                                T.showShort(MyApp.getInstance(), "转出成功");
                            } else {
                                T.showShort(MyApp.getInstance(), "转出失败");
                            }
                        }
                    }
                });


    }

    private void netWordSureTX() {
        //提现申请
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.MyTX)
                .tag(this)
                .params("vsn_code", "" +BaseActivity.getLocalVersion(MyApp.context))
                .params("token", MyApp.ToKen)
                .params("money", "" + StringUtils.getEditTextData(etInputGu))
                .params("alipay_account", StringUtils.getEditTextData(etZfb))
                .params("real_name", StringUtils.getEditTextData(etName))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("提现申请", response.body());
                        // Unlike the move-out request, this one has no "10000" update branch; code
                        // "2" logs out as netWordSureyue does.
                        if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            ActivityUtils.getActivityManager().finishAllActivity();
                        } else {
                            L.e("提现申请", JSONUtils.getString(response.body(), "msg", ""));
                            if ("0".equals(JSONUtils.getString(response.body(), "login_status", ""))) {
                                T.showShort(MyApp.getInstance(), "请前往登录");
                                Intent intent = new Intent(MyApp.getInstance(), LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            if ("1".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                EventBus.getDefault().post(new EventUserInfoRefresh1());
                                // The result screen gets the typed amount text under "money", and
                                // this screen closes so going back skips the form.
                                startActivity(new Intent(getApplicationContext(), WithdrawalsResultActivity.class).putExtra("money",StringUtils.getEditTextData(etInputGu)));
                                finish();
                            } else {
                                // Any other code shows the server's msg after a fixed failure
                                // prefix.
                                T.showShort(MyApp.getInstance(),"提现失败:"+JSONUtils.getString(response.body(), "msg", ""));
                            }
                        }
                    }
                });
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: real name
     * present, Alipay account present, account shaped like a mobile number or an email per
     * TextFilter, and amount not above allMoney.
     */
    private boolean jude() {
        if (StringUtils.getEditTextData(etName).isEmpty()) {
            T.showShort(MyApp.getInstance(), "请输入您的真实姓名");
            return false;
        } else if (StringUtils.getEditTextData(etZfb).isEmpty()) {
            T.showShort(MyApp.getInstance(), "请输入您的支付宝账号");
            return false;
        } else if (!TextFilter.isMobile(StringUtils.getEditTextData(etZfb)) && !TextFilter.isEmail(StringUtils.getEditTextData(etZfb))) {
            T.showShort(MyApp.getInstance(), "支付宝格式不正确");
            return false;
        }
        else if (StrUtil.nullToDouble(StringUtils.getEditTextData(etInputGu)) > allMoney) {
            T.showShort(MyApp.getInstance(), "余额不足");
            return false;
        }
        return true;
    }

}
