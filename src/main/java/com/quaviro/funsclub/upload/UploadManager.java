package com.quaviro.funsclub.upload;

import android.content.Context;
import android.util.SparseArray;

import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.entity.FileItem;

import java.util.ArrayList;

/**
 * The type Upload manager.
 */
public class UploadManager {

    /**
     * The interface Upload complete listener.
     */
    public interface UploadCompleteListener {
        /**
         * Upload complete.
         *
         * @param m the upload manager
         */
        public void onUploadComplete(UploadManager m);
    }

    /**
     * The interface Upload one complete listener.
     */
    public interface UploadOneCompleteListener {
        /**
         * Upload complete.
         *
         * @param o     the uploaded item
         * @param index the index
         */
        void onUploadComplete(Object o, int index);

        /**
         * On upload error.
         *
         * @param m the upload manager
         */
        void onUploadError(UploadManager m);
    }

    /**
     * The maximum number of uploads to allow at one time
     */
    public static final int MAX_NUM_UPLOADING = 3;
    /**
     * The listener.
     */
    private UploadCompleteListener listener;
    /**
     * The o listener.
     */
    private UploadOneCompleteListener oneListener;
    /**
     * Instantiates a new Upload manager.
     *
     * @param context the context
     */
    UploadManager(Context context) {
        mContext = context;
    }

    /**
     * Gets Instance.
     *
     * @param context the context
     * @return the Instance
     */
    public static UploadManager getInstance(Context context) {
        return new UploadManager(context);
    }

    /**
     * The Instance.
     */
    public UploadManager instance;
    /**
     * The m context.
     */
    Context mContext;
    private SparseArray<UploadItem> uploadList = new SparseArray<UploadItem>();
    private ArrayList<UploadJob> mQueuedJobs = new ArrayList<UploadJob>();
    private ArrayList<UploadJob> mCompletedJobs = new ArrayList<UploadJob>();
    private ArrayList<UploadJob> mWaitJobs = new ArrayList<UploadJob>();

    /**
     * Gets queued uploads.
     *
     * @return The list of queued uploads
     */
    public ArrayList<UploadJob> getQueuedUploads() {
        return mQueuedJobs;
    }

    /**
     * Gets queue wait uploads.
     *
     * @return The list of wait uploads
     */
    public ArrayList<UploadJob> getQueueWaitUploads() {
        return mWaitJobs;
    }

    private int upLoadMax;

    /**
     * Sets upload file items.
     *
     * @param items the file items
     * @return the upload file items
     */
    public UploadManager setUploadFileItems(ArrayList<FileItem> items) {
        upLoadMax = items.size();
        for (int i = 0; i < upLoadMax; i++) {
            if (items.get(i) != null) {


                UploadJob job = new UploadJob(this).setFileItem(items.get(i)).setIndex(i);
                mWaitJobs.add(job);
            }
        }
        return this;
    }

    /**
     * Sets upload file items.
     *
     * @param items  the file items
     * @param isHead the is head
     * @return the upload file items
     */
    public UploadManager setUploadFileItems(ArrayList<FileItem> items, boolean isHead) {
        upLoadMax = items.size();
        for (int i = 0; i < upLoadMax; i++) {
            if (items.get(i) != null) {

                UploadJob job = new UploadJob(this, isHead).setFileItem(items.get(i)).setIndex(i);
                mWaitJobs.add(job);
            }
        }
        return this;
    }

    /**
     * Upload started.
     */
    public void uploadStarted() {

        if (mContext != null && mContext instanceof BaseActivity) {
            if (((BaseActivity) mContext).dialog == null) {
                ((BaseActivity) mContext).createDialog();
            }
            if (!((BaseActivity) mContext).dialog.isShowing()) {
                ((BaseActivity) mContext).dialog.setCancelable(false);
                ((BaseActivity) mContext).dialog.show();
            }
        }
        if (mQueuedJobs != null && mWaitJobs != null && mWaitJobs.size() > 0) {
            int currentUploads = MAX_NUM_UPLOADING - mQueuedJobs.size();
            for (int i = 0; i < currentUploads; i++) {
                if (mWaitJobs.size() > 0) {
                    mQueuedJobs.add(0, mWaitJobs.get(0));
                    mQueuedJobs.get(0).start();
                    mWaitJobs.remove(0);
                }
            }
        }
    }


    /**
     * Delete all job.
     */
    public void deleteAllJob() {
        listener = null;
        oneListener = null;
        mWaitJobs.clear();
        mQueuedJobs.clear();
        mCompletedJobs.clear();
    }

    /**
     * Call when a job is complete, to determine if all jobs are complete.
     *
     * @param job the job
     */
    public void uploadEnded(UploadJob job) {
        synchronized (this) {
            if (oneListener != null) {
                if (job != null && job.getItemO() != null) {
                    oneListener.onUploadComplete(job.getItemO(), job.getIndex());
                } else {
                    oneListener.onUploadError(this);
                }
            }
            mCompletedJobs.add(job);
            mQueuedJobs.remove(job);
            if (mWaitJobs.size() > 0) {
                uploadStarted();
            } else if (mQueuedJobs.size() == 0) {//都完成了
                if (mContext != null && mContext instanceof BaseActivity) {
                    if (((BaseActivity) mContext).dialog != null) {
                        ((BaseActivity) mContext).dialog.dismiss();
                    }
                }
                uploadComplete();
            }
        }
    }

    private void uploadComplete() {
        if (listener != null) {
            listener.onUploadComplete(this);
        }
    }

    /**
     * Sets listener.
     *
     * @param listener the listener
     * @return the listener
     */
    public UploadManager setListener(UploadCompleteListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Sets o listener.
     *
     * @param oneListener the o listener
     * @return the o listener
     */
    public UploadManager setOneListener(UploadOneCompleteListener oneListener) {
        this.oneListener = oneListener;
        return this;
    }

    /**
     * Gets upload list.
     *
     * @return the upload list
     */
    public SparseArray<UploadItem> getUploadList() {
        return uploadList;
    }

    /**
     * Sets upload list.
     *
     * @param uploadList the upload list
     */
    public void setUploadList(SparseArray<UploadItem> uploadList) {
        this.uploadList = uploadList;
    }

    /**
     * Gets up load max.
     *
     * @return the up load max
     */
    public int getUpLoadMax() {
        return upLoadMax;
    }
}
