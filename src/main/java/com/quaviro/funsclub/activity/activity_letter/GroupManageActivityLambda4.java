/*
 * Upload completion callback tied to one GroupManageActivity; when an upload finishes, it hands
 * the finished UploadManager to that activity's onHeadImgUploaded.
 */
package com.quaviro.funsclub.activity.activity_letter;

import com.quaviro.funsclub.upload.UploadManager;

final class GroupManageActivityLambda4 implements UploadManager.UploadCompleteListener {
    private final GroupManageActivity activity;

    GroupManageActivityLambda4(GroupManageActivity groupManageActivity) {
        this.activity = groupManageActivity;
    }

    @Override
    public void onUploadComplete(UploadManager uploadManager) {
        this.activity.onHeadImgUploaded(uploadManager);
    }
}
