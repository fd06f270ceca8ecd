// Replacement for AvatarStudio (com.wyp.avatarstudio): only what this app calls. A chooser (camera / album /
// cancel) answering the chosen image's file path; the results come back through a headless fragment.
// Cropping, colours, dimming and output size are not reproduced.
package com.wyp.avatarstudio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class AvatarStudio {
    public interface CallBack {
        void callback(String uri);
    }

    public static class Builder {
        private final FragmentActivity activity;
        private String[] texts = {"拍照", "相册", "取消"};

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder needCrop(boolean crop) {
            return this;
        }

        public Builder setTextColor(int color) {
            return this;
        }

        public Builder dimEnabled(boolean dim) {
            return this;
        }

        public Builder setAspect(int x, int y) {
            return this;
        }

        public Builder setOutput(int width, int height) {
            return this;
        }

        public Builder setText(String camera, String album, String cancel) {
            texts = new String[]{camera, album, cancel};
            return this;
        }

        public void show(final CallBack callBack) {
            new AlertDialog.Builder(activity).setItems(texts, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 2) {
                        return;
                    }
                    ResultFragment fragment = new ResultFragment();
                    fragment.callBack = callBack;
                    activity.getSupportFragmentManager().beginTransaction().add(fragment, "avatar_studio").commitNow();
                    if (which == 0) {
                        fragment.takePhoto();
                    } else {
                        fragment.pickPhoto();
                    }
                }
            }).show();
        }
    }

    public static class ResultFragment extends Fragment {
        private static final int CAMERA = 1;
        private static final int ALBUM = 2;
        CallBack callBack;
        String photoPath;

        void takePhoto() {
            photoPath = new File(getActivity().getExternalCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
            startActivityForResult(intent, CAMERA);
        }

        void pickPhoto() {
            Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
            startActivityForResult(intent, ALBUM);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commit();
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (requestCode == CAMERA) {
                callBack.callback(photoPath);
            } else {
                ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                if (!paths.isEmpty()) {
                    callBack.callback(paths.get(0));
                }
            }
        }
    }
}
