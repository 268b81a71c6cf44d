/*
 * Shows a report screen for a comment, status or user, where the person picks one of four preset
 * reasons or types free text, then posts the report to an endpoint chosen by the type passed in.
 * launch packs cid, pic, nickName, commentContent and type into an Intent. onCreate reads them
 * back, and initView fills the header and calls opreatChoose to wire the checkboxes, the text
 * field and the submit button. The checkbox listeners and the text watcher share
 * checkedReportContent, otherContent and the visibility of two submit buttons, of which only
 * bt_submit_report2 sends. complain picks the URL and id key from type and posts cid, reason and
 * otherInfo.
 */
package com.quaviro.funsclub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.BaseRequestErrorObject;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.utils.ToastUtils;

/**
 * Holds the report form's state between the click listeners and the network callback.
 */
public class ReportFansActivity extends BaseActivity {

    private String httpUrl;

    /**
     * Label text of the preset reason currently selected, or empty when none is; sent as reason.
     */
    private String checkedReportContent = "";
    /**
     * Latest non-empty text from the edit field, or empty after it is cleared; sent as otherInfo.
     */
    private String otherContent = "";

    // true while the next click on the matching checkbox selects it
    private boolean isChoose1 = true;
    private boolean isChoose2 = true;
    private boolean isChoose3 = true;
    private boolean isChoose4 = true;

    private TextView tv_report_user;
    private TextView tv_report_content;
    private EditText et_report_content;
    private TextView tv_copy_content;
    private TextView tv_false_infromation;
    private TextView tv_rubbish_marketing;
    private TextView tv_harry_fans;
    private CheckBox cb_copy_content;
    private CheckBox cb_false_infromation;
    private CheckBox cb_rubbish_marketing;
    private CheckBox cb_harry_fans;
    private Button bt_submit_report1;
    private Button bt_submit_report2;
    private FrameLayout submitReport;
    private RelativeLayout rl_editext_parent;

    /**
     * Filled from the Intent extras in onCreate; cid is sent as the value of the id parameter,
     * while pic, nickName and commentContent only fill the header.
     */
    private String cid;
    private String pic;
    private String nickName;
    private String commentContent;
    /**
     * Chooses the endpoint in complain, with 0 to 5 handled there; it falls back to 0 when the
     * extra is missing.
     */
    private int type;

    // request parameter name under which cid is sent
    private String id = "cid";

    /**
     * Starts cla with five extras under the same keys onCreate reads, so the keys here and there
     * must change together.
     */
    public static void launch(Context from, Class<?> cla, String cid, String pic, String nickName, String commentContent, int type) {
        Intent intent = new Intent(from, cla);
        intent.putExtra("cid", cid);
        intent.putExtra("pic", pic);
        intent.putExtra("nickName", nickName);
        intent.putExtra("commentContent", commentContent);
        intent.putExtra("type", type);
        from.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_report_fans);
        // The extras must be read before initView, which uses pic, nickName, commentContent and
        // type.
        cid = getIntent().getStringExtra("cid");
        pic = getIntent().getStringExtra("pic");
        nickName = getIntent().getStringExtra("nickName");
        commentContent = getIntent().getStringExtra("commentContent");
        type = getIntent().getIntExtra("type", 0);

        initView();
    }

    private void initView() {
        FansClubTitle rl_title_container = getTitleBar(R.id.report_title);
        rl_title_container.setTitleText("举报");
        rl_title_container.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
        tv_report_user = (TextView) findViewById(R.id.tv_report_user);
        CustomDraweeView iv_message_pic = (CustomDraweeView) findViewById(R.id.iv_message_pic);
        LinearLayout ll_report_1 = (LinearLayout) findViewById(R.id.ll_report_1);
        TextView tv_report_name = (TextView) findViewById(R.id.tv_report_name);
        TextView tv_repot_text = (TextView) findViewById(R.id.tv_repot_text);
        tv_report_content = (TextView) findViewById(R.id.tv_report_content);
        et_report_content = (EditText) findViewById(R.id.et_report_content);
        tv_copy_content = (TextView) findViewById(R.id.tv_copy_content);
        tv_false_infromation = (TextView) findViewById(R.id.tv_false_infromation);
        tv_rubbish_marketing = (TextView) findViewById(R.id.tv_rubbish_marketing);
        tv_harry_fans = (TextView) findViewById(R.id.tv_harry_fans);
        cb_copy_content = (CheckBox) findViewById(R.id.cb_copy_content);
        cb_false_infromation = (CheckBox) findViewById(R.id.cb_false_infromation);
        cb_rubbish_marketing = (CheckBox) findViewById(R.id.cb_rubbish_marketing);
        cb_harry_fans = (CheckBox) findViewById(R.id.cb_harry_fans);
        bt_submit_report1 = (Button) findViewById(R.id.bt_submit_report1);
        bt_submit_report2 = (Button) findViewById(R.id.bt_submit_report2);
        submitReport = (FrameLayout) findViewById(R.id.fl_bt_submit_report);
        rl_editext_parent = (RelativeLayout) findViewById(R.id.rl_editext_parent);

        // A null or empty picture URL hides the image view instead of loading anything.
        if (pic != null && !pic.isEmpty()) {
            iv_message_pic.loadPicByUrl(pic);
        } else {
            iv_message_pic.setVisibility(View.GONE);
        }

        // Type 4 is the case complain sends as uid; for it the label and the ll_report_1 row are
        // hidden.
        if (type == 4) {
            tv_repot_text.setVisibility(View.INVISIBLE);
            ll_report_1.setVisibility(View.GONE);
        }

        tv_report_user.setText(nickName);
        tv_report_name.setText(nickName);
        // LinkMovementMethod lets clickable spans in the formatted comment text respond to taps.
        tv_report_content.setMovementMethod(LinkMovementMethod.getInstance());
        TextWatcherUtil.getBiaoQingAndTopicAndAtString(this, commentContent, null, null);
        tv_report_content.setText(TextWatcherUtil.getBiaoQingAndTopicAndAtString(this, commentContent, null, null));
        opreatChoose();
    }

    private void opreatChoose() {
        // Each click sets this box to isChoose1 and clears the other three, so the four boxes
        // behave as a single choice that can also be cleared. Example: on the first click
        // isChoose1 is true, so the box is checked, the reason becomes its label and the sending
        // button shows. isChoose1 then flips to false, so a second click unchecks it, empties the
        // reason and brings back bt_submit_report1.
        cb_copy_content.setOnClickListener(v -> {
                    cb_copy_content.setChecked(isChoose1);
                    cb_false_infromation.setChecked(false);
                    cb_rubbish_marketing.setChecked(false);
                    cb_harry_fans.setChecked(false);
                    if (isChoose1) {
                        checkedReportContent = tv_copy_content.getText().toString();
                        bt_submit_report2.setVisibility(View.VISIBLE);
                        bt_submit_report1.setVisibility(View.INVISIBLE);
                    } else {
                        checkedReportContent = "";
                        bt_submit_report2.setVisibility(View.INVISIBLE);
                        bt_submit_report1.setVisibility(View.VISIBLE);
                    }
                    // The other three flags go back to true because their boxes were just
                    // unchecked, so the next click on any of them selects it.
                    isChoose1 = !isChoose1;
                    isChoose2 = true;
                    isChoose3 = true;
                    isChoose4 = true;

                }
        );

        // Same pattern as the first box, driven by isChoose2 and the false-information label.
        cb_false_infromation.setOnClickListener(v -> {
                    cb_copy_content.setChecked(false);
                    cb_false_infromation.setChecked(isChoose2);
                    cb_rubbish_marketing.setChecked(false);
                    cb_harry_fans.setChecked(false);
                    if (isChoose2) {
                        checkedReportContent = tv_false_infromation.getText().toString();
                        bt_submit_report2.setVisibility(View.VISIBLE);
                        bt_submit_report1.setVisibility(View.INVISIBLE);
                    } else {
                        checkedReportContent = "";
                        bt_submit_report2.setVisibility(View.INVISIBLE);
                        bt_submit_report1.setVisibility(View.VISIBLE);
                    }
                    isChoose2 = !isChoose2;
                    isChoose1 = true;
                    isChoose3 = true;
                    isChoose4 = true;
                }
        );

        // Same pattern, driven by isChoose3 and the rubbish-marketing label.
        cb_rubbish_marketing.setOnClickListener(v -> {
                    cb_copy_content.setChecked(false);
                    cb_false_infromation.setChecked(false);
                    cb_rubbish_marketing.setChecked(isChoose3);
                    cb_harry_fans.setChecked(false);
                    if (isChoose3) {
                        checkedReportContent = tv_rubbish_marketing.getText().toString();
                        bt_submit_report2.setVisibility(View.VISIBLE);
                        bt_submit_report1.setVisibility(View.INVISIBLE);
                    } else {
                        checkedReportContent = "";
                        bt_submit_report2.setVisibility(View.INVISIBLE);
                        bt_submit_report1.setVisibility(View.VISIBLE);
                    }
                    isChoose3 = !isChoose3;
                    isChoose2 = true;
                    isChoose1 = true;
                    isChoose4 = true;
                }
        );

        // Same pattern, driven by isChoose4 and the harry-fans label.
        cb_harry_fans.setOnClickListener(v -> {
                    cb_copy_content.setChecked(false);
                    cb_false_infromation.setChecked(false);
                    cb_rubbish_marketing.setChecked(false);
                    cb_harry_fans.setChecked(isChoose4);
                    if (isChoose4) {
                        checkedReportContent = tv_harry_fans.getText().toString();
                        bt_submit_report2.setVisibility(View.VISIBLE);
                        bt_submit_report1.setVisibility(View.INVISIBLE);
                    } else {
                        checkedReportContent = "";
                        bt_submit_report2.setVisibility(View.INVISIBLE);
                        bt_submit_report1.setVisibility(View.VISIBLE);
                    }
                    isChoose4 = !isChoose4;
                    isChoose2 = true;
                    isChoose3 = true;
                    isChoose1 = true;
                }
        );

        // Tracks the free text field, which drives the same two buttons as the checkboxes, so
        // whichever changed last decides which button shows. Example: with a box checked, typing a
        // letter and then deleting it shows bt_submit_report1 again, while checkedReportContent
        // still holds the label.
        et_report_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text stores the text, shows the sending button and switches the
                // field's background; clearing the field undoes all three.
                if (!s.toString().isEmpty()) {
                    otherContent = s.toString();
                    bt_submit_report2.setVisibility(View.VISIBLE);
                    bt_submit_report1.setVisibility(View.INVISIBLE);
                    rl_editext_parent.setBackgroundResource(R.drawable.edtext_report_p);
                } else {
                    otherContent = "";
                    bt_submit_report2.setVisibility(View.INVISIBLE);
                    bt_submit_report1.setVisibility(View.VISIBLE);
                    rl_editext_parent.setBackgroundResource(R.drawable.edtext_report);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Only bt_submit_report2 gets a listener here, and it passes the type read from the
        // Intent.
        bt_submit_report2.setOnClickListener(v -> complain(type));
    }

    /**
     * Maps type to an endpoint. Types 0 to 3 keep the parameter name cid, 4 sends the cid value
     * under uid, and 5 sends it under sid. Any other type leaves httpUrl as it was, which is null
     * on the first call. id is a field, so a changed name stays for later calls.
     */
    private void complain(int type) {
        if (type == 0) {
            httpUrl = "https://api.fanclub.example/star/news/comment/complain.json";
        } else if (type == 1) {
            httpUrl = "https://api.fanclub.example/star/trace/comment/complain.json";
        } else if (type == 2) {
            httpUrl = "https://api.fanclub.example/star/image/comment/complain.json";
        } else if (type == 3) {
            httpUrl = "https://api.fanclub.example/star/statuses/comment/complain.json";
        } else if (type == 4) {
            httpUrl = "https://api.fanclub.example/star/user/complain.json";
            id = "uid";
        } else if (type == 5) {
            httpUrl = "https://api.fanclub.example/star/statuses/complain.json";
            id = "sid";
        }

        // Posts the id parameter with cid, plus reason and otherInfo, either of which may be an
        // empty string. Example: type 5 with the rubbish-marketing box checked and no text sends
        // sid with the cid value, reason set to that label, and an empty otherInfo.
        FansClubHttpClient.getInstance().post(ReportFansActivity.this, httpUrl, new BaseHttpParams(id, cid).add("reason", checkedReportContent).add("otherInfo", otherContent), new FansClubJsonHttpCallBack(null, null) {

            @Override
            public void onGetRightResult(JSONObject json, Object result) {
                // The base callback runs first, then a success toast shows and the screen closes.
                super.onGetRightResult(json, result);
                ToastUtils.showToast(ReportFansActivity.this, "举报成功");
                ReportFansActivity.this.finish();
            }

            @Override
            public void onRequestError(BaseRequestErrorObject errorObj) {
                // Every request error shows the same duplicate-report message, whatever errorObj
                // contains, and the screen stays open.
                super.onRequestError(errorObj);
                ToastUtils.showToast(ReportFansActivity.this, "您已经以相同的原因举报过该用户了，请不要重复举报");
            }
        });

    }
}
