/*
 * Reads a text file line by line as GBK into a list of strings. readSync does this on the calling
 * thread; readAsync does it in an AsyncTask and hands the list to a LoadObserver on the UI thread.
 * Both paths return an empty list when the path is missing or is not a regular file, and on a read
 * error they keep the lines read so far.
 */
package com.app.util.toolsfinal.storage;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class StringFileReader {
	private TaskLoadFile mTaskLoadFile;
	
	private String mPath;
	
	private static final String LOG_TAG = "StringFileReader";
	
	public interface LoadObserver {
		public void onloadOver(boolean success, List<String> data);
	}
	
	private LoadObserver mObserver;
	
	public StringFileReader(String path) {
		mPath = path;
		// The task is created once per reader, and an AsyncTask can execute only once, so a second
		// readAsync call on the same reader throws IllegalStateException.
		mTaskLoadFile = new TaskLoadFile();
	}
	
	public void readAsync(LoadObserver o) {
		Log.i(LOG_TAG, "loadAsync");
		// The observer is set before the task starts, so it is in place by the time onPostExecute
		// runs.
		mObserver = o;
		mTaskLoadFile.execute(mPath);
	}
	
	public List<String> readSync() {
		Log.i(LOG_TAG, "loadSync");
		List<String> strList = new ArrayList<String>();
		
		File file = new File(mPath);
		if(!file.exists() || !file.isFile()) {
			Log.w(LOG_TAG, "file not exists");
			return strList;
		}
		
		BufferedReader reader = null;  
	    try {  
	    	// Lines are decoded as GBK whatever the platform default is, so a file in another
	    	// encoding reads as mis-decoded characters.
	    	InputStreamReader isr = new InputStreamReader(new FileInputStream(file), "gbk");
	        reader = new BufferedReader(isr);  
	        String tempString = null;
	        while ((tempString = reader.readLine()) != null) {
	        	strList.add(tempString);
	        }
	        isr.close();
	    } catch (FileNotFoundException e) {  
	    	Log.w(LOG_TAG, "occur file not found exception !");
	    	e.printStackTrace();
	    } catch (IOException e) {
	    	Log.w(LOG_TAG, "occur io exception !");
	    	e.printStackTrace();
	    } finally {  
	        if (reader != null) {  
	            try {  
	            	Log.i(LOG_TAG, "close reader");
	                reader.close();  
	            } catch (IOException e) {  
	            	e.printStackTrace();
	            }  
	        }
	    }
	    
	    return strList;
	} 
	
	
	
	private class TaskLoadFile extends AsyncTask<String, Integer, List<String>> {

		@Override
		protected List<String> doInBackground(String... params) {
			Log.i(LOG_TAG, "doInBackground");
			List<String> strList = new ArrayList<String>();
			
			File file = new File(mPath);
			if(!file.exists() || !file.isFile()) {
				Log.w(LOG_TAG, "file not exists");
				return strList;
			}
			
			BufferedReader reader = null;  
		    try {   
		        InputStreamReader isr = new InputStreamReader(new FileInputStream(file), "gbk");
		        reader = new BufferedReader(isr);  
		        String tempString = null;
		        while ((tempString = reader.readLine()) != null) {
		        	strList.add(tempString);
		        }
		        isr.close();
		    } catch (FileNotFoundException e) {  
		    	Log.w(LOG_TAG, "occur file not found exception !");
		    	e.printStackTrace();
		    } catch (IOException e) {
		    	Log.w(LOG_TAG, "occur io exception !");
		    	e.printStackTrace();
		    } finally {  
		        if (reader != null) {  
		            try {  
		                reader.close();  
		            } catch (IOException e) {  
		                e.printStackTrace();
		            }  
		        }
		    }
		    
		    return strList;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress) {
			Log.i(LOG_TAG, "load progress: " + progress);
		}
		
		@Override
		protected void onPostExecute(List<String> result) {
			Log.i(LOG_TAG, "onPostExecute");
			boolean success = false;
			// An empty result counts as failure, so a file that exists but is empty reports
			// success false.
			if(result != null && result.size() > 0) {
				success = true;
			}
			
			if(mObserver != null) {
				mObserver.onloadOver(success, result);
			}
		}
	}
}
