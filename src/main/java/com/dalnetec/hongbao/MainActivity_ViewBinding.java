/*
 * Binds MainActivity's views by id into its fields, requiring each view to exist with the expected
 * type. It routes clicks on both tab containers to onViewClicked through debouncing listeners. The
 * constructor does the lookups. unbind nulls every bound field and detaches both listeners, and
 * can run only once, because it clears target and throws if called again.
 */
package com.dalnetec.hongbao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnetec.hongbao.view.ZDYViewPager;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Activity receiving the bindings; null after unbind.
   */
  protected T target;

  /**
   * Red bag tab container, held so that unbind can remove its click listener.
   */
  private View view2131624116;

  /**
   * Wallet tab container, held for the same reason.
   */
  private View view2131624121;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.zdViewpager = Utils.findRequiredViewAsType(source, R.id.zd_viewpager, "field 'zdViewpager'", ZDYViewPager.class);
    target.ivRedBag = Utils.findRequiredViewAsType(source, R.id.iv_red_bag, "field 'ivRedBag'", ImageView.class);
    target.ivRedBagPress = Utils.findRequiredViewAsType(source, R.id.iv_red_bag_press, "field 'ivRedBagPress'", ImageView.class);
    target.tvRedBag = Utils.findRequiredViewAsType(source, R.id.tv_red_bag, "field 'tvRedBag'", TextView.class);
    // The container is looked up once and serves both as the field value and as the click source.
    view = Utils.findRequiredView(source, R.id.rl_red_bag, "field 'rlRedBag' and method 'onViewClicked'");
    target.rlRedBag = Utils.castView(view, R.id.rl_red_bag, "field 'rlRedBag'", RelativeLayout.class);
    view2131624116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMyWallet = Utils.findRequiredViewAsType(source, R.id.iv_my_wallet, "field 'ivMyWallet'", ImageView.class);
    target.ivMyWalletPressed = Utils.findRequiredViewAsType(source, R.id.iv_my_wallet_pressed, "field 'ivMyWalletPressed'", ImageView.class);
    target.tvMyWallet = Utils.findRequiredViewAsType(source, R.id.tv_my_wallet, "field 'tvMyWallet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_my_wallet, "field 'rlMyWallet' and method 'onViewClicked'");
    target.rlMyWallet = Utils.castView(view, R.id.rl_my_wallet, "field 'rlMyWallet'", RelativeLayout.class);
    view2131624121 = view;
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
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.zdViewpager = null;
    target.ivRedBag = null;
    target.ivRedBagPress = null;
    target.tvRedBag = null;
    target.rlRedBag = null;
    target.ivMyWallet = null;
    target.ivMyWalletPressed = null;
    target.tvMyWallet = null;
    target.rlMyWallet = null;

    // The listeners capture the activity, so removing them drops the views' hold on it.
    view2131624116.setOnClickListener(null);
    view2131624116 = null;
    view2131624121.setOnClickListener(null);
    view2131624121 = null;

    this.target = null;
  }
}
