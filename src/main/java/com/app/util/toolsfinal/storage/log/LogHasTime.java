package com.app.util.toolsfinal.storage.log;

import com.app.util.toolsfinal.storage.tools.StringTools;

/**
 * a log prefixed with the current time.
 * 
 * @see Logable*/
public class LogHasTime implements Logable{
	private String mLog = null;

	public LogHasTime(String log)
	{
		// The time is taken when the entry is built, not when the worker writes it, so queued
		// entries keep their creation time.
		mLog = StringTools.formatMillisecondToDateString(System.currentTimeMillis()) 
				+ "  "
				+ log;
	}
	
	@Override
	public String getLog() {
		return mLog;
	}
}
