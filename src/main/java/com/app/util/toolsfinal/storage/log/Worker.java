/*
 * Runs queued IWorkble tasks one at a time on its own thread, in the order they were assigned.
 * assign puts tasks on an unbounded blocking queue from any thread; run takes each task, blocking
 * while the queue is empty, until the thread is interrupted or aborted. startWork must be called
 * once for queued tasks to run.
 */
package com.app.util.toolsfinal.storage.log;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * abstract work class.
 * 
 * @see IWorkble*/
public class Worker extends Thread{
    public static final String LOG_TAG = "Worker";

    @SuppressLint("NewApi")
	private BlockingQueue<IWorkble> mWorkingQueue = new LinkedBlockingDeque<IWorkble>();
    private boolean mIsAborted = false;

    public Worker()
    {
        Log.i(LOG_TAG, "construct a worker .");
    }
    
    public void startWork()
    {
        this.start();
    }
    
    public void endWork()
    {
        // Interrupting wakes run out of take with an InterruptedException, ending the loop even
        // while it is idle; tasks still queued are not run.
        this.interrupt();
        mIsAborted = true;
    }
    
    public void assign(IWorkble task)
    {
        try 
        {
            mWorkingQueue.put(task);
        } 
        catch (InterruptedException e) 
        {
            e.printStackTrace();
        }
    }

    @Override
    public void run()
    {
        IWorkble task = null;
        
        try
        {
            while(!Thread.interrupted() && !mIsAborted)
            {
                task = mWorkingQueue.take();
                // An unchecked exception thrown by work is not caught here and ends the thread.
                task.work();
                task = null;
            }
        }
        catch (InterruptedException e) 
        {
            Log.i(LOG_TAG, "work exception abort");
            e.printStackTrace();
            mIsAborted = true;
        }
        
        Log.i(LOG_TAG, "work end.");
    }
}
