/*
 * Tests area picking from province to city to district against the stub server's area data, for
 * both ChoiceAreaActivity and the older ChoiceAreaActivityBackup. names identifies each level by
 * the parent id of its first row, so it waits for the new level and does not read the previous
 * one. Results are read from the finished screen's result intent: the chosen names joined by
 * spaces and the ids of the chosen levels.
 */
package com.bralavex.eWorld.control.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;

import com.bralavex.eWorld.R;
import com.bralavex.eWorld.control.pay.PayTestBase;
import com.bralavex.eWorld.dataModel.AreaInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 选择区域：省 → 市 → 区，返回键回到上一级；CHOICE_LEVEL 为 2 时选到市为止 */
public class ChoiceAreaActivityTest extends PayTestBase {

    /**
     * Top-level names in server order, joined by commas.
     */
    private static final String PROVINCES = "广东省,北京市,香港特别行政区";

    /** 等到列出这一级（parentId 的下级），返回各行显示的名称 */
    private static String names(ChoiceAreaActivity choice, int parentId) {
        // Checking parent_id as well as the row count stops a stale list from the previous level
        // from ending the wait.
        await(() -> rows(list(choice)) > 0 && ((AreaInfo) item(choice, 0)).parent_id == parentId);
        return String.join(",", column(list(choice), R.id.eshop_address_item_tv));
    }

    @Test
    public void provinceCityDistrictWithBackGoingUpALevel() {
        ChoiceAreaActivity choice = open(ChoiceAreaActivity.class, null);
        // Provinces have parent id 0.
        assertEquals(PROVINCES, names(choice, 0));
        clickRow(list(choice), 0);
        assertEquals("广州市,深圳市", names(choice, 1));
        choice.onBackPressed();
        // Back at the city level returns to the provinces and keeps the screen open.
        assertEquals(PROVINCES, names(choice, 0));
        assertFalse(choice.isFinishing());

        clickRow(list(choice), 0);
        names(choice, 1);
        clickRow(list(choice), 0);
        // The first city has id 101, as the result below confirms, so its districts have parent id
        // 101.
        assertEquals("天河区,越秀区", names(choice, 101));
        clickRow(list(choice), 1);
        assertTrue(choice.isFinishing());
        Intent result = shadowOf(choice).getResultIntent();
        assertEquals("广东省 广州市 越秀区", result.getStringExtra(ChoiceAreaActivity.CHOICE_AREA_RESULT));
        assertEquals(101, result.getIntExtra(ChoiceAreaActivity.CHOICE_CITY_RESULT_ID, 0));
        // The district id is checked separately from the city id, 10102 against 101.
        assertEquals(10102, result.getIntExtra(ChoiceAreaActivity.CHOICE_AREA_RESULT_ID, 0));
    }

    @Test
    public void levelTwoStopsAtTheCityAndBackAtTheTopLeaves() {
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), ChoiceAreaActivity.class)
                .putExtra(ChoiceAreaActivity.CHOICE_LEVEL, 2);
        // With level 2 the pick ends at the city, so the result holds the province and city names
        // and no district id extra.
        Intent result = pickArea(pick, 0, 1);
        assertEquals("广东省 深圳市", result.getStringExtra(ChoiceAreaActivity.CHOICE_AREA_RESULT));
        assertEquals(102, result.getIntExtra(ChoiceAreaActivity.CHOICE_CITY_RESULT_ID, 0));
        assertFalse(result.hasExtra(ChoiceAreaActivity.CHOICE_AREA_RESULT_ID));

        ChoiceAreaActivity choice = open(ChoiceAreaActivity.class, null);
        names(choice, 0);
        // At the top level, back finishes the screen.
        choice.onBackPressed();
        assertTrue(choice.isFinishing());
    }

    /** 没有下级市的省（香港）：选到省为止，先前选过又退回的市不算 */
    @Test
    public void aProvinceWithoutCitiesIsChosenAlone() {
        ChoiceAreaActivity choice = open(ChoiceAreaActivity.class, null);
        names(choice, 0);
        clickRow(list(choice), 0);
        names(choice, 1);
        clickRow(list(choice), 0);
        names(choice, 101);
        choice.onBackPressed();
        names(choice, 1);
        choice.onBackPressed();
        names(choice, 0);
        // Row 2 is the third province, which has no cities, so a single tap finishes the screen.
        clickRow(list(choice), 2);
        await(choice::isFinishing);
        Intent result = shadowOf(choice).getResultIntent();
        assertEquals("香港特别行政区", result.getStringExtra(ChoiceAreaActivity.CHOICE_AREA_RESULT));
        assertEquals(3, result.getIntExtra(ChoiceAreaActivity.CHOICE_PROV_RESULT_ID, 0));
        // A default of -1 shows that the city id extra is present and 0, not the 101 from the city
        // chosen and then backed out of.
        assertEquals(0, result.getIntExtra(ChoiceAreaActivity.CHOICE_CITY_RESULT_ID, -1));

        // The backup screen gets the same check and returns just the province name.
        ChoiceAreaActivityBackup backup = open(ChoiceAreaActivityBackup.class, null);
        AbsListView list = backup.findViewById(R.id.eshop_select_lv);
        await(() -> rows(list) == 3);
        clickRow(list, 2);
        await(backup::isFinishing);
        assertEquals("香港特别行政区", shadowOf(backup).getResultIntent().getStringExtra(ChoiceAreaActivityBackup.CHOICE_AREA_RESULT));
    }

    /**
     * Joins the displayed names with commas. The backup tests wait on this whole string, because
     * it tells the levels apart.
     */
    private static String shown(AbsListView list) {
        return String.join(",", column(list, R.id.eshop_address_item_tv));
    }

    /** 旧的选择界面：列出名称，返回键回到上一级，交回所选的区 */
    @Test
    public void theBackupScreenGoesBackALevelAndReturnsTheChosenDistrict() {
        ChoiceAreaActivityBackup backup = open(ChoiceAreaActivityBackup.class, null);
        AbsListView list = backup.findViewById(R.id.eshop_select_lv);
        await(() -> PROVINCES.equals(shown(list)));
        clickRow(list, 0);
        await(() -> "广州市,深圳市".equals(shown(list)));
        backup.onBackPressed();
        await(() -> PROVINCES.equals(shown(list)));
        clickRow(list, 0);
        await(() -> "广州市,深圳市".equals(shown(list)));
        clickRow(list, 0);
        await(() -> "天河区,越秀区".equals(shown(list)));
        clickRow(list, 1);
        await(backup::isFinishing);
        Intent result = shadowOf(backup).getResultIntent();
        assertEquals("广东省 广州市 越秀区", result.getStringExtra(ChoiceAreaActivityBackup.CHOICE_AREA_RESULT));
        // The backup screen also returns the district id with the joined names.
        assertEquals(10102, result.getIntExtra(ChoiceAreaActivityBackup.CHOICE_AREA_RESULT_ID, 0));
    }
}
