/*
 * Shows the about screen: initActivity sets the title, inflates the layout, binds the annotated
 * views and then writes the app's version name into tv_version.
 */
package com.bralavex.eWorld.control.settings;

import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.utils.AppUtil;

/**
 * 关于我们
 */
public class AboutUsActivity extends RdpBaseActivity {

    @ViewInject(R.id.tv_version)
    TextView tv_version;

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("关于我们");
        addMasterView(R.layout.about_us_activity);
        // Binding runs after addMasterView because the annotated views only exist once the layout
        // has been added.
        RdpAnnotationUtil.inject(this);

        tv_version.setText("版本 " + AppUtil.getAppVersionName());
    }
}
