/*
 * Keeps one lazily created recorder that appends log text to a file, by default amm-log.txt in the
 * external storage root. Creating the instance prepares that file and starts a Worker thread;
 * record calls wrap the text in a LogWriter and queue it on that thread, while recordSync writes
 * on the caller's thread. The path is read when each LogWriter is built, so setLogFileFullPath
 * affects only records made after it.
 */
package com.app.util.toolsfinal.storage.log;

import android.os.Environment;
import android.util.Log;

import com.app.util.toolsfinal.FileUtils;
import com.app.util.toolsfinal.storage.tools.StringTools;

import java.io.File;

/**
 * the recorder of log.
 * 
 * @see Worker
 * @see LogWriter
 * @see IWorkble 
 * @see Logable */
public class LogRecorder {
	private static final String LOG_TAG = "LogRecorder";
	private static LogRecorder mLogRecorder = null;
	
	private String mFilePath = null;
	private Worker mWorker = null;

	private LogRecorder()
	{
        Log.i(LOG_TAG, "LogRecorder");
        
		init(); 
	}
	
	public static LogRecorder instance()
	{
		if(mLogRecorder == null)
		{
			mLogRecorder = new LogRecorder();
		}
		return mLogRecorder;
	}

	private void init()
	{
        Log.i(LOG_TAG, "init");
        
		mFilePath = Environment.getExternalStorageDirectory().getPath() + "/amm-log.txt";
		checkAndCreateFile(mFilePath);
		mWorker = new Worker();
		mWorker.startWork();
	}

	public void setLogFileFullPath(String path)
	{
		checkAndCreateFile(path);
		mFilePath = path;
	}
	
	private void checkAndCreateFile(String path)
	{
		String parentPath = StringTools.getFileParentPath(path);
		
		// With no parent path the method returns before creating directories or handling the file.
		if(parentPath == null)
		{
			Log.e(LOG_TAG, "invalide parent path");
			return;
		}
		
		File parentFile = new File(parentPath);
		if (!parentFile.exists() || (!parentFile.isDirectory()))
        {
			parentFile.mkdirs();
        }
		
		FileUtils.bakeFileAndNew(path, 16);
	}
	
	public void record(Logable log)
	{
		LogWriter writer = new LogWriter(log, mFilePath);
		mWorker.assign(writer);
	}
	
	public void record(String log)
	{
		// Plain strings are wrapped in LogableImpl, which returns the text unchanged.
		LogWriter writer = new LogWriter(new LogableImpl(log), mFilePath);
		mWorker.assign(writer);
	}
	
	public void recordSync(Logable log)
	{
		(new LogWriter(log, mFilePath)).work();
	}
	
	public void recordWithTime(String log)
	{
		record(new LogHasTime(log));
	}
	
	private class LogableImpl implements Logable
	{
		private String mLog = null;
		
		public LogableImpl(String log)
		{
			mLog = log;
		}
		
		@Override
		public String getLog() 
		{
			return mLog;
		}
	}
}
