/*
 * Adds tap handling on top of caret and selection movement. On finger-up it finds the character
 * under the touch and fires the first ClickableSpan there, then lets the parent class handle the
 * event as usual.
 */
package com.quaviro.funsclub.textwatcher;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 输入框用的MovementMethod：点到#话题#、@用户这类ClickableSpan时执行点击，
 * 其余触摸照常移动光标、选择文字。
 */
public class MyLinkMovementMethod extends ArrowKeyMovementMethod {

    private static MyLinkMovementMethod sInstance;

    /**
     * One shared instance, created on the first call; it keeps no per-view state.
     */
    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new MyLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Moves the touch into text coordinates. For example, x=120 with 16 px of left padding
            // and no scroll gives 104.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
                if (links.length != 0) {
                    links[0].onClick(widget);
                }
            }
        }
        // Always forwarded, even after a click, so the cursor and selection still respond.
        return super.onTouchEvent(widget, buffer, event);
    }
}
