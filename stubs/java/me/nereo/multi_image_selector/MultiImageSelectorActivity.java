// Replacement for MultiImageSelector (me.nereo.multi_image_selector): only what this app uses. Lists the
// jpg/jpeg/png files of the device's pictures folder as check boxes, up to EXTRA_SELECT_COUNT ticked
// (EXTRA_DEFAULT_SELECTED_LIST ticked at start); 完成 answers RESULT_OK with EXTRA_RESULT, the ticked paths.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int max = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        ArrayList<String> preselected = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        final ArrayList<String> selected = preselected == null ? new ArrayList<String>() : new ArrayList<>(preselected);

        // Only files directly in the public Pictures folder are listed, sorted by path, whereas
        // the library queries the MediaStore for images across the whole device, newest first.
        File[] images = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase().matches(".*\\.(jpg|jpeg|png)");
            }
        });
        if (images == null) {
            images = new File[0];
        }
        Arrays.sort(images);

        // Each image is a plain check box in a list, with no camera entry and no single-pick mode,
        // unlike the library's grid, which can offer the camera and can return at the first pick.
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<File>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final String path = getItem(position).getAbsolutePath();
                CheckBox box = new CheckBox(getContext());
                box.setText(getItem(position).getName());
                box.setChecked(selected.contains(path));
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        if (!checked) {
                            selected.remove(path);
                        } else if (selected.size() < max) {
                            selected.add(path);
                        } else {
                            button.setChecked(false);
                            Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return box;
            }
        });

        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, selected));
                finish();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        setContentView(root);
    }
}
