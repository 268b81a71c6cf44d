/*
 * Shows one page of a six-column icon grid that edits a text field: each icon inserts its name in
 * square brackets at the cursor, and a blank entry at the end acts as a backspace key. newInstance
 * stores the page number and the field's id in the arguments as well as in fields. If the direct
 * field reference is lost, onCreateView uses that id to find the field in the host activity. Page
 * 0 takes the first 17 names from BiaoQingUtil.faceStrList and any other page takes the rest,
 * loading that list first if it is empty.
 */
package com.quaviro.funsclub.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.textwatcher.BiaoQingSpan;
import com.quaviro.funsclub.textwatcher.BiaoQingUtil;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;

public class BiaoQingFragment extends BaseFragment {

    View rootView;
    int pager;
    EditText editText;

    /**
     * onCreateView later passes the stored id to the activity's findViewById, so the field needs
     * an id the activity can resolve.
     */
    public static BiaoQingFragment newInstance(int pager, EditText editText) {
        Bundle args = new Bundle();
        // a fragment restored by the system has only its arguments: the page and the editor's id
        args.putInt("pager", pager);
        args.putInt("editTextId", editText.getId());
        BiaoQingFragment fragment = new BiaoQingFragment();
        fragment.setArguments(args);
        fragment.pager = pager;
        fragment.editText = editText;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reading the page from the arguments keeps it correct when the fragment is recreated with
        // default field values.
        pager = getArguments().getInt("pager");
        if (editText == null) {
            editText = (EditText) getActivity().findViewById(getArguments().getInt("editTextId"));
        }
        rootView = inflater.inflate(R.layout.fragment_biaoqing, null);
        RecyclerView biaoqingView = (RecyclerView) rootView.findViewById(R.id.baioqing_recycler);
        // These 20dp dividers match the 20dp per column that convert subtracts when sizing the
        // icons.
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .size(UIUtils.dip2px(20))
                .color(getResources().getColor(R.color.ffffff))
                .build();
        biaoqingView.addItemDecoration(itemDecoration);
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 6);
        biaoqingView.setLayoutManager(manager);
        CommonSingleTypeAdapter<String> biaoqingAdapter = new CommonSingleTypeAdapter<String>(getActivity(),
                R.layout.item_biaoqing, manager) {
            @Override
            public void convert(RecyclerViewHolder helper, final String item) {
                ImageView biaoQingIcon = helper.getView(R.id.biaoqing_DraweeView);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) biaoQingIcon.getLayoutParams();
                // Each icon is square, with side (screen width - 6 * 20dp) / 6; on a 1080px screen
                // where 20dp is 60px, that is (1080 - 360) / 6 = 120px.
                params.width = params.height = (UIUtils.getScreenWidth() - UIUtils.dip2px(20) * (6)) / 6;
                biaoQingIcon.setLayoutParams(params);
                // An empty string marks the delete key, which is the entry appended last in
                // onCreateView.
                if (TextUtils.isEmpty(item)) {
                    biaoQingIcon.setImageResource(R.drawable.input_del);
                    biaoQingIcon.setOnClickListener(v -> {
                        Spanned editable = editText.getEditableText();
                        int start = editText.getSelectionStart();
                        int end = editText.getSelectionEnd();
                        // Spans that start before the cursor are collected so that an inserted
                        // item can be removed with one press when the cursor sits right after it.
                        BiaoQingSpan[] spans = editable.getSpans(0, start, BiaoQingSpan.class);
                        Editable text = editText.getText();

                        // A non-empty selection is removed as a whole, and nothing else is
                        // deleted.
                        if (end - start > 0) {
                            text.delete(start, end);
                        } else {
                            boolean deleted = false;
                            if (spans != null && spans.length > 0) {
                                for (BiaoQingSpan span : spans) {
                                    // A span is removed whole only if it ends exactly at the
                                    // cursor, and the first match stops the search.
                                    if (editable.getSpanEnd(span) == start) {
                                        text.delete(editable.getSpanStart(span), editable.getSpanEnd(span));
                                        deleted = true;
                                        break;
                                    }
                                }
                            }

                            // With no matching span, the one character before the cursor is
                            // removed; at position 0 nothing happens.
                            if (!deleted && start > 0) {
                                text.delete(start - 1, start);
                            }

                            editText.invalidate();
                        }

                    });
                } else {
                    biaoQingIcon.setImageResource(BiaoQingUtil.getIdFromName(item));
                    biaoQingIcon.setOnClickListener(v -> {
                        int start = editText.getSelectionStart();
                        int end = editText.getSelectionEnd();
                        String preText = editText.getText().toString();
                        String addText = "[" + item + "]";

                        int maxLength = UIUtils.getEditTextMax(editText);
                        // The insert is skipped when the whole current text plus the bracketed
                        // name would exceed the limit from UIUtils.getEditTextMax; for example,
                        // with a limit of 140, 135 characters plus the 7-character [smile] gives
                        // 142, so nothing is inserted.
                        if ((preText.length() + addText.length()) <= maxLength) {
                            // The text is rebuilt from the part before the selection, then the new
                            // item, then the part after it, which replaces any selected text; the
                            // cursor then goes just after the item.
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            builder.append(preText, 0, start);
                            builder.append(addText);
                            builder.append(preText, end, preText.length());
                            editText.setText(builder);
                            editText.setSelection(start + addText.length());
                        }
                    });
                }
            }
        };
        biaoqingView.setAdapter(biaoqingAdapter);

        ArrayList<String> biaoqingList = new ArrayList<>();
        // faceStrList is filled lazily, so the first page built while it is empty calls initData.
        if (BiaoQingUtil.faceStrList.size() == 0) {
            BiaoQingUtil.initData(getActivity());
        }
        // Page 0 needs at least 17 names in faceStrList, or subList throws
        // IndexOutOfBoundsException.
        if (pager == 0) {
            biaoqingList.addAll(BiaoQingUtil.faceStrList.subList(0, 17));
        } else {
            biaoqingList.addAll(BiaoQingUtil.faceStrList.subList(17, BiaoQingUtil.faceStrList.size()));
        }
        // This empty entry becomes the delete key handled in convert.
        biaoqingList.add("");
        biaoqingAdapter.setmDatas(biaoqingList);
        return rootView;
    }
}
