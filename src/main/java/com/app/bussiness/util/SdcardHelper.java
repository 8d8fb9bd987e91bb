/*
 * Reports whether external storage is mounted, and its free and total size in KB computed from
 * StatFs block counts.
 */
package com.app.bussiness.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 内存大小
 * 
 */
public final class SdcardHelper {

	public boolean ExistSDCard() {
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * 获取SD卡的剩余容量 单位KB
	 */
	@SuppressWarnings("deprecation")
	public long getSDFreeSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(path.getPath());
		// Both values are held as long before multiplying, so the product does not overflow int;
		// 1000 blocks of 4096 bytes gives 4096000 bytes, which is 4000 KB.
		long blockSize = sf.getBlockSize();
		long freeBlocks = sf.getAvailableBlocks();
		return (freeBlocks * blockSize) / 1024;
	}

	/**
	 * 获取SD卡的总容量 ，单位KB
	 */
	@SuppressWarnings("deprecation")
	public long getSDAllSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(path.getPath());
		long blockSize = sf.getBlockSize();
		long allBlocks = sf.getBlockCount();
		return (allBlocks * blockSize) / 1024; // 单位KB
	}
}
