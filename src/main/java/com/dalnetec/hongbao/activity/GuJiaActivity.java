/*
 * Screen that only inflates the activity_gujia_history layout and adds no logic of its own.
 */
package com.dalnetec.hongbao.activity;

import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.utils.BaseActivity;

public class GuJiaActivity extends BaseActivity {
    @Override
    protected int getResourceId() {
        return R.layout.activity_gujia_history;
    }
}
