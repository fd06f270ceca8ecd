/*
 * Wires a MyExetractActivity to its layout. The constructor looks up each bound view in source and
 * assigns it to the matching field on the target. It also attaches debounced click listeners to
 * the four clickable views, and all four forward to onViewClicked. unbind nulls the target's view
 * fields, detaches those listeners and drops the target. A second call to unbind throws
 * IllegalStateException.
 */
package com.dalnetec.hongbao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnetec.hongbao.R;

import lecho.lib.hellocharts.view.LineChartView;

public class MyExetractActivity_ViewBinding<T extends MyExetractActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target's
   * fields are nulled.
   */
  private View ivBackView;

  private View tvTixView;

  private View rlTodayGuJiaView;

  private View rlMyGuNumberView;

  @UiThread
  public MyExetractActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and this description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which finds and casts in one call.
    target.tvHowMoneyTi = Utils.findRequiredViewAsType(source, R.id.tv_how_money_ti, "field 'tvHowMoneyTi'", TextView.class);
    target.tiMoneyNumber = Utils.findRequiredViewAsType(source, R.id.ti_money_number, "field 'tiMoneyNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tix, "field 'tvTix' and method 'onViewClicked'");
    target.tvTix = Utils.castView(view, R.id.tv_tix, "field 'tvTix'", TextView.class);
    tvTixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.todayGuJia = Utils.findRequiredViewAsType(source, R.id.today_gu_jia, "field 'todayGuJia'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_today_gu_jia, "field 'rlTodayGuJia' and method 'onViewClicked'");
    target.rlTodayGuJia = Utils.castView(view, R.id.rl_today_gu_jia, "field 'rlTodayGuJia'", RelativeLayout.class);
    rlTodayGuJiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myGuNumber = Utils.findRequiredViewAsType(source, R.id.my_gu_number, "field 'myGuNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_my_gu_number, "field 'rlMyGuNumber' and method 'onViewClicked'");
    target.rlMyGuNumber = Utils.castView(view, R.id.rl_my_gu_number, "field 'rlMyGuNumber'", RelativeLayout.class);
    rlMyGuNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.allRegPerNumber = Utils.findRequiredViewAsType(source, R.id.all_reg_per_number, "field 'allRegPerNumber'", TextView.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'lineChart'", LineChartView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Makes a second unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvHowMoneyTi = null;
    target.tiMoneyNumber = null;
    target.tvTix = null;
    target.todayGuJia = null;
    target.rlTodayGuJia = null;
    target.myGuNumber = null;
    target.rlMyGuNumber = null;
    target.allRegPerNumber = null;
    target.lineChart = null;

    // Listeners are removed through the saved views because the target's fields are already null.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvTixView.setOnClickListener(null);
    tvTixView = null;
    rlTodayGuJiaView.setOnClickListener(null);
    rlTodayGuJiaView = null;
    rlMyGuNumberView.setOnClickListener(null);
    rlMyGuNumberView = null;

    this.target = null;
  }
}
