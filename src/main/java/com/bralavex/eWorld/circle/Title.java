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

    private ImageView ivLeft;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivRight;
    private OnTitleEvent listener;

    public Title(View titleRoot, OnTitleEvent listener) {
        this.container = titleRoot;
        this.listener = listener;
        Context context = titleRoot.getContext();
        int padding = dp2px(context, 12);

        ivLeft = new ImageView(context);
        ivLeft.setPadding(padding, 0, padding, 0);
        ivLeft.setVisibility(View.INVISIBLE);

        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setSingleLine(true);

        tvRight = new TextView(context);
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setTextColor(Color.WHITE);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvRight.setPadding(padding, 0, padding, 0);
        tvRight.setVisibility(View.GONE);

        ivRight = new ImageView(context);
        ivRight.setPadding(padding, 0, padding, 0);
        ivRight.setVisibility(View.GONE);

        ViewGroup root = (ViewGroup) titleRoot;
        root.addView(ivLeft, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(tvRight, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(ivRight, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ivLeft.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    public void setLeftImage(int resId) {
        ivLeft.setImageResource(resId);
        ivLeft.setVisibility(View.VISIBLE);
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
        tvRight.setVisibility(View.VISIBLE);
    }

    public void setRightImage(int resId) {
        ivRight.setImageResource(resId);
        ivRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == ivLeft) {
            listener.onLeftClick(v);
        } else if (v == tvTitle) {
            listener.onCenterClick(v);
        } else {
            listener.onRightClick(v);
        }
    }

    private static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
