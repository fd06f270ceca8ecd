/*
 * Connects WalletActivity's annotated fields to views found under the given root, and routes taps
 * on four of them to onViewClicked. Each lookup is required, so a missing view or one of the wrong
 * class fails during construction. The four view fields keep the clickable views so that unbind
 * can remove their listeners after the activity's fields have been nulled. unbind may run only
 * once; a second call throws.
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
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import lecho.lib.hellocharts.view.LineChartView;

public class WalletActivity_ViewBinding<T extends WalletActivity> implements Unbinder {
  /**
   * Set to null by unbind and used as its "already cleared" check.
   */
  protected T target;

  /**
   * These four fields hold, in order, the tv_tix, rl_today_gu_jia, rl_my_gu_number and iv_back
   * views, kept only for removing listeners in unbind.
   */
  private View view2131624127;

  private View view2131624129;

  private View view2131624131;

  private View view2131624087;

  @UiThread
  public WalletActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvHowMoneyTi = Utils.findRequiredViewAsType(source, R.id.tv_how_money_ti, "field 'tvHowMoneyTi'", TextView.class);
    target.tiMoneyNumber = Utils.findRequiredViewAsType(source, R.id.ti_money_number, "field 'tiMoneyNumber'", TextView.class);
    // A single lookup serves both the field and the click listener; the description string names
    // both for the error message when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_tix, "field 'tvTix' and method 'onViewClicked'");
    target.tvTix = Utils.castView(view, R.id.tv_tix, "field 'tvTix'", TextView.class);
    view2131624127 = view;
    // The debouncing listener filters rapid repeated taps before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.todayGuJia = Utils.findRequiredViewAsType(source, R.id.today_gu_jia, "field 'todayGuJia'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_today_gu_jia, "field 'rlTodayGuJia' and method 'onViewClicked'");
    target.rlTodayGuJia = Utils.castView(view, R.id.rl_today_gu_jia, "field 'rlTodayGuJia'", RelativeLayout.class);
    view2131624129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myGuNumber = Utils.findRequiredViewAsType(source, R.id.my_gu_number, "field 'myGuNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_my_gu_number, "field 'rlMyGuNumber' and method 'onViewClicked'");
    target.rlMyGuNumber = Utils.castView(view, R.id.rl_my_gu_number, "field 'rlMyGuNumber'", RelativeLayout.class);
    view2131624131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.allRegPerNumber = Utils.findRequiredViewAsType(source, R.id.all_reg_per_number, "field 'allRegPerNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131624087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChartView.class);
    target.twWallet = Utils.findRequiredViewAsType(source, R.id.tw_wallet, "field 'twWallet'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first call nulls target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHowMoneyTi = null;
    target.tiMoneyNumber = null;
    target.tvTix = null;
    target.todayGuJia = null;
    target.rlTodayGuJia = null;
    target.myGuNumber = null;
    target.rlMyGuNumber = null;
    target.allRegPerNumber = null;
    target.ivBack = null;
    target.lineChart = null;
    target.twWallet = null;

    // Listeners are removed through the kept views, because the activity's own fields were already
    // nulled above.
    view2131624127.setOnClickListener(null);
    view2131624127 = null;
    view2131624129.setOnClickListener(null);
    view2131624129 = null;
    view2131624131.setOnClickListener(null);
    view2131624131 = null;
    view2131624087.setOnClickListener(null);
    view2131624087 = null;

    this.target = null;
  }
}
