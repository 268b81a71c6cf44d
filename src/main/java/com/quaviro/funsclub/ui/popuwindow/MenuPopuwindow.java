/*
 * Bottom menu popup for an activity. Constructing it inflates the menu layout, dims the host
 * window and shows the popup at the bottom at once. The caller then calls the add methods for the
 * buttons it wants and sets an OnMenuPopuwindowClickListener. Each add method makes one button
 * visible and hooks its click to the matching callback. Every button except cancel first checks
 * network connectivity and shows a toast instead when offline. Dismissing restores full window
 * alpha.
 */
package com.quaviro.funsclub.ui.popuwindow;

import android.app.Activity;
import android.app.Service;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.Utils;

/**
 * 底部菜单
 */
public class MenuPopuwindow extends PopupWindow {


    private LinearLayout menuView;
    private OnMenuPopuwindowClickListener onMenuPopuwindowClickListener;
    /**
     * This field is static, so it holds the most recently constructed instance for the whole
     * process. DefaultOnMenuPopuwindowClickListener dismisses through it.
     */
    private static PopupWindow mPopupWindow;
    /**
     * Kept so the click handlers can run the network check against this activity.
     */
    Activity activity;

    /**
     * view_id must name a view in the activity's current layout. It only supplies the window for
     * showAtLocation, while the gravity places the sheet at bottom center.
     */
    public MenuPopuwindow(Activity context , int view_id) {
        super(context);
        activity = context;
        mPopupWindow = this;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        menuView = (LinearLayout) inflater.inflate(R.layout.menu_bottom_popuwindow, null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(menuView);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // Dimming happens here, before any button is added. The dismiss listener below is the only
        // place that undoes it, so setting another OnDismissListener later would leave the
        // activity dimmed.
        final WindowManager.LayoutParams params =context.getWindow().getAttributes();
        params.alpha = 0.6f;
        context.getWindow().setAttributes(params);
        setOnDismissListener(() -> {
            WindowManager.LayoutParams params1 =context.getWindow().getAttributes();
            params1.alpha = 1.0f;
            context.getWindow().setAttributes(params1);
        });
        showAtLocation((View) context.findViewById(view_id), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }
    /**
     * Calling an add method twice re-shows the same button and replaces its click listener. The
     * listener field is read at click time, so setOnMenuPopuwindowClickListener may come before or
     * after this call. With no listener set, a click does nothing and the popup stays open.
     */
    public void addCancelTop(){
        View viewById = menuView.findViewById(R.id.bt_cancel_top);
        viewById.setVisibility(View.VISIBLE);
        viewById.setOnClickListener( v ->{
            // When offline, the click stops here with a toast, the callback is not invoked and the
            // popup stays open.
            if (isNetValib(activity)){
                if(onMenuPopuwindowClickListener!=null){
                    onMenuPopuwindowClickListener.onCancelTopClickListener();
                }
            }
        });
    }
    public void addTop(){
        View viewById = menuView.findViewById(R.id.bt_top);
        viewById.setVisibility(View.VISIBLE);
        viewById.setOnClickListener( v ->{
            if (isNetValib(activity)){
                if(onMenuPopuwindowClickListener!=null){
                    onMenuPopuwindowClickListener.onTopClickListener();
                }
            }
        });
    }

    public void addReply(){
        View viewById = menuView.findViewById(R.id.bt_reply);
        viewById.setVisibility(View.VISIBLE);
        viewById.setOnClickListener( v ->{
            if (isNetValib(activity)){
                if(onMenuPopuwindowClickListener!=null){
                    onMenuPopuwindowClickListener.onReplyClickListener();
                }
            }
        });
    }
    public void addReport(){
        View viewById = menuView.findViewById(R.id.bt_report);
        viewById.setVisibility(View.VISIBLE);
        viewById.setOnClickListener( v ->{
            if (isNetValib(activity)){
                if(onMenuPopuwindowClickListener!=null){
                    onMenuPopuwindowClickListener.onReportClickListener();
                }
            }
        });
    }
    /**
     * Unlike the other buttons, cancel skips the network check, so the menu can still be closed
     * while offline.
     */
    public void addCancel(){
        View viewById = menuView.findViewById(R.id.bt_cancel);
        viewById.setVisibility(View.VISIBLE);
        viewById.setOnClickListener( v ->{
            if(onMenuPopuwindowClickListener!=null){
                onMenuPopuwindowClickListener.onCancelClickListener();
            }
        });
    }
    public void addForward(){
        View viewById = menuView.findViewById(R.id.bt_forward);
        viewById.setVisibility(View.VISIBLE);
        viewById.setOnClickListener( v ->{
            if (isNetValib(activity)){
                if(onMenuPopuwindowClickListener!=null){
                    onMenuPopuwindowClickListener.onForwardClickListener();
                }
            }
        });

    }
    public void addDelete(){
        View viewById = menuView.findViewById(R.id.bt_delete);
        viewById.setVisibility(View.VISIBLE);
        viewById.setOnClickListener( v ->{
            if (isNetValib(activity)){
                if(onMenuPopuwindowClickListener!=null){
                    onMenuPopuwindowClickListener.onDeleteClickListener();
                }
            }
        });

    }
    public void addFavorites(){
        View viewById = menuView.findViewById(R.id.bt_favorites);
        viewById.setVisibility(View.VISIBLE);
        viewById.setOnClickListener( v ->{
            if (isNetValib(activity)){
                if(onMenuPopuwindowClickListener!=null){
                    onMenuPopuwindowClickListener.onFavoritesClickListener();
                }
            }
        });

    }
    public void addCancelFavorites(){
        View viewById = menuView.findViewById(R.id.bt_cancel_favorites);
        viewById.setVisibility(View.VISIBLE);
        viewById.setOnClickListener( v ->{
            if (isNetValib(activity)){
                if(onMenuPopuwindowClickListener!=null){
                    onMenuPopuwindowClickListener.onCancelFavoritesClickListener();
                }
            }
        });

    }
    /**
     * Returns Utils.isNetValid unchanged. The toast is shown only as a side effect when it returns
     * false.
     */
    private boolean isNetValib(Activity activity){
        boolean isNetValid = Utils.isNetValid(activity);
        if(!isNetValid){
            ToastUtils.showToast(activity,"网络未连接");
        }
        return isNetValid;
    }


    public OnMenuPopuwindowClickListener getOnMenuPopuwindowClickListener() {
        return onMenuPopuwindowClickListener;
    }

    public void setOnMenuPopuwindowClickListener(OnMenuPopuwindowClickListener onMenuPopuwindowClickListener) {
        this.onMenuPopuwindowClickListener = onMenuPopuwindowClickListener;
    }

    /**
     * Every callback here just dismisses, which suits callers that only need the menu to close. It
     * dismisses through the static mPopupWindow. That is the popup this listener is attached to
     * only if no other MenuPopuwindow was constructed after it.
     */
    public static class DefaultOnMenuPopuwindowClickListener implements OnMenuPopuwindowClickListener{

        @Override
        public void onReplyClickListener() {
            mPopupWindow.dismiss();

        }

        @Override
        public void onReportClickListener() {
            mPopupWindow.dismiss();

        }


        @Override
        public void onCancelClickListener() {
            mPopupWindow.dismiss();

        }

        @Override
        public void onForwardClickListener() {
            mPopupWindow.dismiss();

        }

        @Override
        public void onDeleteClickListener() {
            mPopupWindow.dismiss();

        }

        @Override
        public void onFavoritesClickListener() {
            mPopupWindow.dismiss();

        }

        @Override
        public void onTopClickListener() {
            mPopupWindow.dismiss();
        }

        @Override
        public void onCancelTopClickListener() {
            mPopupWindow.dismiss();

        }

        @Override
        public void onCancelFavoritesClickListener() {
            mPopupWindow.dismiss();
        }
    }

    /**
     * There is one callback per menu button. A callback fires only after its add method was called
     * and, except for cancel, only while the network is connected. None of the buttons dismiss the
     * popup themselves, so implementers call dismiss when they want it closed.
     */
    public interface OnMenuPopuwindowClickListener{
        void onReplyClickListener();
        void onReportClickListener();
        void onCancelClickListener();
        void onForwardClickListener();
        void onDeleteClickListener();
        void onFavoritesClickListener();
        void onTopClickListener();
        void onCancelTopClickListener();
        void onCancelFavoritesClickListener();
    }

}
