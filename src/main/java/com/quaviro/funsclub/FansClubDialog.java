/*
 * Builds the app's two kinds of dialog on one Dialog subclass. Builder collects a title, a message
 * and up to two button texts with listeners. createOkBtnDialog lays these out in dialog_ok_btn and
 * wires each button through setButton, while createWaitDialog shows only a ProgressBar. The int
 * overloads look up string resources through the builder's context and pass them to the String
 * setters, so an id and its text behave the same. Each create call builds a new dialog from the
 * fields as they stand, so one builder can produce several dialogs.
 */
package com.quaviro.funsclub;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 粉丝团通用对话框：带标题、内容和左右按钮的提示框，以及加载等待框
 */
public class FansClubDialog extends Dialog {

    public FansClubDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters return this so calls chain; nothing is checked until a create method reads the
     * fields, and every field stays null until its setter runs.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String leftText;
        private String rightText;
        private DialogInterface.OnClickListener leftListener;
        private DialogInterface.OnClickListener rightListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            return setTitle(context.getString(title));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            return setMessage(context.getString(message));
        }

        public Builder setLeftBtn(String text, DialogInterface.OnClickListener listener) {
            this.leftText = text;
            this.leftListener = listener;
            return this;
        }

        public Builder setLeftBtn(int text, DialogInterface.OnClickListener listener) {
            return setLeftBtn(context.getString(text), listener);
        }

        public Builder setRightBtn(String text, DialogInterface.OnClickListener listener) {
            this.rightText = text;
            this.rightListener = listener;
            return this;
        }

        public Builder setRightBtn(int text, DialogInterface.OnClickListener listener) {
            return setRightBtn(context.getString(text), listener);
        }

        /**
         * 提示框：没设置标题时用布局里的默认标题，没有设置文字的按钮不显示
         */
        public FansClubDialog createOkBtnDialog() {
            final FansClubDialog dialog = new FansClubDialog(context, R.style.my_tip_dialog);
            dialog.setContentView(R.layout.dialog_ok_btn);
            // Only the title is guarded; the message below is set even when it was never given.
            if (title != null) {
                ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
            }
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
            // Left maps to BUTTON_NEGATIVE and right to BUTTON_POSITIVE, which is the which value
            // a listener receives, so one shared listener can tell the two buttons apart.
            setButton(dialog, (TextView) dialog.findViewById(R.id.dialog_left_btn), leftText, leftListener, DialogInterface.BUTTON_NEGATIVE);
            setButton(dialog, (TextView) dialog.findViewById(R.id.dialog_right_btn), rightText, rightListener, DialogInterface.BUTTON_POSITIVE);
            return dialog;
        }

        /**
         * A given listener replaces the default dismiss, so the dialog stays open unless that
         * listener dismisses it itself; with no listener a click just closes it.
         */
        private void setButton(final FansClubDialog dialog, TextView button, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // Only null hides the button; an empty string still shows an empty button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            });
        }

        /**
         * 加载等待框
         */
        public FansClubDialog createWaitDialog() {
            FansClubDialog dialog = new FansClubDialog(context, R.style.my_tip_dialog);
            dialog.setContentView(new ProgressBar(context));
            // Touches outside do not close the wait dialog, but the back key still can, because
            // setCancelable is left at its default.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
