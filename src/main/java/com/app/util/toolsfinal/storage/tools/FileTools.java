package com.app.util.toolsfinal.storage.tools;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * file oparating tools.*/
public class FileTools {
	
	/**
	 * append write a string to file.
	 * @param filePath file full path
	 * @param message the string to write
	 * @return false if a parameter is empty, otherwise true
	 * */
	public static boolean appendWriteStringToFile(String filePath, String message)
	{
		// Returns false only for a null or empty argument; it still returns true when the write
		// throws.
		if(filePath == null || filePath.length() == 0
				|| message == null || message.length() == 0)
		{
			return false;
		}
		
		try 
		{
			// Each UTF-8 byte becomes one char below 256, so writeBytes writes the exact UTF-8
			// bytes.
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
		
		return true;
	}

	/**
	 * get bytes of the bitmap.
	 * @param bm the bitmap
	 * @return bytes the bitmap's bytes
	 * */
	public static byte[] bitmap2Bytes(Bitmap bm)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();						
		// PNG is lossless, so the quality value 100 has no effect.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);										
		return baos.toByteArray();
	}
	
	/**
	 * Returns null when the file does not exist or a read fails; an empty file gives an empty
	 * array.
	 */
	public static byte[] file2Bytes(String pathFile)
	{
		//load bin
		File binFile = new File(pathFile);
		if(!binFile.exists())
		{
			return null;
		}
		
		// The buffer is sized to the file length up front, so reading usually needs no regrowth.
		ByteArrayOutputStream baos = new ByteArrayOutputStream((int) binFile.length());
		BufferedInputStream bis = null;
		try 
		{
			bis = new BufferedInputStream(new FileInputStream(binFile));
			int bufSize = 1024;
			byte[] buffer = new byte[bufSize];

			int len = 0;
			// Reads in 1024-byte chunks until read returns -1 at the end of the file.
			while (-1 != (len = bis.read(buffer, 0, bufSize))) 
			{
				baos.write(buffer, 0, len);
			}
			
			return baos.toByteArray();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		finally 
		{
			try 
			{
				if(bis != null)
				{
					bis.close();
				}
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			
			try 
			{
				baos.close();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		
		return null;
	}
}
