/*
 * Writes either one string or a list of lines to the file path given at construction, replacing
 * any earlier content, encoded as GBK through a buffered writer. Both write methods follow the
 * same steps: reject null or empty input with a log message, open a new FileOutputStream, write,
 * flush, then close the writer and the stream in a finally block. Failures are printed as stack
 * traces and not thrown, so callers cannot tell whether a write succeeded.
 */
package com.app.util.toolsfinal.storage;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * write string to file
 * */
public class StringFileWriter
{
    private static final String LOG_TAG = "StringFileWriter";

    /**
     * Target path, reopened by every write, so each call overwrites what the previous call wrote.
     */
    private String mFilePath = null;

    public StringFileWriter(String filePath)
    {
        mFilePath = filePath ;
    }

    public void write(String str)
    {
        // Null or empty text is logged and returns before the file is opened, so the existing file
        // is left untouched.
        if(str == null || str.length() == 0)
        {
            Log.e(LOG_TAG, "invalid string !");
            return;
        }

        OutputStream fileOutputStream = null;
        BufferedWriter bufferedWriter = null;
        try
        {
            fileOutputStream = new FileOutputStream(mFilePath);
            // Encoded as GBK, the charset StringFileReader decodes.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream, "gbk"));

            bufferedWriter.write(str);
            bufferedWriter.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if(bufferedWriter != null)
                {
                    bufferedWriter.close();
                }

                if (fileOutputStream != null)
                {
                    fileOutputStream.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    public void write(List<String> lines)
    {
        // A null or empty list returns before opening, so the old content stays instead of the
        // file being truncated.
        if(lines == null || lines.size() == 0)
        {
            Log.e(LOG_TAG, "invalid list !");
            return;
        }

        OutputStream fileOutputStream = null;
        BufferedWriter bufferedWriter = null;

        try
        {
            fileOutputStream = new FileOutputStream(mFilePath);
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream, "gbk"));

            for(String str : lines)
            {
                // Each line gets a CRLF terminator, the last one included, so the list ["a", "b"]
                // produces "a\r\nb\r\n".
                bufferedWriter.write(str + "\r\n");
            }
            bufferedWriter.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if(bufferedWriter != null)
                {
                    bufferedWriter.close();
                }

                if (fileOutputStream != null)
                {
                    fileOutputStream.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
