/*
 * Bottom sheet for a comment that offers reply, report/delete and cancel buttons. It builds itself
 * and shows at once in its constructor, so creating an instance is what displays it. Clicks go
 * through one onClick switch on the button id. Reply and report only show a short toast through
 * the application instance, and cancel dismisses the window.
 */
package com.quaviro.funsclub.ui.popuwindow;

import android.app.Activity;
import android.app.Service;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.quaviro.funsclub.FansClubApplacation;
import com.quaviro.funsclub.R;

/**
 * 评论详情/回复消息的 自定义view
 */
public class DetailCommentPopuwindow extends PopupWindow implements OnClickListener {


    private View shareview;

    /**
     * view_id must name a view in the activity's current layout. That view only supplies the
     * window for showAtLocation, and the gravity fixes the sheet at bottom center whatever the
     * view's position.
     */
    public DetailCommentPopuwindow(Activity context, int view_id) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        shareview = inflater.inflate(R.layout.detai_bottom_comment_popuwindow, null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(shareview);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // All three buttons share this instance as their listener, so any new button wired here
        // needs its own case in onClick.
        shareview.findViewById(R.id.bt_reply).setOnClickListener(this);
        shareview.findViewById(R.id.bt_report).setOnClickListener(this);
        shareview.findViewById(R.id.bt_comment_cancel).setOnClickListener(this);
        showAtLocation((View) context.findViewById(view_id), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    @Override
    public void onClick(View v) {
        // Ids not wired in the constructor fall to default and do nothing.
        switch (v.getId()) {
            case R.id.bt_reply:
                //回复
                Toast.makeText(FansClubApplacation.getInstance(), "回复", Toast.LENGTH_SHORT).show();
                break;
            case R.id.bt_report:
                Toast.makeText(FansClubApplacation.getInstance(), "举报/删除", Toast.LENGTH_SHORT).show();
                //举报/删除
                break;
            case R.id.bt_comment_cancel:
                //取消
                dismiss();
                break;
            default:
                break;
        }

    }
}
