/*
 * Lets the user edit a list of up to five text tags passed in by the caller and send it back. Each
 * tag in the list is shown as a removable view in the edit flow layout, and typed tags and tapped
 * suggested tags both pass duplicate and five-tag checks before being added to the list and the
 * layout together. Suggested tags are fetched from the server in onCreate and shown without delete
 * buttons. Confirming posts the list as one comma-joined string and, on success, returns the list
 * to the caller with RESULT_OK before finishing.
 */
package com.quaviro.funsclub.activity.activity_myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.flowlayout.FlowLayout;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdateLabelActivity extends BaseActivity {
    private FlowLayout eidtTagLayout;
    private FlowLayout showTagLayout;
    private EditText tagEdit;
    /**
     * Read from the launching intent; every entry has a matching view in eidtTagLayout, so any
     * addition or removal must update both.
     */
    private ArrayList<String> tags;
    /**
     * Ten dp in pixels, used as the right margin and, times 1.5, the top margin of each tag view.
     */
    int dp10 = UIUtils.dip2px(10);

    /**
     * Starts this screen for a result with request code 103; the caller reads the edited list from
     * the "tags" extra of the result intent.
     */
    public static void launch(Activity from, ArrayList<String> tags) {
        Intent intent = new Intent(from, UpdateLabelActivity.class);
        intent.putStringArrayListExtra("tags", tags);
        from.startActivityForResult(intent, 103);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_label);
        eidtTagLayout = (FlowLayout) findViewById(R.id.flowlayout_edit);
        showTagLayout = (FlowLayout) findViewById(R.id.flowlayout_show);
        tagEdit = (EditText) findViewById(R.id.et_label);
        FansClubTitle title = getTitleBar(R.id.title_layout);
        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
        title.setRightImageAndClick(R.drawable.title_ok_btn_selecter,
                v -> upLoadTags());
        // The loop below needs a non-null list, so callers must always pass a "tags" extra.
        tags = getIntent().getStringArrayListExtra("tags");
        for (String tag : tags) {
            addLabel(tag);
        }
        findViewById(R.id.iv_selected_add).setOnClickListener(v -> {
            String tag = tagEdit.getText().toString().trim();
            // Checks run in this order: duplicate, five-tag limit, empty text, comma. Commas are
            // rejected because upLoadTags joins the tags with commas.
            if (tags.contains(tag)) {
                ToastUtils.showToast(this, "请不要添加重复的标签");
            } else if (tags.size() == 5) {
                ToastUtils.showToast(this, "最多添加五个标签!");
            } else if (TextUtils.isEmpty(tag)) {
                ToastUtils.showToast(this, "请输入标签内容!");
            } else if (tag.contains(",")) {
                ToastUtils.showToast(this, "标签不能包含逗号!");
            }else {
                tags.add(tag);
                addLabel(tag);
                tagEdit.setText("");
                UIUtils.hideSoftKe(this);
            }

        });
        getHotTag();
    }

    private void addLabel(final String tag) {
        // Inflated with a null parent, so the FlowLayout params built below set the view's size
        // and margins.
        final RelativeLayout tagLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.label_delete, null);
        TextView tagText = (TextView) tagLayout.findViewById(R.id.tv_label);
        ImageView delTag = (ImageView) tagLayout.findViewById(R.id.iv_label_delete);
        tagText.setText(tag);
        tagText.setTextColor(getResources().getColor(R.color.ffffff));
        tagText.setTextSize(13);
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = dp10;
        // Top margin is 1.5 × dp10, for example 15 px when dp10 is 10 px; the int cast drops any
        // fraction.
        params.topMargin = (int) ((1.5F) * dp10);
        eidtTagLayout.addView(tagLayout, params);
        // Deleting removes the tag from the list by value and this exact view from the layout,
        // keeping the two in step.
        delTag.setOnClickListener(v -> {
            tags.remove(tag);
            eidtTagLayout.removeView(tagLayout);
        });
    }

    /**
     * Builds the same tag view for a suggested tag, but hides the delete icon and places it in the
     * suggestion layout; tapping it copies the tag into the edited list.
     */
    private void addHotLabel(final String tag) {
        final RelativeLayout tagLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.label_delete, null);
        TextView tagText = (TextView) tagLayout.findViewById(R.id.tv_label);
        ImageView delTag = (ImageView) tagLayout.findViewById(R.id.iv_label_delete);
        delTag.setVisibility(View.GONE);
        tagText.setText(tag);
        tagText.setTextColor(getResources().getColor(R.color.ffffff));
        tagText.setTextSize(13);
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = dp10;
        params.topMargin = (int) ((1.5F) * dp10);
        showTagLayout.addView(tagLayout, params);
        tagLayout.setOnClickListener(v -> {
            // Same duplicate and limit checks as the typed-tag path, but no empty or comma check
            // is made for suggestions.
            if (tags.contains(tag)) {
                ToastUtils.showToast(this, "请不要添加重复的标签");
            } else if (tags.size() == 5) {
                ToastUtils.showToast(this, "最多添加五个标签!");
            } else {
                tags.add(tag);
                addLabel(tag);
            }
        });
    }

    /**
     * Posts the current user's id as "aid" and reads the "list" field of the response as strings,
     * turning each one into a suggestion view.
     */
    void getHotTag() {
        FansClubHttpClient.getInstance().post(this, "https://api.fanclub.example/star/user/tag/hot.json",
                new BaseHttpParams("aid", "" + LoginUtils.getInstance().getStarId()),new FansClubJsonHttpCallBack<String>("list", String.class,
                        true) {
                    @Override
                    public void onGetRightListResult(JSONObject response,
                                                     List<String> results) {
                        super.onGetRightListResult(response, results);
                        for (String tag : results) {
                            addHotLabel(tag);

                        }
                    }

                });
    }

    /**
     * Sends the whole list rather than the changes. Each tag is followed by a comma, so [a, b]
     * becomes "a,b," and an empty list becomes an empty string.
     */
    void upLoadTags() {
        // tags are sent as one comma-separated string
        StringBuilder builder = new StringBuilder("");
        BaseHttpParams params = new BaseHttpParams();
        for (String tag : tags) {
            builder.append(tag + ",");
        }
        params.add("tagNames", builder.toString());
        FansClubHttpClient.getInstance().post(this, "https://api.fanclub.example/star/user/tag/create.json",
                params, new FansClubJsonHttpCallBack(null, null) {
                    @Override
                    public void onGetRightResult(JSONObject response,
                                                 Object result) {
                        // Only on a successful response is the list handed back, so a failed
                        // upload leaves the screen open.
                        setResult(RESULT_OK, new Intent().putStringArrayListExtra(
                                "tags", tags));
                        finish();
                    }

                });
    }

}
