/*
 * Launches the app the way a launcher would, inside Robolectric, with the stub API server running
 * as its proxy. It then prints the home screen's title, each grid entry and the carousel images.
 * It makes no assertions.
 */
package com.bralavex.eWorld.control.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.dataModel.MainFuncBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiServer;

/**
 * 启动入口（不是测试集，mvn test 不运行它）：在 Robolectric（这里的 Android 宿主）里
 * 启动服务器替身并让应用的请求经它代理，从启动器打开应用，打印首页显示的内容。
 * mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server choose a free port, and useAsProxy sends the app's requests
        // there.
        ApiServer server = new ApiServer().start(0).useAsProxy();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent names the entry activity. It is loaded by name and then cast to
        // MainActivity, so a different entry activity fails with ClassCastException.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        MainActivity home = (MainActivity) Robolectric.buildActivity(cls, launch).setup().get();
        // Fifty rounds of draining the main looper with 20 ms pauses, about one second in all,
        // give background requests time to post their results.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        StringBuilder out = new StringBuilder("\n=== ").append(cls.getName()).append(" ===\n");
        out.append("标题: ").append(((TextView) home.findViewById(R.id.rdp_title)).getText()).append('\n');
        // The grid's adapter is an RdpAdapter whose items are MainFuncBean, and each item's name
        // is printed with its index.
        RdpAdapter grid = (RdpAdapter) ((GridView) home.findViewById(R.id.grdFunc)).getAdapter();
        for (int i = 0; i < grid.getCount(); i++) {
            out.append("宫格 ").append(i).append(": ").append(((MainFuncBean) grid.getItem(i)).getName()).append('\n');
        }
        out.append("轮播: ").append(home.networkImages).append('\n');
        System.out.println(out);
        server.stop();
    }
}
