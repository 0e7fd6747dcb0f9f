/*
 * Builds a full-screen popup with a dimmed background that holds a rating bar, a comment box and a
 * commit button. Callers read mRatingBar and edtComment directly and attach their submit handler
 * through setClickListener. A release above the first child of the root view closes the popup.
 */
package com.bralavex.eWorld.control.video;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bralavex.eWorld.R;

/**
 * 描述：评论弹出窗口
 */
public class VideoCommentPopWin extends PopupWindow {
    private View view;
    private Context mContext;
    private TextView btn_commit;
    public RatingBar mRatingBar;
    public EditText edtComment;


    public VideoCommentPopWin(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.video_comment_popwin, null);
        btn_commit = (TextView) view.findViewById(R.id.btn_commit);
        mRatingBar = (RatingBar) view.findViewById(R.id.ratingbar_score);
        edtComment = (EditText) view.findViewById(R.id.edtComment);
        setOutsideTouchable(true);
        // 设置Popwindow的View点击事件
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first child's top marks where the content begins; with a top of 600, a
                // release at y 400 dismisses the popup, while a release at y 700 keeps it open.
                int height = ((ViewGroup) v).getChildAt(0).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root, so only the release case above
                // has any effect.
                return true;
            }
        });
        this.setContentView(view);
        this.setHeight(LayoutParams.FILL_PARENT);
        this.setWidth(LayoutParams.FILL_PARENT);
        // Focus lets the EditText inside the popup receive keyboard input.
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);// 实例化一个ColorDrawable颜色为半透明
        this.setBackgroundDrawable(dw);
    }

    /**
     * Until this is called, the commit button has no handler.
     */
    public void setClickListener(View.OnClickListener itemsOnClick) {
        btn_commit.setOnClickListener(itemsOnClick);
    }


}
