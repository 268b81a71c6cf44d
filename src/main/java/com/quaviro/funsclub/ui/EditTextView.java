/*
 * Input box with a character counter, 20 by default. It inflates an edit field and a label, limits
 * length with a LengthFilter, and shows the typed length as grey "count/max" text. onTextChanged
 * records where an over-long insertion began or updates the count; afterTextChanged redraws the
 * label, trims text over the limit from the recorded start to the cursor, and shows a toast when
 * the text is exactly at the limit.
 */
package com.quaviro.funsclub.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.utils.ToastUtils;

/**
 * 带字数统计的输入框 默认最多输入20字符
 * 
 */
public class EditTextView extends FrameLayout {
	private View rootView;
	private TextView id_sign_size;
	private EditText id_release_status_et;
	private int MAX_LENGTH = 20;
	/**
	 * Despite the name, this holds the current text length, not the characters left.
	 */
	private int Rest_Length = 0;
	private int selectLength;

	/**
	 * Replaces the whole filter array with one length filter; the edit field exists by then
	 * because both constructors call init.
	 */
	public void setMAX_LENGTH(int mAX_LENGTH) {
		MAX_LENGTH = mAX_LENGTH;
		InputFilter[] filters = { new InputFilter.LengthFilter(MAX_LENGTH) };
		id_release_status_et.setFilters(filters);
	}

	public EditTextView(Context context) {
		super(context);
		init(context);
	}

	public EditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(final Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.util_edit_text_num, this);
		id_release_status_et = (EditText) rootView.findViewById(R.id.id_release_status_et);
		id_sign_size = (TextView) rootView.findViewById(R.id.id_sign_size);
		
		InputFilter[] filters = { new InputFilter.LengthFilter(MAX_LENGTH) };
		id_release_status_et.setFilters(filters);

		id_release_status_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				id_sign_size.setText(Html.fromHtml("<font color=\"#7f7f7f\">" + Rest_Length + "/" + MAX_LENGTH + "</font>"));
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An insertion longer than the limit records before; one that runs past the end
				// records its start, e.g. 5 characters at 18 with max 20 give 23 > 20, so
				// selectLength is 18.
				if (count > MAX_LENGTH) {
					selectLength = before;
				} else if (start + count > MAX_LENGTH) {
					selectLength = start;
				} else if (Rest_Length >= 0 && Rest_Length <= MAX_LENGTH) {
					Rest_Length = id_release_status_et.getText().length();
				} else if (Rest_Length > MAX_LENGTH) {
					Rest_Length = 0;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				id_sign_size.setText(Html.fromHtml("<font color=\"#7f7f7f\">" + Rest_Length + "/" + MAX_LENGTH + "</font>"));
				
				if (id_release_status_et.getText().length() > MAX_LENGTH) {
					int selectionEnd = id_release_status_et.getSelectionEnd();
					s.delete(selectLength, selectionEnd);
				}else if(id_release_status_et.getText().length() == MAX_LENGTH){
					ToastUtils.showToast(context,"最多输入"+MAX_LENGTH+"字");
				}
				
			}
		});
	}

}
