/*
 * Binds SendRedBagCountryFragment's view fields to views found by id under a source view. Taps on
 * tv_sure_the_money and show are forwarded to target.onViewClicked through debounced listeners.
 * The constructor does every lookup at once, and a required view that is missing or of the wrong
 * type fails right there. unbind undoes this work: it nulls every field it set, detaches both
 * listeners and drops the target, so a second call throws IllegalStateException. The constructor
 * is marked to run on the UI thread.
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

public class SendRedBagCountryFragment_ViewBinding<T extends SendRedBagCountryFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Kept apart from target.tvSureTheMoney so unbind can still remove the listener after that field
   * is nulled; showView serves the same role for show.
   */
  private View tvSureTheMoneyView;

  private View showView;

  @UiThread
  public SendRedBagCountryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup passes a description naming the field, and that description appears in the error
    // if the id is absent.
    target.etSayWhat = Utils.findRequiredViewAsType(source, R.id.et_say_what, "field 'etSayWhat'", EditText.class);
    target.imgs = Utils.findRequiredViewAsType(source, R.id.imgs, "field 'imgs'", RecyclerView.class);
    target.sendHowMoney = Utils.findRequiredViewAsType(source, R.id.send_how_money, "field 'sendHowMoney'", EditText.class);
    target.sendSeveralBag = Utils.findRequiredViewAsType(source, R.id.send_several_bag, "field 'sendSeveralBag'", EditText.class);
    target.rlGoLocation = Utils.findRequiredViewAsType(source, R.id.rl_go_location, "field 'rlGoLocation'", RelativeLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivDense = Utils.findRequiredViewAsType(source, R.id.iv_dense, "field 'ivDense'", ImageView.class);
    // A clickable view is fetched as a plain View and then cast, so one reference serves the
    // field, the listener and the stored view.
    View view = Utils.findRequiredView(source, R.id.tv_sure_the_money, "field 'tvSureTheMoney' and method 'onViewClicked'");
    target.tvSureTheMoney = Utils.castView(view, R.id.tv_sure_the_money, "field 'tvSureTheMoney'", TextView.class);
    tvSureTheMoneyView = view;
    // DebouncingOnClickListener ignores repeat taps that arrive before its posted re-enable runs,
    // then calls doClick with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvYuan = Utils.findRequiredViewAsType(source, R.id.tv_yuan, "field 'tvYuan'", TextView.class);
    target.tvGe = Utils.findRequiredViewAsType(source, R.id.tv_ge, "field 'tvGe'", TextView.class);
    target.ivDensePress = Utils.findRequiredViewAsType(source, R.id.iv_dense_press, "field 'ivDensePress'", ImageView.class);
    target.rlAddLock = Utils.findRequiredViewAsType(source, R.id.rl_add_lock, "field 'rlAddLock'", RelativeLayout.class);
    target.tvScope = Utils.findRequiredViewAsType(source, R.id.tv_scope, "field 'tvScope'", TextView.class);
    target.radio0 = Utils.findRequiredViewAsType(source, R.id.radio0, "field 'radio0'", RadioButton.class);
    target.radio1 = Utils.findRequiredViewAsType(source, R.id.radio1, "field 'radio1'", RadioButton.class);
    target.radio2 = Utils.findRequiredViewAsType(source, R.id.radio2, "field 'radio2'", RadioButton.class);
    target.et_link = Utils.findRequiredViewAsType(source, R.id.et_link, "field 'et_link'", EditText.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    // Both clickable views share target.onViewClicked, which receives the tapped view.
    view = Utils.findRequiredView(source, R.id.show, "field 'show' and method 'onViewClicked'");
    target.show = Utils.castView(view, R.id.show, "field 'show'", TextView.class);
    showView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    target.et_link = null;
    target.money = null;
    target.show = null;

    // Listeners are removed through the stored views because the matching target fields were
    // nulled above.
    tvSureTheMoneyView.setOnClickListener(null);
    tvSureTheMoneyView = null;
    showView.setOnClickListener(null);
    showView = null;
    this.target = null;
  }
}
