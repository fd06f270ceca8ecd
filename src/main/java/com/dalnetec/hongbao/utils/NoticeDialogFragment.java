/*
 * Shows a notice with a message, a confirm button and an optional cancel button, and reports which
 * one was pressed. The texts arrive as arguments set by DialogUtil and are read in onCreate. The
 * views are then bound in onCreateView, filled in onViewCreated and sized in onActivityCreated, so
 * each step relies on the one before it. A click calls the registered listener, if any, and then
 * dismisses the dialog.
 */
package com.dalnetec.hongbao.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnetec.hongbao.R;

public class NoticeDialogFragment extends DialogFragment {

    @BindView(R.id.tv_dialog_circle_out_tips)
    TextView tvDialogCircleOutTips;
    @BindView(R.id.tv_dialog_circle_out_tips_cancle)
    TextView tvDialogCircleOutTipsCancle;
    @BindView(R.id.tv_dialog_circle_out_tips_out)
    TextView tvDialogCircleOutTipsOut;
    Unbinder unbinder;
    /**
     * Held only in this field and not in the arguments, so a fragment the system recreates has no
     * listener and its buttons only dismiss.
     */
    private OnBottomClickListener onBottomClickListener;
    private String Text;
    private String ok;
    private String no;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null; showing this fragment without setArguments makes these
        // calls throw.
        Text = getArguments().getString("Text");
        ok = getArguments().getString("ok");
        no = getArguments().getString("no");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_layout_notice, container, false);
        // The Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvDialogCircleOutTips.setText(Text);
        // A null or empty ok keeps the layout's default confirm text.
        if (!TextUtils.isEmpty(ok)) {
            tvDialogCircleOutTipsOut.setText("" + ok);
        }
        // Cancel is made visible only when a no text is given, so single-button notices simply
        // pass none.
        if (!TextUtils.isEmpty(no)) {
            tvDialogCircleOutTipsCancle.setText("" + no);
            tvDialogCircleOutTipsCancle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //修改宽度
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width minus 50 dp; if the screen is 1080 px and 50 dp converts to
        // 150 px, the dialog is 930 px wide.
        lp.width = DensityUtil.getScreenWith() - DensityUtil.dip2px(getActivity(), 50);
        window.setAttributes(lp);
        // Only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Setting the layout after the attributes fixes the width and lets the height wrap the
        // content.
        getDialog().getWindow().setLayout(lp.width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView so the fragment keeps no references to a
        // destroyed view.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_dialog_circle_out_tips_cancle, R.id.tv_dialog_circle_out_tips_out})
    public void onViewClicked(View view) {
        // In both cases the listener runs before dismiss, so it can still act while the dialog is
        // showing.
        switch (view.getId()) {
            case R.id.tv_dialog_circle_out_tips_cancle:
                if (onBottomClickListener != null) {
                    onBottomClickListener.onCancle();
                }
                dismiss();
                break;
            case R.id.tv_dialog_circle_out_tips_out:
                if (onBottomClickListener != null) {
                    onBottomClickListener.onCircleOut();
                }
                dismiss();
                break;
        }
    }

    public void setOnBottomClickListener(OnBottomClickListener onBottomClickListener) {
        this.onBottomClickListener = onBottomClickListener;
    }

    /**
     * onCircleOut is called for the confirm button and onCancle for the cancel button.
     */
    public interface OnBottomClickListener {

        public void onCircleOut();

        public void onCancle();
    }
}
