/*
 * Compound comment box that inflates an edit field and a counter label and limits input to 150
 * characters with a LengthFilter. onTextChanged either records where an over-long insertion began
 * or updates the remaining count. afterTextChanged shows that count as grey "remaining/150" text
 * and, if the text still exceeds the limit, deletes from the recorded position to the cursor.
 * beforeTextChanged shows the count as it stood before the edit.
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

/**
 * 评论输入框 最多输入150字符
 * 
 */
public class CommentEditTextView extends FrameLayout {
	private View rootView;
	private TextView id_sign_size;
	private EditText id_release_status_et;
	private int MAX_LENGTH = 150;
	/**
	 * Characters still available; starts at the full 150 before anything is typed.
	 */
	private int Rest_Length = MAX_LENGTH;
	/**
	 * Start of the range afterTextChanged deletes when the text is over the limit.
	 */
	private int selectLength;

	public CommentEditTextView(Context context) {
		super(context);
		init(context);
	}

	public CommentEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(final Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.util_edit_text_num, this);
		id_release_status_et = (EditText) rootView.findViewById(R.id.id_release_status_et);
		id_sign_size = (TextView) rootView.findViewById(R.id.id_sign_size);

		InputFilter[] filters = { new InputFilter.LengthFilter(150) };
		id_release_status_et.setFilters(filters);

		id_release_status_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				id_sign_size.setText(Html.fromHtml("<font color=\"#7f7f7f\">" + Rest_Length + "/" + MAX_LENGTH + "</font>"));
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An insertion longer than the whole limit records before; one that only runs past
				// the end records its start. Example: pasting 20 characters at 140 gives 160 >
				// 150, so selectLength becomes 140.
				if (count > MAX_LENGTH) {
					selectLength = before;
				} else if (start + count > MAX_LENGTH) {
					selectLength = start;
				} else if (Rest_Length >= 0) {
					// Remaining is 150 minus the current length, e.g. 30 characters leave 120.
					Rest_Length = MAX_LENGTH - id_release_status_et.getText().length();
				} else if (Rest_Length < 0) {
					Rest_Length = 0;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				id_sign_size.setText(Html.fromHtml("<font color=\"#7f7f7f\">" + Rest_Length + "/" + MAX_LENGTH + "</font>"));

				if (id_release_status_et.getText().length() > MAX_LENGTH) {
					int selectionEnd = id_release_status_et.getSelectionEnd();
					// Deletes from the recorded start up to the cursor, which follows the inserted
					// text.
					s.delete(selectLength, selectionEnd);
				}

			}
		});
	}

}
