/*
 * Lazily creates two process-wide Handlers. One runs work on the looper of the thread that first
 * asks for the main-thread handler. The other runs work on a single background HandlerThread that
 * starts on first use, so tasks posted to it run one at a time in the order they were posted.
 * Neither getter is synchronized.
 */
package com.quaviro.funsclub.editpic.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class AsynchronousHandler
{
    private static Handler wGHandlerMainThread = null;
    
    private static Handler wGHandlerUserThread = null;
    
    private static Looper wUserLooper = null;
    
    /**
     * 
     * @return MainThread 在MainThread中执行任务的Handler
     */
    public static Handler handlerMainThread()
    {
        if (wGHandlerMainThread == null)
        {
            // new Handler() binds to the calling thread's looper, so the first call must come from
            // the main thread for this to be the main-thread handler.
            wGHandlerMainThread = new Handler();
        }
        return wGHandlerMainThread;
    }
    
    /**
     * 
     * @return AsyncTaskUserThread 在非MainThread中执行任务的Handler
     */
    public static Handler handlerUserThread()
    {
        if (wGHandlerUserThread == null)
        {
            HandlerThread wHandlerThread = new HandlerThread("WtMkGlobalThreadHandler");
            wHandlerThread.start();
            wUserLooper = wHandlerThread.getLooper();
            wGHandlerUserThread = new Handler(wUserLooper);
        }
        return wGHandlerUserThread;
    }
    
    @Override
    protected void finalize()
    {
        try
        {
            super.finalize();
            // If the background handler was never created, wUserLooper is null and the resulting
            // exception is swallowed by the empty catch.
            wUserLooper.quit();
        }
        catch (Throwable e)
        {
        }
    }
}
