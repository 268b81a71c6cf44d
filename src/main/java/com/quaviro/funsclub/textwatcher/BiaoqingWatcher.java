/*
 * TextWatcher for an EditText that, after each change, runs emoticon replacement on just the
 * inserted range.
 */
package com.quaviro.funsclub.textwatcher;

import android.text.Spannable;
import android.widget.EditText;

/**
 * 表情监听
 */
public class BiaoqingWatcher extends TextWatcherUtil {

    EditText editText;

    public BiaoqingWatcher(EditText view) {
        editText = view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // EditText text is an Editable, hence Spannable. Only the count characters from start are
        // scanned.
        BiaoQingUtil.processContentFace(editText.getContext(), (Spannable) s, start, count);

    }

}
