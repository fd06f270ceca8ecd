/*
 * Declares a two-callback listener with the same methods as the interface nested in
 * NoticeDialogFragment, though the two are separate types and not interchangeable.
 */
package com.dalnetec.hongbao.res;

public interface OnBottomClickListener {

    public void onCircleOut();

    public void onCancle();
}
