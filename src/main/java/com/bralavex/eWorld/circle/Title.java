/*
 * Builds a title bar inside a caller-supplied view group. It appends, in order, a left icon, a
 * centre title that takes the spare width, a right text and a right icon, and sends their clicks
 * to one OnTitleEvent listener. The left icon starts INVISIBLE, so it keeps its padded width,
 * while both right views start GONE. Each setter fills one view and makes it visible, and the
 * setters can be called in any order after construction.
 */
package com.bralavex.eWorld.circle;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏：左图标、居中标题、右文字或右图标
 * 子视图加入传入的标题栏根视图（横向布局），点击回调 OnTitleEvent
 */
public class Title implements View.OnClickListener {

    /** 标题栏根视图 */
    public View container;

    private ImageView mIvLeft;
    private TextView mTvTitle;
    private TextView mTvRight;
    private ImageView mIvRight;
    private OnTitleEvent mListener;

    /**
     * titleRoot is cast to ViewGroup and given LinearLayout params, so it must be a horizontal
     * LinearLayout for the zero-width, weight-1 title to fill the gap between the side views.
     */
    public Title(View titleRoot, OnTitleEvent listener) {
        this.container = titleRoot;
        mListener = listener;
        Context context = titleRoot.getContext();
        // The 12dp side padding, converted to pixels once, is shared by the left icon, the right
        // text and the right icon.
        int padding = dp2px(context, 12);

        mIvLeft = new ImageView(context);
        mIvLeft.setPadding(padding, 0, padding, 0);
        mIvLeft.setVisibility(View.INVISIBLE);

        mTvTitle = new TextView(context);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setTextColor(Color.WHITE);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvTitle.setSingleLine(true);

        mTvRight = new TextView(context);
        mTvRight.setGravity(Gravity.CENTER);
        mTvRight.setTextColor(Color.WHITE);
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTvRight.setPadding(padding, 0, padding, 0);
        mTvRight.setVisibility(View.GONE);

        mIvRight = new ImageView(context);
        mIvRight.setPadding(padding, 0, padding, 0);
        mIvRight.setVisibility(View.GONE);

        ViewGroup root = (ViewGroup) titleRoot;
        root.addView(mIvLeft, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A width of 0 with weight 1 makes the title absorb all the width the wrap-content side
        // views leave, so the text is centred in the space between them.
        root.addView(mTvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(mTvRight, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(mIvRight, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // All four views share this object as their click listener, and onClick tells them apart
        // by identity.
        mIvLeft.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
    }

    public void setLeftImage(int resId) {
        mIvLeft.setImageResource(resId);
        mIvLeft.setVisibility(View.VISIBLE);
    }

    public void setTitleText(String text) {
        mTvTitle.setText(text);
    }

    public void setRightText(String text) {
        mTvRight.setText(text);
        mTvRight.setVisibility(View.VISIBLE);
    }

    public void setRightImage(int resId) {
        mIvRight.setImageResource(resId);
        mIvRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // With a null listener, clicks are ignored and not dispatched.
        if (mListener == null) {
            return;
        }
        if (v == mIvLeft) {
            mListener.onLeftClick(v);
        } else if (v == mTvTitle) {
            mListener.onCenterClick(v);
        } else {
            mListener.onRightClick(v);
        }
    }

    private static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 12dp at density
        // 2.625 is 31.5 + 0.5, which truncates to 32.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
