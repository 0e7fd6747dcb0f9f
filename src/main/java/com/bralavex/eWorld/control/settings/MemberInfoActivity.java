/*
 * Loads the current member's profile and lets them edit nickname and gender. initActivity binds
 * the views and calls getData, which requests the profile with the user's token;
 * onCommandSuccessed then fills avatar, username, nickname and the gender radio group. The commit
 * button reads the edited values, maps the checked radio button to a gender code and posts them.
 * Its own anonymous success listener shows a toast and closes the screen, while failures from
 * either request go to this activity's inherited handler.
 */
package com.bralavex.eWorld.control.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralavex.AndroidRDP.RdpDataSource.RdpCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.MemberBean;
import com.bralavex.eWorld.utils.Constants;

import java.lang.reflect.Type;

/**
 * 个人信息：查看头像、账号，修改昵称和性别
 */
public class MemberInfoActivity extends RdpBaseActivity {

    @ViewInject(R.id.iv_pic)
    ImageView iv_pic;
    @ViewInject(R.id.tv_username)
    TextView tv_username;
    @ViewInject(R.id.edt_nickname)
    EditText edt_nickname;
    @ViewInject(R.id.rg_sex)
    RadioGroup rg_sex;

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("个人信息");
        addMasterView(R.layout.member_info_activity);
        RdpAnnotationUtil.inject(this);

        getData();
    }

    /**
     * This is the only request that registers the activity itself as success listener, so
     * onCommandSuccessed here only ever handles the profile response.
     */
    private void getData() {
        showLoadingDialog("");

        Type typeResult = new TypeToken<MemberBean>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(this);
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_GET_MEMBER_INFO);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.execute();
    }

    @Override
    public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
        super.onCommandSuccessed(reqKey, result, data);
        MemberBean bean = (MemberBean) data;
        RdpImageLoader.displayImage(bean.head, iv_pic, R.drawable.ic_def_profile_avatar);
        tv_username.setText(bean.username);
        edt_nickname.setText(bean.nickname);
        // Any sex value other than the two gender constants, such as 0 for unknown, leaves no
        // radio button checked.
        if (bean.sex == Constants.GENDER_MALE) {
            rg_sex.check(R.id.rb_male);
        } else if (bean.sex == Constants.GENDER_FEMALE) {
            rg_sex.check(R.id.rb_female);
        }
    }

    @OnClick(R.id.btn_commit)
    private void doModifyInfo(View view) {
        // The nickname is trimmed but not otherwise checked, so an empty nickname is sent as is.
        String nickname = edt_nickname.getText().toString().trim();
        // Stays 0 when neither radio button is checked, so an unknown gender is sent back as 0.
        int sex = 0;//性别（0：未知，1：男，2：女）
        if (rg_sex.getCheckedRadioButtonId() == R.id.rb_male) {
            sex = Constants.GENDER_MALE;
        } else if (rg_sex.getCheckedRadioButtonId() == R.id.rb_female) {
            sex = Constants.GENDER_FEMALE;
        }

        showLoadingDialog("");

        Type typeResult = new TypeToken<String>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        // A dedicated listener is used instead of this activity. Otherwise the profile-filling
        // onCommandSuccessed would try to cast the String result to MemberBean. Because of that,
        // this listener has to dismiss the loading dialog itself.
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                dismissLoadingDialog();
                showToastMsg("个人信息已保存");
                finish();
            }
        });
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_MODIFY_MEMBER_INFO);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.setCondition("nickname", nickname);
        netCommand.setCondition("sex", sex);
        netCommand.execute();
    }
}
