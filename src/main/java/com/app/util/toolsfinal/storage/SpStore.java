/*
 * Stores single strings, booleans, ints and longs in a named private SharedPreferences file,
 * routing every access through the shared SharePreferenceBooster so that writes are locked and
 * committed. The file is looked up again on each call from the stored Context and name. Three
 * static helpers keep a list of strings in the file "p" as one '#'-joined string: setString writes
 * it, getString splits it back, and getStringDelete removes matching elements and rewrites the
 * rest.
 */
package com.app.util.toolsfinal.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于SharedPreferences存储简单的参数
 */
public class SpStore {
	public static final String WORD_ORDER_ID = "orderId";
	
	private String mSpName;
	private Context mContext;
	
	public SpStore(Context c, String spName) {
		mContext = c;
		mSpName = spName;
	}
	
	public void put(String key, String value) {
		// MODE_PRIVATE limits the file to this app.
		SharedPreferences sp = mContext.getSharedPreferences(mSpName, Context.MODE_PRIVATE);
		SharePreferenceBooster.instance().put(sp, key, value);
	}
	
	public void putAsync(String key, String value) {
		SharedPreferences sp = mContext.getSharedPreferences(mSpName, Context.MODE_PRIVATE);
		SharePreferenceBooster.instance().putAsync(sp, key, value);
	}
	
	public String get(String key, String defaultValue) {
		SharedPreferences sp = mContext.getSharedPreferences(mSpName, Context.MODE_PRIVATE);
		return SharePreferenceBooster.instance().get(sp, key, defaultValue);
	}
	
	public void putBoolean(String key, boolean value) {
		SharedPreferences sp = mContext.getSharedPreferences(mSpName, Context.MODE_PRIVATE);
		SharePreferenceBooster.instance().putBoolean(sp, key, value);
	}
	
	public boolean getBoolean(String key, boolean defaultValue) {
		SharedPreferences sp = mContext.getSharedPreferences(mSpName, Context.MODE_PRIVATE);
		return SharePreferenceBooster.instance().getBoolean(sp, key, defaultValue);
	}
	
	public void putInt(String key, int value) {
		SharedPreferences sp = mContext.getSharedPreferences(mSpName, Context.MODE_PRIVATE);
		SharePreferenceBooster.instance().putInt(sp, key, value);
	}
	
	public int getInt(String key, int defaultValue) {
		SharedPreferences sp = mContext.getSharedPreferences(mSpName, Context.MODE_PRIVATE);
		return SharePreferenceBooster.instance().getInt(sp, key, defaultValue);
	}
	
	public void putLong(String key, long value) {
		SharedPreferences sp = mContext.getSharedPreferences(mSpName, Context.MODE_PRIVATE);
		SharePreferenceBooster.instance().putLong(sp, key, value);
	}
	
	public long getLong(String key, long defaultValue) {
		SharedPreferences sp = mContext.getSharedPreferences(mSpName, Context.MODE_PRIVATE);
		return SharePreferenceBooster.instance().getLong(sp, key, defaultValue);
	}
	
	/**
	 * 
	 * 功能描述：把集合保存在配置文件里
	 *     
	 * @param context
	 * @param key
	 * @param thelist
	 * @param s  拼接的起始字符串，元素之间以#分隔
	 */
	public static void setString(Context context, String key, List<String> thelist,
			String s) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"p", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (thelist.size() > 0) {
			String[] arr = thelist
					.toArray(new String[thelist.size()]);
			for (String string : arr) {
				// Each element is appended after the start string s with a '#' before it: s = "x"
				// with ["a","b"] stores "x#a#b". An element that contains '#' would come back as
				// two elements.
				s = s + "#" + string;
			}
		}
		editor.putString(key, s);
		editor.commit();
	}

	/**
	 * 
	 * 功能描述：取出保存在配置文件里的key集合
	 *     
	 * @param context
	 * @param key 取出该集合的key
	 * @return
	 */
	public static List getString(Context context, String key) {
		SharedPreferences shared = context.getSharedPreferences(
				"p", Context.MODE_PRIVATE);
		List list = new ArrayList();
		// split drops trailing empty strings but keeps a leading one, so "#a#b" reads back as ["",
		// "a", "b"], and a missing key gives a list holding one empty string.
		String[] items = shared.getString(key, "").split("#");
		for (int i = 0; i < items.length; i++) {
			list.add(items[i]);
		}
		return list;
	}

	/**
	 * 
	 * 功能描述：删除某个SP里的元素
	 *     
	 * @param context
	 * @param key 取出该集合的key
	 * @param s 要删除的元素
	 */
	public static void getStringDelete(Context context, String key, String s) {
		SharedPreferences shared = context.getSharedPreferences(
				"p", Context.MODE_PRIVATE);
		List list = new ArrayList();
		String[] items = shared.getString(key, "").split("#");
		for (int i = 0; i < items.length; i++) {
			list.add(items[i]);
		}

		SharedPreferences.Editor editor = shared.edit();

		for (int i = 0; i < list.size(); i++) {
			// s must be non-null; every element equal to it is removed.
			if (s.equals(list.get(i))) {
				list.remove(i);
				// 删除后下一个元素前移，需重新检查当前下标
				i--;
			}
		}

		// The rebuilt string starts with '#' and has no start string, so ["x","a","b"] minus "a"
		// becomes "#x#b", which getString reads back as ["", "x", "b"].
		String st = "";
		int size = list.size();
		if (size > 0) {
			String[] arr = (String[]) list.toArray(new String[list.size()]);
			for (String string : arr) {
				st = st + "#" + string;
			}
		}
		editor.putString(key, st);
		editor.commit();
	}
}
