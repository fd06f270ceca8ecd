/*
 * Static page. Its layout id is handed to BaseActivity through getResourceId, and the back icon,
 * bound through Butter Knife, only finishes the activity.
 */
package com.dalnetec.hongbao.activity;

import android.view.View;

import butterknife.OnClick;

import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.utils.BaseActivity;

/**
 * Shows the sharing rules text from the layout.
 */
public class ShareRuleActivity extends BaseActivity {

    @Override
    protected int getResourceId() {
        return R.layout.activity_share_rule;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
