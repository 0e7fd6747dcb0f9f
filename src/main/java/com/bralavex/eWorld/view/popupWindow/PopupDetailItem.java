/*
 * Popup entry for the detail column of a master-detail popup. On top of PopupItem it stores
 * mParentItemValue, which PopupMasterDetailWindow compares with a master item's mItemValue to pick
 * the details shown for that master. The constructors chain down to two PopupItem constructors:
 * one takes an icon, the other takes an item value and a selection state.
 */
package com.bralavex.eWorld.view.popupWindow;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class PopupDetailItem extends PopupItem
{
    public int mParentItemValue;

    public PopupDetailItem(int parentItemValue, Drawable icon, CharSequence title, Boolean isTopSpecial)
    {
        super(icon, title, isTopSpecial);
        mParentItemValue = parentItemValue;
    }

    public PopupDetailItem(int parentItemValue, CharSequence title, Boolean isTopSpecial, int itemValue, boolean itemSelected)
    {
        super(title, itemValue, isTopSpecial, itemSelected);
        mParentItemValue = parentItemValue;
    }

    public PopupDetailItem(Context context, int parentItemValue, int titleId, int drawableId, Boolean isTopSpecial)
    {
        this(context, parentItemValue, context.getResources().getText(titleId), drawableId, isTopSpecial);
    }

    public PopupDetailItem(Context context, int parentItemValue, CharSequence title, int drawableId, Boolean isTopSpecial)
    {
        this(parentItemValue, context.getResources().getDrawable(drawableId), title, isTopSpecial);
    }

    public PopupDetailItem(int parentItemValue, CharSequence title, Boolean itemSelected)
    {
        this(parentItemValue, title, itemSelected, false);
    }

    public PopupDetailItem(int parentItemValue, CharSequence title, Boolean itemSelected, Boolean isTopSpecial)
    {
        // Text-only entry: no icon is passed, and the selection state is set after the chained
        // call.
        this(parentItemValue, (Drawable) null, title, isTopSpecial);

        mItemSelected = itemSelected;
        this.isTopSpecial = isTopSpecial;
    }
}
