/*
 * AutoCompleteTextView that remembers one TextWatcherUtil and detaches it while text is set by
 * code, so that watcher only reacts to other edits. Both setText overrides remove the watcher,
 * call the parent and add it back. Only a watcher passed through the TextWatcherUtil overload is
 * tracked; a second one replaces the reference while the first stays attached.
 */
package com.quaviro.funsclub.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.quaviro.funsclub.textwatcher.TextWatcherUtil;

public class CustomeAutoCompleteTextView extends AutoCompleteTextView {

    /**
     * Null until a TextWatcherUtil is added, which includes any setText the parent constructor
     * makes, so both overrides check for null.
     */
    TextWatcherUtil myTextWatcher;

    public CustomeAutoCompleteTextView(Context context) {
        super(context);
    }

    public CustomeAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomeAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomeAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * An overload, not an override: it is picked only when the argument's static type is
     * TextWatcherUtil.
     */
    public void addTextChangedListener(TextWatcherUtil watcher) {
        myTextWatcher = watcher;
        super.addTextChangedListener(watcher);
    }

    @Override
    public void replaceText(CharSequence text) {
        super.replaceText(text);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (myTextWatcher != null) {
            removeTextChangedListener(myTextWatcher);
        }

        super.setText(text, type);
        if (myTextWatcher != null) {
            // Re-adding goes through the overload above, which stores the same reference again.
            addTextChangedListener(myTextWatcher);
        }
    }

    @Override
    public void setText(CharSequence text, boolean filter) {
        if (myTextWatcher != null) {
            removeTextChangedListener(myTextWatcher);
        }
        super.setText(text, filter);
        if (myTextWatcher != null) {
            addTextChangedListener(myTextWatcher);
        }
    }

}
