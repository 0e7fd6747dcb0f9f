/*
 * Handles merchant real-name verification. On start it fetches any existing identity record; when
 * none exists the fields are enabled and the submit button shown, otherwise the stored name, ID
 * number and region are displayed. The region is picked in ChoiceAreaActivity, whose result
 * supplies the three region ids. Submitting validates name, ID number and area, sends them with
 * the token, and the activity's onCommandSuccessed shows a success toast and closes.
 */
package com.bralavex.eWorld.control.pay;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralavex.AndroidRDP.RdpDataSource.RdpCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.control.main.ChoiceAreaActivity;
import com.bralavex.eWorld.dataModel.MerchantAuthBean;
import com.bralavex.eWorld.utils.Utils;
import com.bralavex.eWorld.view.AddSpaceTextWatcher;

import java.lang.reflect.Type;

/**
 * 商户认证
 */
public class AuthenticationActivity extends RdpBaseActivity {

    @ViewInject(R.id.et_name)
    EditText et_name;//姓名

    @ViewInject(R.id.et_id_number)
    EditText et_id_number;//身份证

    @ViewInject(R.id.tv_area)
    TextView tv_area;//地址

    /**
     * Filled by check() just before submission, so it holds the trimmed value that is sent.
     */
    private String name = "";//姓名
    /**
     * Filled by check() with spaces removed, so it holds the plain number that is sent.
     */
    private String idNumber = "";//身份证

    /**
     * Stay 0 until an area is picked; check() treats area_id 0 as no selection.
     */
    private int prov_id, city_id, area_id;//省、市、区id

    /**
     * Null until getData's response arrives.
     */
    private MerchantAuthBean mMerchantAuth;//认证对象

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("商户实名认证");
        addMasterView(R.layout.authentication);
        RdpAnnotationUtil.inject(this);
        // Dismissed in getData's own success listener.
        showLoadingDialog("");
        getData();
        //自动加空格
        AddSpaceTextWatcher addSpaceTextWatcher = new AddSpaceTextWatcher(et_id_number, 21);
        // ID-card spacing style; the spaces it inserts are stripped again in check() before
        // sending.
        addSpaceTextWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.IDCardNumberType);
    }

    /**
     * 认证信息
     */
    public void getData() {
        Type typeResult = new TypeToken<MerchantAuthBean>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        // A separate listener keeps this fetch away from the activity's onCommandSuccessed, which
        // would toast success and finish.
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                dismissLoadingDialog();
                mMerchantAuth = (MerchantAuthBean) data;
                refreshUI();
            }
        });
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_GET_IDCARD_INFO);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.execute();
    }

    private void refreshUI() {
        // A null record or empty id_card means not yet verified; only this branch enables editing
        // and shows the submit button, while the other only fills in text.
        if (mMerchantAuth == null || mMerchantAuth.id_card.isEmpty()) {
            et_name.setEnabled(true);
            et_id_number.setEnabled(true);
            tv_area.setEnabled(true);
            findViewById(R.id.btn_complete).setVisibility(View.VISIBLE);
        } else {
            et_name.setText(mMerchantAuth.realname);
            et_id_number.setText(mMerchantAuth.id_card);
            tv_area.setText(mMerchantAuth.region);
        }
    }

    @OnClick(R.id.layout_area)
    private void choiceArea(View view) {
        Intent intent = new Intent(this, ChoiceAreaActivity.class);
        // Request code 1 is not checked in onActivityResult; only the result code matters there.
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed pick updates the area; a cancelled picker keeps the previous text and
        // ids.
        if (resultCode == RESULT_OK) {
            tv_area.setText(data.getStringExtra("CHOICE_AREA_RESULT"));
            prov_id = data.getIntExtra("CHOICE_PROV_RESULT_ID", 0);
            city_id = data.getIntExtra("CHOICE_CITY_RESULT_ID", 0);
            area_id = data.getIntExtra("CHOICE_AREA_RESULT_ID", 0);
        }
    }

    @OnClick(R.id.btn_complete)
    public void doCommit(View view) {
        if (check()) {
            showLoadingDialog("");
            Type typeResult = new TypeToken<String>() {
            }.getType();
            RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
            // Registers this activity, so success runs the onCommandSuccessed override below.
            netCommand.registerOnCommandSuccessedListener(this);
            netCommand.registerOnCommandFailedListener(this);
            netCommand.setServerApiUrl(UrlConstant.API_GET_AUTH_INFO);
            netCommand.clearConditions();
            netCommand.setCondition("token", getCurrUserKeyValue());
            netCommand.setCondition("realname", name);
            netCommand.setCondition("id_card", idNumber);
            netCommand.setCondition("province", prov_id);
            netCommand.setCondition("city", city_id);
            netCommand.setCondition("town", area_id);
            netCommand.execute();
        }
    }

    @Override
    public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
        super.onCommandSuccessed(reqKey, result, data);
        showToastMsg("商户实名认证成功！");
        finish();
    }

    private boolean check() {
        name = et_name.getText().toString().trim();
        // Removes the spaces added while typing; for example "1234 5678" is sent as "12345678".
        idNumber = et_id_number.getText().toString().trim().replace(" ", "");
        if (Utils.isEmpty(name)) showToastMsg("请输入姓名");
        else if (Utils.isEmpty(idNumber)) showToastMsg("请输入身份证号");
        else if (area_id == 0) showToastMsg("请选择省市区");
        else return true;

        return false;
    }
}
