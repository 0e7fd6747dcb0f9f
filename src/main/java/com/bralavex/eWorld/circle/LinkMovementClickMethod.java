/*
 * A shared movement method for TextViews with ClickableSpans. On a press it selects the span under
 * the finger. On release it clicks that span only if the press was shorter than the long-press
 * timeout, then clears the selection. Touches that miss a span return false, so the TextView's own
 * handling, such as a long press, still works.
 */
package com.bralavex.eWorld.circle;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * 可点击文字（ClickableSpan）的移动方式：短按点到文字才触发点击，长按不触发，不影响 TextView 的长按事件
 */
public class LinkMovementClickMethod extends LinkMovementMethod {

    private static LinkMovementClickMethod sInstance;

    private long mDownTime;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementClickMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            // The touch point is turned into layout coordinates by removing padding and adding
            // scroll.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // These are the spans covering the character under the touch; only the first one is
            // used.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length != 0) {
                if (action == MotionEvent.ACTION_DOWN) {
                    mDownTime = System.currentTimeMillis();
                    Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                } else {
                    // With a 500 ms timeout, a 300 ms press clicks the span, while a 600 ms press
                    // only clears the selection.
                    if (System.currentTimeMillis() - mDownTime < ViewConfiguration.getLongPressTimeout()) {
                        links[0].onClick(widget);
                    }
                    Selection.removeSelection(buffer);
                }
                return true;
            }
            // A touch that misses every span clears any leftover highlight and is not consumed.
            Selection.removeSelection(buffer);
            return false;
        }
        // Other actions, such as moves, are never consumed here.
        return false;
    }
}
