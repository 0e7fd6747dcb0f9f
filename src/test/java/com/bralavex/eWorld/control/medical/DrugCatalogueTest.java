/*
 * Lists drug classes and drugs, each shown by a fragment, by adding the fragment to a bare host
 * activity and reading the list's columns once the server's data arrives. A second test stops the
 * server and expects a connection-error toast and an empty drug list.
 */
package com.bralavex.eWorld.control.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.eWorld.AppTestBase;
import com.bralavex.eWorld.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** 药品分类与药品：没有界面承载它们，由一个界面像程序那样加入后列出服务器的数据 */
public class DrugCatalogueTest extends AppTestBase {

    /** 承载药品 Fragment 的界面 */
    public static class HostActivity extends RdpBaseActivity {
    }

    @Test
    public void drugClassesAndDrugsAreListed() {
        // Each call to host opens a new host activity, so the two fragments never share a screen.
        AbsListView classes = host(new MedicalFragment());
        // Columns are polled until the whole list matches, since the rows fill in only after the
        // response.
        await(() -> column(classes, R.id.txtDrugClass).equals(Arrays.asList("感冒用药", "肠胃用药")));
        assertEquals(Arrays.asList("1", "2"), column(classes, R.id.txtID));

        AbsListView drugs = host(new DrugFragment());
        await(() -> column(drugs, R.id.txtName).equals(Arrays.asList("感冒灵颗粒", "蒙脱石散")));
        assertEquals(Arrays.asList("中成药", "西药"), column(drugs, R.id.txtType));
        // Prices are compared as the text the rows show, for example 12.5 and 18.0, not fixed to
        // two decimals.
        assertEquals(Arrays.asList("12.5", "18.0"), column(drugs, R.id.txtPrice));
        assertEquals(Arrays.asList("解热镇痛", "止泻"), column(drugs, R.id.txtContext));
    }

    @Test
    public void withoutTheServerTheDrugListSaysWhy() {
        mServer.stop();
        AbsListView drugs = host(new DrugFragment());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
        assertEquals(0, rows(drugs));
    }

    /**
     * Adds the fragment to the host's master area and runs the pending transaction at once.
     * Without executePendingTransactions the commit would not have run yet, and getView would
     * still be null when list reads it.
     */
    private static AbsListView host(Fragment fragment) {
        HostActivity host = open(HostActivity.class, null);
        host.getSupportFragmentManager().beginTransaction().add(R.id.rdp_master_area, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return list(fragment.getView());
    }
}
