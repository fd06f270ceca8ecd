/*
 * Shows the dialog_share layout as a dialog and passes the user's choice to one registered
 * listener. ButterKnife binds the three buttons when the view is created. A share button hands 1
 * or 2 to the listener, and then the dialog closes. setOnBottomClickListener must be called before
 * either share button can be tapped, because the listener field is used as it is.
 */
package com.dalnetec.hongbao.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnetec.hongbao.R;

/**
 * Share target chooser: 1 WeChat chat, 2 moments; either choice or 取消 closes it.
 */
public class ShareDialogFragment extends DialogFragment {

    private OnBottomClickListener onBottomClickListener;

    public ShareDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.tv_wx, R.id.tv_pyq, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_wx:
                onBottomClickListener.onclick(1);
                break;
            case R.id.tv_pyq:
                onBottomClickListener.onclick(2);
                break;
        }
        // This line runs for all three buttons, so cancel only closes the dialog and never reaches
        // the listener.
        dismiss();
    }

    public void setOnBottomClickListener(OnBottomClickListener onBottomClickListener) {
        this.onBottomClickListener = onBottomClickListener;
    }

    public interface OnBottomClickListener {
        void onclick(int t);
    }
}
