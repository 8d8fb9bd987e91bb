/*
 * Writes a Bitmap or a byte array to a file path, creating the parent directory first. The write
 * runs either on the calling thread or on a new thread that reports the result through
 * OnStoreListener. Each instance() call creates a fresh object that records, at construction,
 * whether it was built on the main thread. If it was, async results are posted back to the main
 * thread; otherwise the listener runs on the worker thread.
 */
package com.app.util.toolsfinal.storage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.app.util.toolsfinal.storage.tools.StringTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileStore {
	private Handler mHandler;
	
	private FileStore() {
		// Handler() binds to the current thread's looper, so it is created only on the main
		// thread, where a looper is sure to exist.
		if(Looper.myLooper() == Looper.getMainLooper()) {
			mHandler = new Handler();
		} else {
			mHandler = null;
		}
	}
	
	public static FileStore instance() {
		return new FileStore();
	}
	
	public boolean store(String fileFullPath, Bitmap value) {
		return store(fileFullPath, value, Bitmap.CompressFormat.PNG, 100);
	}
	
	public boolean store(String fileFullPath, Bitmap value, Bitmap.CompressFormat format) {
		return store(fileFullPath, value, format, 100);
	}
	
	/**
	 * PNG is lossless and ignores quality; the shorter overloads pass 100. The compress result is
	 * returned as is, and flush or close errors are only printed.
	 */
	public boolean store(String fileFullPath, Bitmap value, Bitmap.CompressFormat format, int quality) {
		String path = StringTools.getFileParentPath(fileFullPath);
	    File dir = new File(path);
	    if(!dir.exists()) {
	    	dir.mkdirs();
	    }
	    
	    // If the parent path exists as a plain file, that file is deleted and replaced by a
	    // directory.
	    if(!dir.isDirectory()) {
	    	dir.delete();
	    	dir.mkdirs();
	    }
	    
	    File file = new File(fileFullPath);
	    if(!file.exists()) {
	    	try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
	    }
	    
	    FileOutputStream out;
		try {
			out = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		
		boolean success = value.compress(format, quality, out);
		try {
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return success;
	}
	
	public void storeAsync(String fileFullPath, Bitmap value, OnStoreListener l) {
		storeAsync(fileFullPath, value, Bitmap.CompressFormat.PNG, 100, l);
	}
	
	public void storeAsync(String fileFullPath, Bitmap value, Bitmap.CompressFormat format, OnStoreListener l) {
		storeAsync(fileFullPath, value, format, 100, l);
	}
	
	/**
	 * Each call starts its own thread, so no order is kept between concurrent stores or their
	 * callbacks.
	 */
	public void storeAsync(final String fileFullPath, final Bitmap value, final Bitmap.CompressFormat format, final int quality, final OnStoreListener l) {
		new Thread() {
			@Override
			public void run() {
				final boolean isOk = store(fileFullPath, value, format, quality);
				// Without a handler the listener is called on the worker thread, so a caller doing
				// UI work there must post it itself.
				if(mHandler != null) {
					mHandler.post(new Runnable() {
		
						@Override
						public void run() {
							if(l != null) {
								l.onDone(isOk);
							}
						}
					});
				} else {
					if(l != null) {
						l.onDone(isOk);
					}
				}
			}
		}.start();
	}

	public boolean store(String fileFullPath, byte[] value) {
		String path = StringTools.getFileParentPath(fileFullPath);
	    File dir = new File(path);
	    if(!dir.exists()) {
	    	dir.mkdirs();
	    }
	    
	    if(!dir.isDirectory()) {
	    	dir.delete();
	    	dir.mkdirs();
	    }
	    
	    File file = new File(fileFullPath);
	    if(!file.exists()) {
	    	try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
	    }
	    
	    FileOutputStream out;
		try {
			out = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		
		try {
			
			// Returns true only when both write and close succeed; on a failure the stream is
			// closed again and false is returned.
			out.write(value);
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			try {
				out.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			try {
				out.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return false;
		}
		
		return true;
	}
	
	public void storeAsync(final String fileFullPath, final byte[] value, final OnStoreListener l) {
		new Thread() {
			@Override
			public void run() {
				final boolean isOk = store(fileFullPath, value);
				if(mHandler != null) {
					mHandler.post(new Runnable() {
		
						@Override
						public void run() {
							if(l != null) {
								l.onDone(isOk);
							}
						}
					});
				} else {
					if(l != null) {
						l.onDone(isOk);
					}
				}
			}
		}.start();
	}
	
	
	
	public interface OnStoreListener {
		void onDone(boolean success);
	}
}
