/*
 * Records microphone audio into one fixed cache file as 3GP with AMR-NB encoding, and can read
 * that file back as bytes. startRecording builds, prepares and starts a MediaRecorder and stores
 * the start time. stopRecording stops and releases the recorder and stores the elapsed time. The
 * recorder, the recording flag and the times are instance state shared by these calls, so stop
 * must follow start to get a duration. Every recording writes to the same path.
 */
package com.quaviro.funsclub.utils;

import android.media.MediaRecorder;

import com.quaviro.funsclub.FansClubApplacation;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 语声录制
 */
public class RecorderUtil {
    private String mFileName = null;
    private MediaRecorder mRecorder = null;//MediaRecorder对象
    private boolean isRecording;

    private long startTime;//开始录制时间
    private long timeInterval;

    public RecorderUtil() {
        // If no cache path is returned, start and stop do nothing and getDate returns null.
        mFileName = FileUtil.getCacheFilePath("tempAudio");
    }

    /**
     * 开始录制
     */
    public void startRecording() {
        if (null == mFileName)
            return;

        try {
            // A recorder left running by an earlier start is released before a new one is built,
            // so the new recorder can take the microphone.
            if (isRecording) {
                mRecorder.release();
                mRecorder = null;
            }

            //记录开始录制时间
            startTime = System.currentTimeMillis();
            // The duration is reset so that reading it before stop gives 0.
            timeInterval = 0;

            if (mRecorder == null) {
                mRecorder = new MediaRecorder();
                // MediaRecorder needs this order: source, then format, then output file, then
                // encoder, then prepare. Any other order throws an IllegalStateException.
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//录制源麦克风输入
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);//录制输出文件格式3gp
                mRecorder.setOutputFile(mFileName);//录制输出文件路径
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//设置AMR格式编码
                mRecorder.setPreviewDisplay(null);//无视频预览
                mRecorder.prepare();//准备录制
                isRecording = true;
            }

            //录音时发生意外
            mRecorder.setOnErrorListener((mr, what, extra) -> {
                isRecording = false;
                stopRecording();
                ToastUtils.showToast(FansClubApplacation.getInstance(), "录音发生错误:" + what);
            });

            mRecorder.start();//开始录制
        } catch (Exception e) {
            e.printStackTrace();
            if (null != mRecorder) {
                mRecorder.setOnErrorListener(null);
                mRecorder.release();
                mRecorder = null;
            }
            isRecording = false;
        }
    }

    /**
     * 停止录制
     */
    public void stopRecording() {

        if (null == mFileName)
            return;

        if (null != mRecorder) {
            // The time is measured before stop. For example, a start at 1000 ms and a stop at 4500
            // ms store 3500 ms.
            timeInterval = System.currentTimeMillis() - startTime;
            // The listener is removed first so that an error raised while stopping does not call
            // stopRecording again.
            mRecorder.setOnErrorListener(null);
            try {
                // stop can throw, for example when it is called too soon after start; that path
                // releases the recorder in the catch block instead of below.
                mRecorder.stop();
            } catch (Exception e) {
                mRecorder.release();
                mRecorder = null;
            }

            if (null != mRecorder)
                mRecorder.release(); //停止录制并释放资源
            mRecorder = null;
        }
        isRecording = false;
    }

    /**
     * 获取字节流
     */
    public byte[] getDate() {
        byte[] datas = null;

        if (null == mFileName)
            return null;

        try {
            File file = new File(mFileName);
            // An IOException is swallowed, and the method then returns null.
            datas = readFile(file);
        } catch (IOException e) {
        }

        return datas;
    }

    /**
     * 返回录音文件名
     */
    public String getFilePath() {
        return mFileName;
    }


    /**
     * 返回录音时间长度-秒
     */
    public long getTimeInterval() {
        // Integer division truncates, so 3500 ms gives 3 seconds.
        return timeInterval / 1000;
    }

    /**
     * 设置录音长度
     */
    public void setTimeInterval(long timeInterval) {
        // The value is taken in milliseconds, because the getter divides it by 1000.
        this.timeInterval = timeInterval;
    }


    /**
     * 读文件-转化为字节流
     */
    private static byte[] readFile(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        try {
            long longlength = f.length();
            // Files of 2^31 bytes or more do not fit in an int and are rejected, not cut short.
            final int length = (int) longlength;
            if (length != longlength)
                throw new IOException("File size >= 2 GB");
            final byte[] data = new byte[length];
            f.readFully(data);
            return data;
        } finally {
            // The file is closed even when the read fails.
            f.close();
        }
    }


}
