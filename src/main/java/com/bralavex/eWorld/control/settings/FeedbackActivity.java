/*
 * Collects free-text feedback and posts it to the feedback API. initActivity builds the screen.
 * The commit button's handler trims and checks the text, shows a loading dialog, and sends a
 * command carrying the user's token and the content, with this activity registered for both
 * outcomes. On success, onCommandSuccessed thanks the user and closes the screen; failures go to
 * the inherited failure handler.
 */
package com.bralavex.eWorld.control.settings;

import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.utils.Utils;

import java.lang.reflect.Type;

/**
 * 意见反馈
 */
public class FeedbackActivity extends RdpBaseActivity {

    @ViewInject(R.id.edt_content)
    EditText edt_content;

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("意见反馈");
        addMasterView(R.layout.feedback_activity);
        RdpAnnotationUtil.inject(this);
    }

    @OnClick(R.id.btn_commit)
    private void doFeedback(View view) {
        String content = edt_content.getText().toString().trim();
        // Whitespace-only input trims to empty and is rejected here with a toast, so no request is
        // sent.
        if (Utils.isEmpty(content)) {
            showToastMsg("请输入反馈内容");
            return;
        }

        showLoadingDialog("");

        // The response is parsed as a plain String, and nothing here reads its value.
        Type typeResult = new TypeToken<String>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(this);
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_FEEDBACK_MSG);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.setCondition("content", content);
        netCommand.execute();
    }

    @Override
    public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
        super.onCommandSuccessed(reqKey, result, data);
        showToastMsg("感谢您的反馈");
        finish();
    }
}
