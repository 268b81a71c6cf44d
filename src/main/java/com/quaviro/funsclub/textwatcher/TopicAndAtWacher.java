/*
 * Colours topic and mention text in an EditText, deletes a whole coloured span when the last
 * character of it is erased, and opens a contact or topic search screen when "@" or "#" is typed.
 * beforeTextChanged finds the span whose end is being deleted, stores its bounds and drops the
 * matching entry from the caller's ids list. onTextChanged then deletes the rest of that span,
 * rebuilds the mention map from ids, re-applies colouring and handles a typed trigger character.
 * The ids list is shared with the caller and changed in place.
 */
package com.quaviro.funsclub.textwatcher;

import android.app.Activity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.EditText;

import com.quaviro.funsclub.activity.SearchContactPersonNoIndexActivity;
import com.quaviro.funsclub.activity.SearchTopicActivity;
import com.quaviro.funsclub.ui.InputChooseLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 【@列表】操作 实现@功能
 *
 */
public class TopicAndAtWacher extends TextWatcherUtil {
	Activity context;

	/**
	 * 存放的格式 id1,id2,id3
	 */
	private ArrayList<String> ids;
	private EditText v;
	/**
	 * -1 means no removal is pending; beforeTextChanged sets both bounds and onTextChanged
	 * consumes them and resets them to -1.
	 */
	int removeStart = -1;
	int removeEnd = -1;
	/**
	 * Guards the deletion in onTextChanged, because that delete edits the text again and fires
	 * this watcher a second time.
	 */
	boolean removed;
    boolean showTopic=true;//默认可以显示话题

	public TopicAndAtWacher(Activity context, EditText v, ArrayList<String> ids) {
		this.v = v;
		this.context = context;
		this.ids = ids;
	}
    //可选择是否显示话题
    public TopicAndAtWacher(Activity context, EditText v, ArrayList<String> ids,boolean showTopic) {
        this.v = v;
        this.context = context;
        this.ids = ids;
        this.showTopic=showTopic;
    }
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		SpannableString spanStr = new SpannableString(s);
		ForegroundColorSpan[] colorSpans = spanStr.getSpans(0, s.length(), ForegroundColorSpan.class);
		int delUserIndex = 0;
		for (ForegroundColorSpan colorSpan : colorSpans) {
			int spanStart = spanStr.getSpanStart(colorSpan);
			int spanEnd = spanStr.getSpanEnd(colorSpan);
			String baseString = spanStr.subSequence(spanStart, spanEnd).toString();
			Log.i("mentions", "spanStart===" + spanStart + "==spanEnd==" + spanEnd + "==start==" + start + "==after==" + after + "==baseString==" + baseString);
			// Matches a one-character deletion of the span's last character. Example: "@bob" spans
			// 3..7 and backspace at its end gives start 6 and count 1, so 6 + 1 == 7 and the
			// stored bounds become 3..6.
			if (spanEnd == start + 1 && count == 1) {
				removeStart = spanStart;
				removeEnd = spanEnd - 1;
				if (baseString.startsWith("@") && ids != null && ids.size() > 0) {
					// delUserIndex counts the "@" spans visited before this one, so it is the
					// index of this mention in ids.
					if (delUserIndex < ids.size()) {
					    ids.remove(delUserIndex);
					}
				}
				removed = false;
			} else if (baseString.startsWith("@")) {
				delUserIndex++;
			}

		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// count == 0 means characters were removed; with the earlier example the delete(3, 6)
		// removes "@bo" after "b" is gone, so nothing of the mention is left.
		if (removeStart > -1 && removeEnd > -1 && count == 0 && !removed) {
			removed = true;
			s = ((Editable) s).delete(removeStart, removeEnd);
			removeEnd = -1;
			removeStart = -1;
		}
		// the picked mentions are marked as well, so that deleting one is seen in beforeTextChanged
		HashMap<String, String> mentioned = null;
		if (ids != null) {
			mentioned = new HashMap<>();
			for (String id : ids) {
				// The key is the text before "±lp±" with "@" removed and trimmed; the value comes
				// from TopicAndAtStringParse.getAtUserIdString.
				mentioned.put(id.split("±lp±")[0].replace("@", "").trim(), TopicAndAtStringParse.getAtUserIdString(id));
			}
		}
		TopicAndAtStringParse.perseTopicAndAtEditView((Spannable) s, context, mentioned);
		// A single inserted character at start is checked against the two trigger characters.
		if (count == 1) {

			String tempStr = v.getText().toString();
			if ("@".equals(tempStr.substring(start, start + 1))) {
				String resultStr = tempStr.substring(0, start) + tempStr.substring(start + 1);
				// The typed "@" is removed from the field before the contact search is opened;
				// setText runs this watcher again on the shorter text.
				v.setText(resultStr);
				SearchContactPersonNoIndexActivity.launch(context, SearchContactPersonNoIndexActivity.class, InputChooseLayout.SEARCH_PERSON_FLAG);

			} else if ("#".equals(tempStr.substring(start, start + 1)) && showTopic) {
				String resultStr = tempStr.substring(0, start) + tempStr.substring(start + 1);
				v.setText(resultStr);
				SearchTopicActivity.launch(context, SearchTopicActivity.class, InputChooseLayout.SEARCH_TOPIC_FLAG);
			}
		}

	}

}
