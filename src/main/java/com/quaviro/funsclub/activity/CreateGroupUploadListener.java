/*
 * Collects the results of a multi-file upload for group creation. Each finished item is stored in
 * the manager's upload list under its index. On any error, the list and pending jobs are dropped
 * and a failure toast is shown on the callback's activity.
 */
package com.quaviro.funsclub.activity;

import com.quaviro.funsclub.upload.UploadItem;
import com.quaviro.funsclub.upload.UploadManager;
import com.quaviro.funsclub.utils.ToastUtils;

class CreateGroupUploadListener implements UploadManager.UploadOneCompleteListener {
    final CreateGroupCallback callback;
    final UploadManager myManager;


    CreateGroupUploadListener(CreateGroupCallback callback, UploadManager myManager) {
        this.callback = callback;
        this.myManager = myManager;
    }

    @Override
    public void onUploadComplete(Object tag, int index) {
        // The index keys the stored item so it can be read back by position. The cast throws if
        // the tag is not an UploadItem.
        myManager.getUploadList().put(index, (UploadItem) tag);

    }

    @Override
    public void onUploadError(UploadManager manager) {
        manager.getUploadList().clear();
        manager.deleteAllJob();
        ToastUtils.showToast(callback.activity, "创建失败");

    }
}
