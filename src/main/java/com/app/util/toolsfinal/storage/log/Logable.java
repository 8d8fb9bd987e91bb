package com.app.util.toolsfinal.storage.log;

/**
 * a log.*/
public interface Logable {
	/**
	 * A null or empty result is skipped by LogWriter instead of being written.
	 */
	String getLog();
}
