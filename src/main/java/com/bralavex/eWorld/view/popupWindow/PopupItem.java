/*
 * Plain holder of public fields for one entry of a popup list. Fields that a constructor does not
 * set keep their defaults: null icon, value 0, not selected and not top special.
 */
package com.bralavex.eWorld.view.popupWindow;

import android.graphics.drawable.Drawable;

/**
 * 弹出列表项：图标、标题、取值、是否选中
 */
public class PopupItem
{
    public Drawable mIcon;
    public CharSequence mTitle;
    public int mItemValue;
    public boolean mItemSelected;
    public boolean isTopSpecial;

    public PopupItem(CharSequence title, boolean itemSelected)
    {
        mTitle = title;
        mItemSelected = itemSelected;
    }

    public PopupItem(Drawable icon, CharSequence title, Boolean isTopSpecial)
    {
        mIcon = icon;
        mTitle = title;
        // The Boolean argument is unboxed into a boolean field, so passing null throws
        // NullPointerException.
        this.isTopSpecial = isTopSpecial;
    }

    public PopupItem(CharSequence title, int itemValue, Boolean isTopSpecial, boolean itemSelected)
    {
        mTitle = title;
        mItemValue = itemValue;
        this.isTopSpecial = isTopSpecial;
        mItemSelected = itemSelected;
    }
}
