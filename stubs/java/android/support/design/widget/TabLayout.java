/*
 * Tabs here are equal-weight TextViews in a plain horizontal LinearLayout, while the design
 * library's TabLayout is a horizontally scrolling view with its own tab views and a selection
 * indicator.
 */
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the design library's TabLayout (not served): a row of tab TextViews, one per page of the
 * ViewPager it is set up with; a tap selects that page and the selected tab takes the selected text colour.
 */
public class TabLayout extends LinearLayout {

    private int mNormalColor = Color.GRAY;
    private int mSelectedColor = Color.BLACK;
    private int mSelectedIndex = -1;

    public TabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        mNormalColor = normalColor;
        mSelectedColor = selectedColor;
        for (int i = 0; i < getChildCount(); i++) {
            updateTab(i, i == mSelectedIndex);
        }
    }

    /**
     * 按 ViewPager 的页建立 tab（标题取 adapter 的 getPageTitle），并与 ViewPager 互相联动。
     * 注意: r7 的 ViewPager 只有一个 OnPageChangeListener，这里会替换之前设置的那个。
     */
    public void setupWithViewPager(final ViewPager viewPager) {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        selectTab(viewPager.getCurrentItem());
    }

    public Tab newTab() {
        // The returned Tab is never attached to the layout here. Only setupWithViewPager creates
        // visible tabs.
        return new Tab();
    }

    private void selectTab(int index) {
        mSelectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            updateTab(i, i == index);
        }
    }

    private void updateTab(int index, boolean selected) {
        TextView tab = (TextView) getChildAt(index);
        tab.setTextColor(selected ? mSelectedColor : mNormalColor);
        tab.setSelected(selected);
    }

    /**
     * 一个 tab 的描述（只有文字）
     */
    public static final class Tab {
        private CharSequence mText;

        /**
         * Only stores the text in this stub, whereas in the library setting a tab's text also
         * updates its view.
         */
        public Tab setText(CharSequence text) {
            mText = text;
            return this;
        }
    }
}
