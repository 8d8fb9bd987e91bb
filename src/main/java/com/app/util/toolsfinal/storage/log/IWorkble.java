package com.app.util.toolsfinal.storage.log;

/**
 * an working bean .
 * */
public interface IWorkble {
	/**
	 * do something. */
	void work();
}
