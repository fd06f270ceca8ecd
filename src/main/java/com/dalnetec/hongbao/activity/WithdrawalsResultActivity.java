/*
 * Confirms a submitted withdrawal by showing the amount passed as the "money" extra, then returns
 * either to the previous screen or to the withdrawal history.
 */
package com.dalnetec.hongbao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.MyApp;

public class WithdrawalsResultActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @BindView(R.id.tv_result)
    TextView tv_result;

    @Override
    protected int getResourceId() {
        return R.layout.activity_withdrawalsresult;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // The amount text is inserted exactly as received, between the amount prefix and the note
        // that the money should arrive within 24 hours.
        tv_result.setText("提现金额¥ "+getIntent().getStringExtra("money")+".(预计24小时到账)");
    }

    @OnClick({R.id.iv_back, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ok:
                // Finishing first and then starting the history list replaces this screen, so
                // pressing back from the history does not return here.
                finish();
                Intent intent=new Intent(MyApp.getInstance(),WithDrawHisActivity.class);
                startActivity(intent);
                break;
        }
    }
}
