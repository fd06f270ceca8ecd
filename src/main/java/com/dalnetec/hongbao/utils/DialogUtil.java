/*
 * Builds and shows a NoticeDialogFragment from plain strings. Each overload packs the texts into
 * the fragment's arguments under the keys "Text", "ok" and "no", which NoticeDialogFragment reads
 * back in its onCreate. Each then shows the fragment with the tag "NoticeDialogFragment". The
 * overloads differ in argument order, in whether a listener is attached, and in whether a
 * FragmentManager or a FragmentTransaction is used.
 */
package com.dalnetec.hongbao.utils;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dalnetec.hongbao.fragment.ShareDialogFragment;

/**
 * 类描述：dialog
 */

public class DialogUtil {

    /**
     * Takes the texts as no, ok, info, the reverse of the other overloads, so switching a call to
     * another overload needs its arguments reordered.
     */
    public static void dialog(String no, String ok, String info, FragmentManager fragmentManager,
                              ShareDialogFragment.OnBottomClickListener onBottomClickListener) {
        NoticeDialogFragment circleOutTipsDialogFragment = new NoticeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Text", info);
        bundle.putString("no", no);
        bundle.putString("ok", ok);
        circleOutTipsDialogFragment.setArguments(bundle);
        circleOutTipsDialogFragment.show(fragmentManager, "NoticeDialogFragment");
    }

    /**
     * No listener is set, so both buttons only dismiss the dialog.
     */
    public static void dialog(String info, String ok, String no, FragmentManager fragmentManager) {
        NoticeDialogFragment circleOutTipsDialogFragment = new NoticeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Text", info);
        bundle.putString("no", no);
        bundle.putString("ok", ok);
        circleOutTipsDialogFragment.setArguments(bundle);
        circleOutTipsDialogFragment.show(fragmentManager, "NoticeDialogFragment");
    }

    public static void dialog(String info, String ok, String no, FragmentManager fragmentManager,
                              NoticeDialogFragment.OnBottomClickListener onBottomClickListener) {
        NoticeDialogFragment circleOutTipsDialogFragment = new NoticeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Text", info);
        bundle.putString("no", no);
        bundle.putString("ok", ok);
        circleOutTipsDialogFragment.setArguments(bundle);
        // The listener is set after setArguments and before show, so it is in place before any
        // click can arrive.
        circleOutTipsDialogFragment.setOnBottomClickListener(onBottomClickListener);
        circleOutTipsDialogFragment.show(fragmentManager, "NoticeDialogFragment");
    }

    /**
     * Only the message is passed: with ok and no absent, the confirm button keeps its layout text
     * and the cancel button is not made visible. This variant of show commits the given
     * transaction itself.
     */
    public static void dialog(String info, FragmentTransaction fragmentTransaction) {
        NoticeDialogFragment circleOutTipsDialogFragment = new NoticeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Text", info);
        circleOutTipsDialogFragment.setArguments(bundle);
        circleOutTipsDialogFragment.show(fragmentTransaction, "NoticeDialogFragment");
    }
}
