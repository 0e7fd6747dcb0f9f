/*
 * Lets the user write a text post with optional pictures and publish it. Pictures come from
 * ImgSelActivity or are trimmed in PreviewActivity. Both return under request code 1, and the
 * returned list replaces pathList and refreshes the grid adapter. Tapping the right title item
 * builds a post code and uploads each picture one at a time: doUploadPic calls itself again from
 * its own success callback. After the last upload it calls doCommitData with the same code and the
 * text. The code and uploadIndex are shared by these calls, so each new publish resets both before
 * starting.
 */
package com.bralavex.eWorld.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.bralavex.AndroidRDP.RdpDataSource.RdpCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.AndroidRDP.RdpViews.RdpCommViews.RdpInnerGridView;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.circle.adapter.EditSayAdapter;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.MemberBean;
import com.bralavex.eWorld.utils.DateUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EditSaySayActivity extends RdpBaseActivity implements
        OnTitleEvent  {
    private EditSayAdapter adapter;
    @ViewInject(R.id.gv_images)
    RdpInnerGridView gvImages;//图片显示
    @ViewInject(R.id.send_pl)
    EditText sendPl;//内容
    public Title title;
    private List<String> pathList = new ArrayList<>();//已选的图片集合
    private String arr = "";
    /**
     * Index into pathList of the picture being uploaded; it advances only after the server answers
     * each upload.
     */
    private int uploadIndex = 0;
    /**
     * Server results gathered from each successful upload, in upload order; cleared at the start
     * of every publish.
     */
    List<String> uploadedPicList = new ArrayList<String>();
    /**
     * Post code for the current publish; the same value is sent with every picture upload and with
     * the final commit, and a new one is built on each publish.
     */
    String mCode;
    /**
     * Glide-backed loader handed to the picker config to draw its thumbnails.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_say_say);
        // Injection must run before initialize, which uses the gvImages field filled by
        // @ViewInject.
        RdpAnnotationUtil.inject(this);
        initialize();
        // The listener is set after initialize because the adapter is created there.
        adapter.setOnAddItemListener(new EditSayAdapter.OnAddItemListener() {
            @Override
            public void onAddClick(View v) {
                selectPicFromLocal(pathList);
            }

            @Override
            public void onPicClick(View v, int position) {
                // Request code 1 is shared with the picker; PreviewActivity answers with result
                // code 3, which onActivityResult handles.
                PreviewActivity.startActivity(EditSaySayActivity.this, pathList, position, 1);
            }
        });

    }

    protected void initialize() {
        View v = findViewById(R.id.title);
        if (v != null) {
            title = new Title(v,this);
        } else {
            try {
                throw new Exception("Cannot find Title");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        title.setLeftImage(R.drawable.back);
        title.setTitleText("发布");
        title.setRightText("完成");
        adapter = new EditSayAdapter(this);
        gvImages.setAdapter(adapter);
        if (pathList != null) {
            adapter.setList(pathList);
        }
    }

    //    从本地获取图片
    private void selectPicFromLocal(List<String> imageList) {
        ImgSelConfig config = new ImgSelConfig.Builder(loader)
                .multiSelect(true)
                .setImageList(imageList)
                .btnTextColor(Color.parseColor("#ffffff"))//文字颜色
                .backResId(R.drawable.back)
                .title("全部照片")
                .titleColor(Color.parseColor("#ffffff"))//标题文字颜色
                .titleBgColor(Color.parseColor("#FF018cf5"))//标题颜色
                .cropSize(1, 1, 200, 200)
                .needCrop(false)//是否裁剪
                .needCamera(true)
                .build();
        // The picker's answer arrives in onActivityResult under request code 1.
        ImgSelActivity.startActivity(this, config, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 with the "result" extra is treated as the picker's new selection.
        if (requestCode == 1 && resultCode == 2) {
            if (data != null) {
                List<String> list = data.getStringArrayListExtra("result");
                // The old list is cleared and then the field is replaced by the returned list,
                // which is the one uploaded later.
                pathList.clear();
                pathList = list;
                adapter.setList(list);
            }

        }
        // Result code 3 with the "hehe" extra comes from PreviewActivity.finish and carries the
        // pictures left after deletions.
        if (requestCode == 1 && resultCode == 3) {
            if (data != null) {
                List<String> list = data.getStringArrayListExtra("hehe");
                pathList.clear();
                pathList = list;
                adapter.setList(list);
            }

        }

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {
        // Publishing is refused only when both the text and the picture list are empty; either one
        // alone is enough.
        if (TextUtils.isEmpty(sendPl.getText().toString()) && pathList.size() == 0) {
            showToastMsg("发表内容不能为空");
        } else {
            uploadIndex = 0;
            uploadedPicList.clear();
            // Math.random() * 9000 lies in [0, 9000), so the cast plus 1000 gives a four-digit
            // number from 1000 to 9999; for example 0.5 gives 4500 + 1000 = 5500.
            int randomSuffix = (int) (Math.random() * 9000.0) + 1000;
            // The number is appended as text to the formatted current time from DateUtil to make
            // the post code.
            mCode = DateUtil.currentTimeStampToDate() + randomSuffix;
            // With no pictures the commit goes out at once; otherwise it runs after the last
            // upload succeeds.
            if (pathList.size() > uploadIndex) {
                doUploadPic();
            } else {
                doCommitData();
            }
        }
    }

    @Override
    public void onCenterClick(View view) {

    }


    /**
     * Uploads the picture at uploadIndex. On success it stores the result, advances the index, and
     * recurses until every picture is sent, then commits. With two pictures: upload 0, index 1,
     * upload 1, index 2, commit.
     */
    public void doUploadPic() {
        // A loading dialog is shown for each upload; the only dismiss in this class is in the
        // commit success callback.
        showLoadingDialog("");
        Type typeResult = new TypeToken<MemberBean>() {
        }.getType();

        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                uploadedPicList.add(result.getData());
                uploadIndex = uploadIndex + 1;
                if (pathList.size() > uploadIndex) {
                    doUploadPic();
                } else {
                    doCommitData();
                }
            }
        });
        // On failure the success callback never runs, so the chain stops with uploadIndex still at
        // the failed picture.
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_UPLOAD_PIC);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.setCondition("code", mCode);
        // The caller checked that uploadIndex is below pathList.size(), so this get is in range.
        File file = new File(pathList.get(uploadIndex));
        netCommand.setCondition("picture", file);
        netCommand.execute();

    }

    /**
     * Sends the post text with the shared code once all uploads have finished. On success it sets
     * result 0, shows a toast and closes the activity.
     */
    public void doCommitData() {
        showLoadingDialog("");
        Type typeResult = new TypeToken<MemberBean>() {
        }.getType();

        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                dismissLoadingDialog();
                setResult(0);
                showToastMsg("发布成功！");
                finish();
            }
        });
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_CIRCLE_ADD);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.setCondition("code", mCode);
        netCommand.setCondition("content",sendPl.getText().toString());
        netCommand.execute();
    }

}
