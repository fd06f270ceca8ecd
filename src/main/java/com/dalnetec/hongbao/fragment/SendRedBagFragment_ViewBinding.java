/*
 * Binds SendRedBagFragment's view fields to views found by id under a source view. Taps on
 * rl_go_location, tv_sure_the_money and rl_add_lock are all forwarded to target.onViewClicked
 * through debounced listeners. All lookups happen in the constructor, and a required view that is
 * missing or of the wrong type fails there at once. unbind nulls each field the constructor set,
 * detaches the three listeners and drops the target, so calling it twice throws
 * IllegalStateException. The constructor is marked to run on the UI thread.
 */
package com.dalnetec.hongbao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnetec.hongbao.R;

public class SendRedBagFragment_ViewBinding<T extends SendRedBagFragment> implements Unbinder {
  /**
   * The fragment being bound. It is set to null at the end of unbind, which lets a repeated call
   * be detected.
   */
  protected T target;

  /**
   * The three clickable views are also kept here so their listeners can be removed after the
   * target's own fields are nulled.
   */
  private View rlGoLocationView;

  private View tvSureTheMoneyView;

  private View rlAddLockView;

  @UiThread
  public SendRedBagFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup passes a description naming the field, and that description appears in the error
    // if the id is absent or the type does not match.
    target.etSayWhat = Utils.findRequiredViewAsType(source, R.id.et_say_what, "field 'etSayWhat'", EditText.class);
    target.imgs = Utils.findRequiredViewAsType(source, R.id.imgs, "field 'imgs'", RecyclerView.class);
    target.sendHowMoney = Utils.findRequiredViewAsType(source, R.id.send_how_money, "field 'sendHowMoney'", EditText.class);
    target.sendSeveralBag = Utils.findRequiredViewAsType(source, R.id.send_several_bag, "field 'sendSeveralBag'", EditText.class);
    // Clickable views are fetched as a plain View and then cast, so one reference serves the
    // field, the listener and the stored view.
    View view = Utils.findRequiredView(source, R.id.rl_go_location, "field 'rlGoLocation' and method 'onViewClicked'");
    target.rlGoLocation = Utils.castView(view, R.id.rl_go_location, "field 'rlGoLocation'", RelativeLayout.class);
    rlGoLocationView = view;
    // DebouncingOnClickListener ignores repeat taps that arrive before its posted re-enable runs,
    // then calls doClick with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivDense = Utils.findRequiredViewAsType(source, R.id.iv_dense, "field 'ivDense'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure_the_money, "field 'tvSureTheMoney' and method 'onViewClicked'");
    target.tvSureTheMoney = Utils.castView(view, R.id.tv_sure_the_money, "field 'tvSureTheMoney'", TextView.class);
    tvSureTheMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvYuan = Utils.findRequiredViewAsType(source, R.id.tv_yuan, "field 'tvYuan'", TextView.class);
    target.tvGe = Utils.findRequiredViewAsType(source, R.id.tv_ge, "field 'tvGe'", TextView.class);
    target.ivDensePress = Utils.findRequiredViewAsType(source, R.id.iv_dense_press, "field 'ivDensePress'", ImageView.class);
    // rl_add_lock feeds the same onViewClicked as the other two clickable views, so that method
    // receives the tapped view for each of them.
    view = Utils.findRequiredView(source, R.id.rl_add_lock, "field 'rlAddLock' and method 'onViewClicked'");
    target.rlAddLock = Utils.castView(view, R.id.rl_add_lock, "field 'rlAddLock'", RelativeLayout.class);
    rlAddLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScope = Utils.findRequiredViewAsType(source, R.id.tv_scope, "field 'tvScope'", TextView.class);
    target.radio0 = Utils.findRequiredViewAsType(source, R.id.radio0, "field 'radio0'", RadioButton.class);
    target.radio1 = Utils.findRequiredViewAsType(source, R.id.radio1, "field 'radio1'", RadioButton.class);
    target.radio2 = Utils.findRequiredViewAsType(source, R.id.radio2, "field 'radio2'", RadioButton.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etSayWhat = null;
    target.imgs = null;
    target.sendHowMoney = null;
    target.sendSeveralBag = null;
    target.rlGoLocation = null;
    target.tvAddress = null;
    target.ivDense = null;
    target.tvSureTheMoney = null;
    target.tvYuan = null;
    target.tvGe = null;
    target.ivDensePress = null;
    target.rlAddLock = null;
    target.tvScope = null;
    target.radio0 = null;
    target.radio1 = null;
    target.radio2 = null;
    target.money = null;

    // Listeners are removed through the stored views because the matching target fields were
    // already nulled above.
    rlGoLocationView.setOnClickListener(null);
    rlGoLocationView = null;
    tvSureTheMoneyView.setOnClickListener(null);
    tvSureTheMoneyView = null;
    rlAddLockView.setOnClickListener(null);
    rlAddLockView = null;
    // Clearing target last makes any later unbind fail at the guard above.
    this.target = null;
  }
}
