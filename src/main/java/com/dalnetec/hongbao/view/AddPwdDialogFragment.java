/*
 * Dialog that asks for a six-character password and posts it on the default EventBus as an
 * IsAddPwd event. onCreateView inflates dialog_add_pwd, binds the views through Butter Knife,
 * makes the window background transparent and records the display size; onResume later sizes the
 * window from that size, and onDestroyView releases the bindings.
 */
package com.dalnetec.hongbao.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.bean.event.IsAddPwd;
import com.dalnetec.hongbao.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class AddPwdDialogFragment extends AppCompatDialogFragment {
    @BindView(R.id.ed1)
    EditText ed1;
    @BindView(R.id.rl_input_pwd)
    LinearLayout rlInputPwd;
    @BindView(R.id.tv_dialog_hint)
    TextView tvDialogHint;
    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.tv_yes)
    TextView tvYes;
    @BindView(R.id.rl_but)
    LinearLayout rlBut;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; unbinding twice
     * throws.
     */
    Unbinder unbinder;
    private int width;
    private int height;

    public AddPwdDialogFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_add_pwd, null, false);
        unbinder = ButterKnife.bind(this, v);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        GetTheScreen();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the window to four fifths of the screen width and half its height, with integer
        // division first; a 1080×1920 display gives 216 × 4 = 864 by 320 × 3 = 960.
        getDialog().getWindow().setLayout((width / 5) * 4, (height / 6) * 3);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void GetTheScreen() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Width and height are read once here and cached in the fields that onResume uses.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

    }

    @OnClick({R.id.tv_no, R.id.tv_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_no:
                dismiss();
                break;
            case R.id.tv_yes:
                // Only an entry of exactly six characters posts the event and closes the dialog;
                // any other length leaves it open with no message.
                if (StringUtils.getEditTextData(ed1).length() == 6){
                    EventBus.getDefault().post(new IsAddPwd(StringUtils.getEditTextData(ed1)));
                    dismiss();
                }
                break;
        }
    }
}
