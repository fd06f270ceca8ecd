/*
 * A confirmation dialog that shows the "gu" amount to 8 decimal places. It forwards each button to
 * a listener the caller sets, and it never dismisses itself.
 */
package com.dalnetec.hongbao.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.res.OnBottomClickListener;

/**
 * Asks to move the "gu" argument's 红包股 into the balance; the caller's listener dismisses it.
 */
public class WithOutDialogFragment extends DialogFragment {

    @BindView(R.id.tv_text)
    TextView tvText;
    /**
     * Must be set through the setter before a button is tapped; both click branches call it
     * without a check.
     */
    private OnBottomClickListener onBottomClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_with_out, container, false);
        ButterKnife.bind(this, view);
        // getArguments() must carry the "gu" key, since a missing key reads as 0.0. The %.8f
        // format rounds to eight places, so 1.5 shows as 1.50000000, and it uses the default
        // locale's decimal separator.
        tvText.setText(String.format("确定将%.8f红包股转入余额？", getArguments().getDouble("gu")));
        return view;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                onBottomClickListener.onCancle();
                break;
            case R.id.tv_sure:
                onBottomClickListener.onCircleOut();
                break;
        }
    }

    public void setOnBottomClickListener(OnBottomClickListener onBottomClickListener) {
        this.onBottomClickListener = onBottomClickListener;
    }
}
