/*
 * Uploads one image file as a multipart POST, with a JSON "cmd" parameter asking the server to
 * scale and save it, and reports the outcome to the owning UploadManager. A job is set up through
 * the chained setters setFileItem and setIndex, then start() sends the request. Every outcome
 * (network error, null body, failed state or success) ends with mUploadManager.uploadEnded(this),
 * so the manager's queue keeps moving. On success the job keeps the response entry flagged as
 * original in itemO, and the manager uses getItemO to choose between reporting completion and
 * reporting an error.
 */
package com.quaviro.funsclub.upload;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.entity.FileItem;
import com.quaviro.funsclub.utils.LoginUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The type Upload job.
 */
public class UploadJob {
    /**
     * Must be set through setFileItem before start(), which reads it directly.
     */
    private FileItem mFileItem;
    private UploadManager mUploadManager;
    /**
     * Stays null unless a successful response contains an entry with isOriginal set; the manager
     * treats null as a failed upload.
     */
    private UploadItem itemO;
    /**
     * Position of the file in the list handed to the manager; passed back with the result so
     * callers can match it.
     */
    private int index;
    /**
     * When true, the command requests four square sizes and saves the image under the logged-in
     * user's id.
     */
    private boolean isHead;
    /**
     * Instantiates a new Upload job.
     *
     * @param manager the manager
     */
    public UploadJob(UploadManager manager) {
        mUploadManager = manager;
    }

    /**
     * Instantiates a new Upload job.
     *
     * @param manager the manager
     * @param isHead  whether the file is an avatar
     */
    public UploadJob(UploadManager manager, boolean isHead) {
        this(manager);
        this.isHead = isHead;
    }

    /**
     * Start.
     */
    public void start() {
        String url = "https://image.example/edit?";
        String fileFullPath;
        // Uses the changed path when it is non-null and non-empty; otherwise falls back to the
        // true path.
        if (TextUtils.isEmpty(mFileItem.getChangedFilePath())) {
            fileFullPath = mFileItem.getTruePath();
        } else {
            fileFullPath = mFileItem.getChangedFilePath();
        }
        String cmdParam;
        if (isHead) {
            cmdParam = "[{\"sizes\" : \"180x180,100x100,50x50,20x20\", \"srcImg\" : \"file\", \"op\" : \"scale\"}," +
                    "{\"saveOriginal\" : 1, \"op\" : \"save\", \"plan\" : \"avatar\", \"belongId\" : " + LoginUtils.getInstance().getLoginUserId() + "}]";
        } else {
            // Two target widths, 320 and 640, each with a height of 0, plus uniform 1 and zoomUp
            // 0; belongId is 0 here rather than a user id.
            cmdParam = "[{\"sizes\" : \"320x0,640x0\", \"srcImg\" : \"file\", \"op\" : \"scale\", \"uniform\" : 1, \"zoomUp\" : 0}," +
                    "{\"saveOriginal\" : 1, \"op\" : \"save\", \"plan\" : \"fans\", \"belongId\" : 0}]";
        }
        // The file goes under field name and filename "file", which is the name the command's
        // srcImg entries refer to.
        OkHttpUtils.post()
                .url(url)
                .addFile("file", "file", new File(fileFullPath))
                .addParams("cmd", cmdParam)
                .build()
                .execute(new Callback<JSONObject>() {
                             @Override
                             public JSONObject parseNetworkResponse(Response response) throws Exception {
                                 return JSONObject.parseObject(response.body().string());
                             }

                             @Override
                             public void onError(Call call, Exception e) {
                                 // A failed request still reports to the manager; itemO is left
                                 // untouched, so a new job reports an error.
                                 mUploadManager.uploadEnded(UploadJob.this);
                             }

                             @Override
                             public void inProgress(float progress) {
                                 super.inProgress(progress);
                             }

                             @Override
                             public void onResponse(JSONObject response) {
                                 if (response != null) {
                                     // Only a "state" of SUCCESS, compared without regard to case,
                                     // is read further; any other response leaves itemO as it was.
                                     if (response.containsKey("state") && "SUCCESS".equalsIgnoreCase(response.getString("state"))) {
                                         if (response.containsKey("images")) {
                                             ArrayList<UploadItem> uploadList = (ArrayList<UploadItem>) JSON.parseArray(response.getJSONArray("images").toJSONString(), UploadItem.class);
                                             // keep the entry describing the original image
                                             for (UploadItem item : uploadList) {
                                                 // If more than one entry is flagged as original, the
                                                 // last one wins.
                                                 if (item.isOriginal) {
                                                     itemO = item;
                                                 }
                                             }
                                         }
                                     }
                                     // Reached whether or not an original entry was found.
                                     mUploadManager.uploadEnded(UploadJob.this);
                                 } else {
                                     mUploadManager.uploadEnded(UploadJob.this);
                                 }
                             }
                         }

                );
    }


    /**
     * Set file item upload job.
     *
     * @param mFileItem the m file item
     * @return the upload job
     */
    public UploadJob setFileItem(FileItem mFileItem) {
        this.mFileItem = mFileItem;
        // Returns this so setters can be chained when building a job.
        return this;
    }

    /**
     * Gets item o.
     *
     * @return the item o
     */
    public UploadItem getItemO() {
        return itemO;
    }

    /**
     * Sets item o.
     *
     * @param itemO the item o
     */
    public void setItemO(UploadItem itemO) {
        this.itemO = itemO;
    }

    /**
     * Gets index.
     *
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Sets index.
     *
     * @param index the index
     * @return the upload job
     */
    public UploadJob setIndex(int index) {
        this.index = index;
        return this;
    }
}
