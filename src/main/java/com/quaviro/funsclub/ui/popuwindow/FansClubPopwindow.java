/*
 * Generic popup whose content view and size come from the nested Builder. Callers set a layout or
 * view and a width and height, call createPopwin, then show the result themselves. createPopwin
 * dims the host activity window to 0.6 alpha right away, and the dismiss listener restores 1.0.
 * The dim therefore lasts until dismiss, even if the popup is never shown.
 */
package com.quaviro.funsclub.ui.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.quaviro.funsclub.R;

public class FansClubPopwindow extends PopupWindow {
    public FansClubPopwindow(Context context) {
        super(context);
    }

    /**
     *
     * @param clickviewId 需要添加点击事件的id
     * @param listener 点击事件
     */
    public void setViewClick(int clickviewId,View.OnClickListener listener){
        getContentView().findViewById(clickviewId).setOnClickListener(listener);
    }

    public View getView(int viewId){
        return getContentView().findViewById(viewId);
    }

    public static class Builder{
        private Context context;
        private View contentView;
        private int w;
        private int h;

        public Builder(Context context) {
            this.context = context;
        }
        public Builder setContentView(View view){
            contentView = view;
            return this;
        }

        public Builder setLayoutRes(int layoutId){
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }
        /**
         * w and h stay 0 unless set here, and are passed unchanged to setWidth and setHeight.
         */
        public Builder setLayoutWH(int w,int h){
            this.w = w;
            this.h = h;
            return this;
        }


        public FansClubPopwindow createPopwin(){
            final FansClubPopwindow popupWindow = new FansClubPopwindow(context);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(w);
            popupWindow.setHeight(h);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setAnimationStyle(R.style.menushow);
            // The context must be an Activity, or this cast throws ClassCastException.
            final WindowManager.LayoutParams params =((Activity)context).getWindow().getAttributes();
            params.alpha = 0.6f;
            ((Activity)context).getWindow().setAttributes(params);
            // This is the only place the dim is undone, so replacing the dismiss listener later
            // would leave the activity dimmed.
            popupWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams params1 =((Activity)context).getWindow().getAttributes();
                params1.alpha = 1.0f;
                ((Activity)context).getWindow().setAttributes(params1);
            });
            return popupWindow;
        }
    }

}
