/*
 * Shows the current Constant.HOST and offers four environments in a radio group. On open, it
 * checks the radio button that matches the stored PreferHelper flags. On commit, it writes all
 * four flags from the selection, shows a restart notice and closes.
 */
package com.bralavex.eWorld.control.main;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.Constant;
import com.bralavex.eWorld.utils.PreferHelper;

/**
 * 军事禁区（设置页连点标题栏进入的隐藏界面）：切换服务器环境。
 * 写入 config/Constant 读取的 PreferHelper 开关，Constant.HOST 在进程启动时确定，重启应用后生效。
 */
public class MilitaryForbidAreaActivity extends RdpBaseActivity {

    @ViewInject(R.id.tv_host)
    TextView tv_host;

    @ViewInject(R.id.rg_environment)
    RadioGroup rg_environment;

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("军事禁区");
        addMasterView(R.layout.military_forbid_area_activity);
        // Injection runs after addMasterView so the layout's views exist when the annotated fields
        // are filled.
        RdpAnnotationUtil.inject(this);

        tv_host.setText("当前服务器：" + Constant.HOST);

        PreferHelper prefer = PreferHelper.getInstance();
        // The flags are tested in this order and the first true one wins. The release flag
        // defaults to true when unset, so a fresh install shows release selected.
        if (prefer.getBoolean(Constant.IS_RELEASE_ENVIRONMENT, true)) {
            rg_environment.check(R.id.rb_release);
        } else if (prefer.getBoolean(Constant.IS_RELEASE_TEST_ENVIRONMENT, false)) {
            rg_environment.check(R.id.rb_release_test);
        } else if (prefer.getBoolean(Constant.IS_WEB_TEST_ENVIRONMENT, false)) {
            rg_environment.check(R.id.rb_web_test);
        } else {
            // The test button is the fallback when none of the other three flags is true.
            // IS_TEST_ENVIRONMENT itself is not read here.
            rg_environment.check(R.id.rb_test);
        }
    }

    @OnClick(R.id.btn_commit)
    private void doSwitchEnvironment(View view) {
        int checkedId = rg_environment.getCheckedRadioButtonId();
        PreferHelper prefer = PreferHelper.getInstance();
        // Each flag is written as a comparison with the checked id, so the chosen one becomes true
        // and any earlier choice is cleared.
        prefer.setBoolean(Constant.IS_RELEASE_ENVIRONMENT, checkedId == R.id.rb_release);
        prefer.setBoolean(Constant.IS_RELEASE_TEST_ENVIRONMENT, checkedId == R.id.rb_release_test);
        prefer.setBoolean(Constant.IS_WEB_TEST_ENVIRONMENT, checkedId == R.id.rb_web_test);
        prefer.setBoolean(Constant.IS_TEST_ENVIRONMENT, checkedId == R.id.rb_test);
        showToastMsg("环境已切换，重启应用后生效");
        finish();
    }
}
