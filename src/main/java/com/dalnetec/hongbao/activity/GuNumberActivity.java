/*
 * Screen that only inflates the activity_gu_number_history layout and adds no further logic of its
 * own.
 */
package com.dalnetec.hongbao.activity;

import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.utils.BaseActivity;

public class GuNumberActivity extends BaseActivity {
    @Override
    protected int getResourceId() {
        return R.layout.activity_gu_number_history;
    }
}
