/*
 * Builds its whole screen in code as plain text rows of file paths: the caller's already chosen
 * paths come first and are pre-checked in multi select, and the MediaStore images follow with
 * duplicates dropped. Any number of rows may be checked.
 */
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Stand-in for the image selector's ImgSelActivity (com.yuyh.library.imgsel, not served): lists the paths
 * of the device's images (MediaStore) and returns the chosen ones with result code 2 and the
 * ArrayList&lt;String&gt; extra "result". Single select: a tap returns at once; multi select: taps toggle,
 * "确定" returns. No thumbnails, camera or crop.
 */
public class ImgSelActivity extends Activity {

    /** 选择完成的 resultCode */
    private static final int RESULT_CODE_SELECTED = 2;
    private static final String INTENT_RESULT = "result";

    private static final String EXTRA_MULTI_SELECT = "multiSelect";
    private static final String EXTRA_IMAGE_LIST = "imageList";
    private static final String EXTRA_TITLE = "title";

    private ListView mListView;
    private ArrayList<String> mPaths = new ArrayList<>();

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        Intent intent = new Intent(activity, ImgSelActivity.class);
        intent.putExtra(EXTRA_MULTI_SELECT, config.multiSelect);
        intent.putStringArrayListExtra(EXTRA_IMAGE_LIST,
                config.imageList == null ? new ArrayList<String>() : new ArrayList<>(config.imageList));
        intent.putExtra(EXTRA_TITLE, config.title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean multiSelect = getIntent().getBooleanExtra(EXTRA_MULTI_SELECT, false);
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_IMAGE_LIST);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }

        // 已选的图片放在前面，其后是图库中的图片
        if (selected != null) {
            mPaths.addAll(selected);
        }
        for (String path : loadImagePaths()) {
            if (!mPaths.contains(path)) {
                mPaths.add(path);
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mListView = new ListView(this);
        mListView.setAdapter(new ArrayAdapter<>(this, multiSelect
                ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, mPaths));
        root.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        if (multiSelect) {
            mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            for (int i = 0; selected != null && i < selected.size(); i++) {
                mListView.setItemChecked(i, true);
            }
            Button btnConfirm = new Button(this);
            btnConfirm.setText("确定");
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> result = new ArrayList<>();
                    SparseBooleanArray checked = mListView.getCheckedItemPositions();
                    for (int i = 0; i < mPaths.size(); i++) {
                        if (checked.get(i)) {
                            result.add(mPaths.get(i));
                        }
                    }
                    returnResult(result);
                }
            });
            root.addView(btnConfirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<String> result = new ArrayList<>();
                    result.add(mPaths.get(position));
                    returnResult(result);
                }
            });
        }
        setContentView(root);
    }

    /**
     * 图库中的图片路径，新的在前
     */
    private ArrayList<String> loadImagePaths() {
        ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        return paths;
    }

    private void returnResult(ArrayList<String> result) {
        Intent data = new Intent();
        data.putStringArrayListExtra(INTENT_RESULT, result);
        setResult(RESULT_CODE_SELECTED, data);
        finish();
    }
}
