package com.bralavex.eWorld.control.medical;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpViews.RdpCommViews.RdpListView;
import com.bralavex.eWorld.AppTestBase;
import com.bralavex.eWorld.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 药品分类与药品：没有界面承载它们，由一个界面像程序那样加入后列出服务器的数据 */
public class DrugCatalogueTest extends AppTestBase {

    /** 承载药品 Fragment 的界面 */
    public static class HostActivity extends RdpBaseActivity {
    }

    @Test
    public void drugClassesAndDrugsAreListed() {
        ListView classes = host(new MedicalFragment());
        await(() -> rows(classes, R.id.txtDrugClass).equals(Arrays.asList("感冒用药", "肠胃用药")));
        assertEquals(Arrays.asList("1", "2"), rows(classes, R.id.txtID));

        ListView drugs = host(new DrugFragment());
        await(() -> rows(drugs, R.id.txtName).equals(Arrays.asList("感冒灵颗粒", "蒙脱石散")));
        assertEquals(Arrays.asList("中成药", "西药"), rows(drugs, R.id.txtType));
        assertEquals(Arrays.asList("12.5", "18.0"), rows(drugs, R.id.txtPrice));
        assertEquals(Arrays.asList("解热镇痛", "止泻"), rows(drugs, R.id.txtContext));
    }

    @Test
    public void withoutTheServerTheDrugListSaysWhy() {
        mServer.stop();
        ListView drugs = host(new DrugFragment());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(0, drugs.getAdapter().getCount());
    }

    private static ListView host(Fragment fragment) {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.rdp_master_area, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return ((RdpListView) fragment.getView().findViewById(R.id.rdp_dataset_view)).getListView();
    }

    /** 列表各行中这个文字控件显示的内容 */
    private static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        return out;
    }
}
