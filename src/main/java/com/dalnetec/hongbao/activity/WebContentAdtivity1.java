/*
 * Shows the web page whose URL comes from the intent extra "webview" in a WebContentFragmentment
 * placed in the R.id.line container. The URL is set on the fragment before it is added, and the
 * back arrow finishes the activity.
 */
package com.dalnetec.hongbao.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.OnClick;

import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.fragment.WebContentFragmentment;
import com.dalnetec.hongbao.utils.BaseActivity;

public class WebContentAdtivity1 extends BaseActivity {

	WebContentFragmentment frament;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getResourceId() {
		return R.layout.activity_webcontent1;
	}

	@Override
	protected void initView() {
		super.initView();
		FragmentManager FM = getSupportFragmentManager();
		FragmentTransaction MfragmentTransaction = FM
				.beginTransaction();
		frament = new WebContentFragmentment();
		// A missing "webview" extra passes null to setUrl.
		frament.setUrl(getIntent().getStringExtra("webview"));
		MfragmentTransaction.add(R.id.line, frament);
		MfragmentTransaction.commit();

	}
	@OnClick(R.id.iv_back)
	public void click(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}
