package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for support-v4's SwipeRefreshLayout (r7 lacks it): the app only binds it from XML,
 * so it is a plain container that lays out its child.
 */
public class SwipeRefreshLayout extends FrameLayout {

    /**
     * No pull-to-refresh gesture or spinner, unlike the support class.
     */
    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
