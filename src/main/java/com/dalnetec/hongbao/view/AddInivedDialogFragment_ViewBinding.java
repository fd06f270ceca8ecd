/*
 * Butter Knife binding for AddInivedDialogFragment: the constructor looks up six views in source
 * by resource id, stores them in the target's fields, and routes clicks on tv_no and tv_yes to the
 * target's onViewClicked. unbind clears those fields and listeners and may run only once.
 */
package com.dalnetec.hongbao.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnetec.hongbao.R;

public class AddInivedDialogFragment_ViewBinding<T extends AddInivedDialogFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the tv_no view so unbind can remove its click listener.
   */
  private View view2131624237;

  /**
   * Keeps the tv_yes view for the same reason.
   */
  private View view2131624238;

  @UiThread
  public AddInivedDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type, naming the quoted field in the message.
    target.ed1 = Utils.findRequiredViewAsType(source, R.id.ed1, "field 'ed1'", EditText.class);
    target.rlInputPwd = Utils.findRequiredViewAsType(source, R.id.rl_input_pwd, "field 'rlInputPwd'", LinearLayout.class);
    target.tvDialogHint = Utils.findRequiredViewAsType(source, R.id.tv_dialog_hint, "field 'tvDialogHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_no, "field 'tvNo' and method 'onViewClicked'");
    target.tvNo = Utils.castView(view, R.id.tv_no, "field 'tvNo'", TextView.class);
    view2131624237 = view;
    // DebouncingOnClickListener ignores a click that comes right after another handled click, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yes, "field 'tvYes' and method 'onViewClicked'");
    target.tvYes = Utils.castView(view, R.id.tv_yes, "field 'tvYes'", TextView.class);
    view2131624238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlBut = Utils.findRequiredViewAsType(source, R.id.rl_but, "field 'rlBut'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ed1 = null;
    target.rlInputPwd = null;
    target.tvDialogHint = null;
    target.tvNo = null;
    target.tvYes = null;
    target.rlBut = null;

    view2131624237.setOnClickListener(null);
    view2131624237 = null;
    view2131624238.setOnClickListener(null);
    view2131624238 = null;

    this.target = null;
  }
}
