/*
 * Shows the user's orders in a tabbed pager, with one MyOrderFragment per order status. TITLES and
 * TYPES are parallel arrays: the adapter takes the page count from TITLES and, for position i,
 * builds a fragment for TYPES[i] and labels its tab TITLES[i]. setupWithViewPager then creates the
 * tabs from the adapter's titles.
 */
package com.bralavex.eWorld.control.settings;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.control.settings.fragment.MyOrderFragment;
import com.bralavex.eWorld.dataModel.OrderBean;

/**
 * 我的订单：按订单状态分页，每页一个 MyOrderFragment
 */
public class MyOrderActivity extends RdpBaseActivity {

    /** 全部订单 */
    public static final int TYPE_ALL = -1;

    /**
     * Both arrays must keep the same length and order. For example, position 1 pairs the unpaid
     * tab with STATUS_WAIT_PAY, and a shorter TYPES would throw in getItem.
     */
    private static final String[] TITLES = {"全部", "未付款", "已完成", "退款待审核", "退款完成"};
    private static final int[] TYPES = {TYPE_ALL, OrderBean.STATUS_WAIT_PAY, OrderBean.STATUS_PAYED,
            OrderBean.STATUS_REFUND, OrderBean.STATUS_END};

    @ViewInject(R.id.view_pager)
    ViewPager pager;
    @ViewInject(R.id.tab_layout)
    TabLayout tabLayout;

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("我的订单");
        addMasterView(R.layout.my_order_activity);
        RdpAnnotationUtil.inject(this);

        pager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(pager);
    }

    public class OrderPagerAdapter extends FragmentPagerAdapter {
        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when it has no fragment for the position yet, so
         * each status page is built once and then reused.
         */
        @Override
        public Fragment getItem(int position) {
            return MyOrderFragment.newInstance(TYPES[position]);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
