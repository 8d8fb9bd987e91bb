/*
 * Decodes Base64 text into bytes and hands them to BitmapFactory, which returns null when the
 * bytes are not a decodable image.
 */
package com.app.util.toolsfinal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class TranslateUtil {
	 public static Bitmap stringToBitmap(String string) {  
	        // 将字符串转换成Bitmap类型  
	        byte[] bitmapArray;  
	        bitmapArray = Base64.decode(string, Base64.DEFAULT);  
	        return BitmapFactory.decodeByteArray(bitmapArray, 0,  
	                bitmapArray.length);  
	    }  
}
