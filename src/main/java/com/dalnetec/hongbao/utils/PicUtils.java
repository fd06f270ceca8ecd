package com.dalnetec.hongbao.utils;

import android.app.Activity;
import android.content.Intent;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class PicUtils {

    /**
     * Opens the picker for up to 9 pictures with the given ones ticked. The chosen paths come back
     * to the activity's onActivityResult under requestCode, as the "select_result" list.
     */
    public static void openAblumToSelectPic(Activity activity, List<String> selected, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, new ArrayList<>(selected));
        activity.startActivityForResult(intent, requestCode);
    }
}
