/*
 * Once the server gives a successful result, asks the user to confirm the points cost of creating
 * the chat. On confirm, it either uploads the activity's selected files and creates the group with
 * the first uploaded path, or creates it at once. The UploadManager gets two listeners: a per-item
 * one that records results, and a completion one that triggers creation.
 */
package com.quaviro.funsclub.activity;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.FansClubDialog;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.upload.UploadManager;

class CreateGroupCallback extends FansClubJsonHttpCallBack {
    final CreateGroupActivity activity;

    CreateGroupCallback(CreateGroupActivity activity, String tag, Class c) {
        super(tag, c);
        this.activity = activity;
    }

    @Override
    public void onGetRightResult(JSONObject result, Object bean) {
        new FansClubDialog.Builder(activity)
                .setLeftBtn(R.string.cancel, CreateGroupCallback::cancelDialog)
                .setRightBtn(R.string.sure, this::confirmCreate)
                .setMessage("创建聊天需要100积分，确定创建咩？")
                .setTitle(R.string.notice)
                .createOkBtnDialog().show();
    }

    static void cancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    final void confirmCreate(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With no selected files, no upload runs and createGroup receives an empty string instead
        // of a path.
        if (activity.mFileItem.size() > 0) {
            UploadManager myManager = UploadManager.getInstance(activity);
            myManager.setUploadFileItems(activity.mFileItem)
                    .setOneListener(new CreateGroupUploadListener(this, myManager))
                    .setListener(this::createWithUploadedPath);
            myManager.uploadStarted();

        } else {
            activity.createGroup("");
        }
    }
    final void createWithUploadedPath(UploadManager manager) {
        // Only the item stored at index 0 is used, so with several files the group gets the first
        // one's path.
        activity.createGroup(manager.getUploadList().get(0).getPath());
    }

}
