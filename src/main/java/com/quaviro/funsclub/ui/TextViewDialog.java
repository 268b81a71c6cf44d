/*
 * Dialog with a text field and a button that asks to join a chat group. The button calls
 * sendInformRequest, which waits for the messaging SDK login through SDKHelper.doAfterLogin, then
 * calls TIMGroupManager.applyJoinGroup with the stored groupId. The dialog closes at once, and
 * results appear as toasts on the context given to the constructor. setGroupId must be called
 * before the button is pressed.
 */
package com.quaviro.funsclub.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclub.utils.letter.SDKHelper;

public class TextViewDialog extends Dialog {

    private Context mContext;
    private EditText informReason;
    private String groupId;

    public TextViewDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden, and the window resizes when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_text_view);
        informReason=(EditText)findViewById(R.id.edit_text);
        findViewById(R.id.apply_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInformRequest();
                // Runs right after the asynchronous request starts, so the dialog is gone before
                // any result toast appears.
                cancel();
            }
        });
    }

    public void setGroupId(String groupId){
        this.groupId=groupId;
    }

    private void sendInformRequest(){
        // An empty field sends the default message 求加入.
        final String s = TextUtils.isEmpty(informReason.getText()) ? "求加入" : informReason.getText().toString();
        SDKHelper.doAfterLogin(new SDKHelper.LoginSuccessListener(mContext) {
            @Override
            public void onLoginSuccess() {
                TIMGroupManager.getInstance().applyJoinGroup(groupId, s, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e("PicBigFragment", "applyJoinGroup error:" + i + ":" + s);
                        // Code 10014 shows the group-full message and 10013 the already-a-member
                        // message; any other code shows the code and text from the SDK.
                        if (i == 10014){//群人数已满
                            ToastUtils.showToast(mContext, "此聊天人满啦，看看别的吧~");
                        } else if (i == 10013) {
                            ToastUtils.showToast(mContext, "您已经是该群的成员");
                        } else {
                            ToastUtils.showToast(mContext, "加群失败，失败原因：" + i + ":" + s);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtils.showToast(mContext, "申请已发送");
                    }
                });
            }
        });
    }

}
