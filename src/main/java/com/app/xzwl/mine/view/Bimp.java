/*
 * Static holder of a shared bitmap list, a path list, a counter and a flag, plus a helper that
 * decodes an image file downscaled by a power of two so neither side exceeds 1000 pixels.
 */
package com.app.xzwl.mine.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Bimp {
    public static int max = 0;

    public static boolean act_bool = true;
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();
    public static List<String> drr = new ArrayList<String>();

    public Bimp() {

    }

    public static Bitmap revitionImageSize(String path) throws IOException {
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(
                new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the width and height into options without allocating pixels; the
        // stream is consumed, so it is closed here and reopened for the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        int i = 0;
        Bitmap bitmap = null;
        while (true) {
            // Each step halves both sides until they fit, e.g. 3000x2000 fails at i=0 and i=1
            // (1500) and passes at i=2 (750x500), giving inSampleSize 4.
            if ((options.outWidth >> i <= 1000)
                    && (options.outHeight >> i <= 1000)) {
                in = new BufferedInputStream(
                        new FileInputStream(new File(path)));
                options.inSampleSize = (int) Math.pow(2.0D, i);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
                break;
            }
            i += 1;
        }
        return bitmap;
    }


}
