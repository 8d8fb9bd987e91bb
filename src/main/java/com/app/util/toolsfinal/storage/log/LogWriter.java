/*
 * Appends one Logable's text plus a newline to the end of a file, as a task the Worker runs
 * through work(). The write is static synchronized, so queued and synchronous writes never
 * interleave.
 */
package com.app.util.toolsfinal.storage.log;

import android.util.Log;

import java.io.RandomAccessFile;

/**
 * log writer, implement the workble interface.
 * 
 * @see IWorkble
 * @see Worker
 * 
 * @see LogRecorder*/
class LogWriter implements IWorkble {
	private static final String LOG_TAG = "LogWriter";

	private Logable mLog = null;
	private String mFilePath = null;
	
	public LogWriter(Logable log, String filePath)
	{
		mLog = log;
		mFilePath = filePath;
	}
	
	@Override
	public void work()
	{
		if(mLog == null)
		{
			Log.i(LOG_TAG, "mLog is null !");
			return;
		}
		
		appendWriteStringToFile(mFilePath, mLog.getLog());
	}

	private static synchronized void appendWriteStringToFile(String filePath, String message)
	{
		if(filePath == null || filePath.length() == 0
				|| message == null || message.length() == 0)
		{
			Log.e(LOG_TAG, "check param !");
			return ;
		}

		try 
		{
			// Decoding the UTF-8 bytes as ISO-8859-1 gives one char per byte, so writeBytes, which
			// keeps each char's low byte, writes those UTF-8 bytes exactly.
			message = new String(message.getBytes("utf-8"), "ISO8859_1");
			RandomAccessFile randomFile = new RandomAccessFile(filePath, "rw");
			long fileLength = randomFile.length();
			randomFile.seek(fileLength);
			randomFile.writeBytes(message + "\n");
			randomFile.close();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
