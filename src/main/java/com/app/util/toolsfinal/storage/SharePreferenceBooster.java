/*
 * Serializes SharedPreferences reads and writes behind one lazily created, process-wide instance.
 * Every get and put holds the instance lock, and writes commit synchronously. putAsync instead
 * queues the same put on a single worker thread, so queued writes run one at a time in submission
 * order.
 */
package com.app.util.toolsfinal.storage;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class SharePreferenceBooster {
	private static SharePreferenceBooster mSpBooster;
	
	private ExecutorService mExecutor;
	
	private SharePreferenceBooster() {
		mExecutor = Executors.newSingleThreadExecutor();
	}
	
	/**
	 * Synchronized on the class, so two first calls cannot create two instances.
	 */
	public static synchronized SharePreferenceBooster instance() {
		if(mSpBooster == null) {
			mSpBooster = new SharePreferenceBooster();
		}
		
		return mSpBooster;
	}
	
	/**
	 * 同步
	 */
	public void put(SharedPreferences sharePreference, String key, String value) {
		synchronized(this) {
			SharedPreferences.Editor edit = sharePreference.edit();
			edit.putString(key, value);
			// commit() writes to storage before returning, so the caller is blocked while the lock
			// is held.
			edit.commit();
			edit.clear();
		}
	}
	
	/**
	 * 异步
	 */
	public void putAsync(final SharedPreferences sharePreference, final String key, final String value) {
		// Returns at once; a get issued right after may still see the old value until the queued
		// put runs.
		mExecutor.execute(new Runnable() {

			@Override
			public void run() {
				put(sharePreference, key, value);
			}
		});
	}
	
	public String get(SharedPreferences sharePreference, String key, String defaultValue) {
		// Reads share the lock with writes, so a read waits for any commit in progress.
		synchronized(this) {
			return sharePreference.getString(key, defaultValue);
		}
	}
	
	public void putBoolean(SharedPreferences sharePreference, String key, boolean value) {
		synchronized(this) {
			SharedPreferences.Editor edit = sharePreference.edit();
			edit.putBoolean(key, value);
			edit.commit();
			edit.clear();
		}
	}
	
	public boolean getBoolean(SharedPreferences sharePreference, String key, boolean defaultValue) {
		synchronized(this) {
			return sharePreference.getBoolean(key, defaultValue);
		}
	}
	
	public void putInt(SharedPreferences sharePreference, String key, int value) {
		synchronized(this) {
			SharedPreferences.Editor edit = sharePreference.edit();
			edit.putInt(key, value);
			edit.commit();
			edit.clear();
		}
	}
	
	public int getInt(SharedPreferences sharePreference, String key, int defaultValue) {
		synchronized(this) {
			return sharePreference.getInt(key, defaultValue);
		}
	}
	
	public void putLong(SharedPreferences sharePreference, String key, long value) {
		synchronized(this) {
			SharedPreferences.Editor edit = sharePreference.edit();
			edit.putLong(key, value);
			edit.commit();
			edit.clear();
		}
	}
	
	public long getLong(SharedPreferences sharePreference, String key, long defaultValue) {
		synchronized(this) {
			return sharePreference.getLong(key, defaultValue);
		}
	}
}
