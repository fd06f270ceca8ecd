/*
 * A dialog that reuses the password-input layout to take an invite code. On confirm it posts the
 * trimmed code on the default EventBus and dismisses itself. An empty entry shows a toast and
 * leaves the dialog open. The screen size is read while the view is created, and it sizes the
 * window on each resume.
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
import com.dalnetec.hongbao.bean.event.IsAddIvined;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.StringUtils;
import com.dalnetec.hongbao.utils.T;

import org.greenrobot.eventbus.EventBus;

/**
 * Twin of AddPwdDialogFragment on the same layout: posts the entered invite code as IsAddIvined.
 */
public class AddInivedDialogFragment extends AppCompatDialogFragment {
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
     * Set in onCreateView and released in onDestroyView, so the bound views are only valid between
     * those two calls.
     */
    Unbinder unbinder;
    private int width;
    private int height;

    public AddInivedDialogFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the window size set in onResume decides the dialog's
        // size.
        final View v = inflater.inflate(R.layout.dialog_add_pwd, null, false);
        unbinder = ButterKnife.bind(this, v);
        // The shared layout's hint is replaced here, which makes this the invite-code version of
        // that dialog.
        tvDialogHint.setText("请输入邀请码");
        // A transparent window background lets the layout's own background shape show instead of
        // the default dialog frame.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Must run before onResume, which divides these sizes and would otherwise see zeros.
        GetTheScreen();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The size is set on resume because the dialog's show resets the window layout. Integer
        // steps run first: 1080×1920 gives (216·4)×(320·3) = 864×960, which is four fifths of the
        // width and half the height.
        getDialog().getWindow().setLayout((width / 5) * 4, (height / 6) * 3);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void GetTheScreen() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // These Display getters return the app window's size, which can be smaller than the
        // physical screen.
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
                // getEditTextData trims, so a code of only spaces is treated as empty.
                if (StringUtils.getEditTextData(ed1).isEmpty()) {
                    T.showShort(MyApp.getInstance(), "请输入邀请码");
                } else {
                    // Reads the box again instead of reusing the checked value; both reads give
                    // the same trimmed text.
                    EventBus.getDefault().post(new IsAddIvined(StringUtils.getEditTextData(ed1)));
                    dismiss();
                }
                break;
        }
    }
}
