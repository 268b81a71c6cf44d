/*
 * Builds and immediately shows a share sheet at the bottom of an activity. The constructor
 * inflates the layout, configures the popup, points each share button at this one click listener,
 * then calls showAtLocation, so creating the object is what displays it. onClick dispatches on the
 * clicked view's id. Each share target only shows a short toast with its label, and only the
 * cancel button also closes the popup.
 */
package com.quaviro.funsclub.ui.popuwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.quaviro.funsclub.FansClubApplacation;
import com.quaviro.funsclub.R;

public class SharePopuwindow extends PopupWindow implements View.OnClickListener{

    private View shareview;

    /**
     * id should resolve to a view in the activity's current layout, whose window the popup
     * attaches to. The position comes from the gravity and the zero offsets, not from where that
     * view sits.
     */
    public SharePopuwindow(Activity context,int id) {
        super(context);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        shareview = mInflater.inflate(R.layout.detai_bottom_share_popuwindow, null);

        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setContentView(shareview);
        // Focusable and outside-touchable together let a tap outside the sheet or the back key
        // dismiss it.
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);

        // Semi-transparent black background (alpha 0xb0). PopupWindow needs a non-null background
        // for outside touches to dismiss it.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        shareview.findViewById(R.id.bt_xinlang_weibo).setOnClickListener(this);
        shareview.findViewById(R.id.bt_weixin_friend).setOnClickListener(this);
        shareview.findViewById(R.id.bt_weixin_space).setOnClickListener(this);

        shareview.findViewById(R.id.bt_xinlang_weibo).setOnClickListener(this);
        shareview.findViewById(R.id.bt_qq_friend).setOnClickListener(this);
        shareview.findViewById(R.id.bt_qq_space).setOnClickListener(this);
        shareview.findViewById(R.id.bt_share_cancel).setOnClickListener(this);
        
        // Full width at the bottom, centred, with no offset; the AnimBottom style supplies the
        // enter and exit animation.
        this.showAtLocation((View) context.findViewById(id), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_xinlang_weibo:

                // Toasts use the application instance as context, so they are not tied to the
                // activity.
                Toast.makeText(FansClubApplacation.getInstance(), "新浪微博", Toast.LENGTH_SHORT).show();

                break;
            case R.id.bt_weixin_friend:

                Toast.makeText(FansClubApplacation.getInstance(), "微信好友", Toast.LENGTH_SHORT).show();
                break;

            case R.id.bt_weixin_space:

                Toast.makeText(FansClubApplacation.getInstance(), "微信朋友圈", Toast.LENGTH_SHORT).show();

                break;
            case R.id.bt_qq_friend:
                Toast.makeText(FansClubApplacation.getInstance(), "QQ好友", Toast.LENGTH_SHORT).show();
                
                break;
            case R.id.bt_qq_space:
                Toast.makeText(FansClubApplacation.getInstance(), "QQ空间", Toast.LENGTH_SHORT).show();

                break;
            // This is the only branch that dismisses; the other buttons leave the sheet open after
            // their toast.
            case R.id.bt_share_cancel:
                Toast.makeText(FansClubApplacation.getInstance(), "取消", Toast.LENGTH_SHORT).show();
                dismiss();
                break;
            default:
                break;

        }
    }
}
