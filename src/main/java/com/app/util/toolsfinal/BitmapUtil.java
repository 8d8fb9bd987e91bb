/*
 * Loads, scales, rotates, re-encodes, saves and analyses bitmaps. Decoding reads the image bounds
 * first, turns them into a whole-number sample factor with calculateInSampleSize, then decodes
 * and, for files, applies the EXIF rotation. compressCombined adds compressQuality, which lowers
 * JPEG quality until the encoded size fits a KB limit. saveBitmapToFile, and decodeScaleBitmap
 * when asked, recycle the bitmap they are given, so callers must not reuse it.
 */
package com.app.util.toolsfinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Null counts as recycled, so one check covers both cases before any pixel access.
     */
    public static boolean isBitmapRecycled(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (!isBitmapRecycled(bitmap)) {
            bitmap.recycle();
        }

    }

    /**
     * Uses a 100 KB decode buffer; an IOException such as a missing file gives null, and
     * try-with-resources closes the stream either way.
     */
    public static Bitmap getBitmap(String imagePath) {
        try (FileInputStream stream = new FileInputStream(imagePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTempStorage = new byte[102400];
            options.inPurgeable = true;
            options.inInputShareable = true;
            return BitmapFactory.decodeStream(stream, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String savePath) {
        return saveBitmapToFile(bitmap, savePath, 95);
    }

    /**
     * An empty path or a null or recycled bitmap returns false and leaves the bitmap alone; a
     * failed mkdirs is only logged, an existing file is replaced, and true means no IOException
     * was thrown.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String savePath, int quality) {
        if (TextUtils.isEmpty(savePath)) {
            Log.e("saveBitmapToFile", "save path is empty !");
            return false;
        } else if (isBitmapRecycled(bitmap)) {
            Log.e("saveBitmapToFile", "save path is empty !");
            return false;
        } else {
            String dirPath = FileUtils.getFilePathBaseDir(savePath);
            if (TextUtils.isEmpty(dirPath)) {
                Log.e("saveBitmapToFile", "save path parent dir is empty !");
                return false;
            } else {
                File fileDir = new File(dirPath);
                if (!fileDir.exists() || !fileDir.isDirectory()) {
                    boolean success = fileDir.mkdirs();
                    if (!success) {
                        Log.e("saveBitmapToFile", "create dir failed.");
                    } else {
                        Log.d("saveBitmapToFile", "dir has not exist, create it !");
                    }
                }

                try {
                    File saveFile = new File(savePath);
                    if (saveFile.exists()) {
                        saveFile.delete();
                    }

                    fileDir.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
                    bitmap.compress(CompressFormat.JPEG, quality, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    Log.e("saveBitmapToFile", "compress exception !");
                    e.printStackTrace();
                    return false;
                } finally {
                    // Runs once writing is attempted, on success and on IOException alike, so the
                    // caller's bitmap is gone afterwards.
                    bitmap.recycle();
                }

                return true;
            }
        }
    }

    /**
     * Copies the bitmap's size into the Options out fields so calculateInSampleSize can be reused,
     * then makes a filtered copy scaled by 1/factor: 4000x3000 with limits 1000x1000 gives factor
     * 4 and a 1000x750 result.
     */
    public static Bitmap decodeScaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight, boolean recycleOld) {
        Options options = new Options();
        options.outHeight = bitmap.getHeight();
        options.outWidth = bitmap.getWidth();
        int inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        Matrix m = new Matrix();
        m.postScale(1.0F / inSampleSize, 1.0F / inSampleSize);
        Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        if (recycleOld) {
            recycleBitmap(bitmap);
        }

        return dstbmp;
    }

    /**
     * When the EXIF angle is non-zero the sampled decode is recycled and a rotated copy returned;
     * a failed decode returns null.
     */
    public static Bitmap decodeScaleImage(String imagePath, int maxWidth, int maxHeight) {
        Options options = getBitmapOptions(imagePath);
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        // Must be cleared because getBitmapOptions leaves it on, and decodeFile would again return
        // no pixels.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        int degrees = readPictureDegree(imagePath);
        if (bitmap != null && degrees != 0) {
            Bitmap rotated = rotatingImageView(degrees, bitmap);
            bitmap.recycle();
            return rotated;
        } else {
            return bitmap;
        }
    }

    /**
     * Same bounds-then-decode pattern for a drawable resource, with no EXIF rotation.
     */
    public static Bitmap decodeScaleImage(Context context, int res, int maxWidth, int maxHeight) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), res, options);
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), res, options);
    }

    /**
     * Each side is divided by its limit in integer arithmetic, so the ratio is already truncated
     * before Math.round, and the larger ratio wins; 1 if neither side exceeds its limit. Example:
     * 4000x3000 against 1280x960 gives 3 and 3, so 3; 1500x800 against 1000x1000 gives 1 and 0, so
     * 1. A zero limit throws ArithmeticException.
     */
    public static int calculateInSampleSize(Options options, int maxWidth, int maxHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > maxHeight || width > maxWidth) {
            int heightRatio = Math.round(height / maxHeight);
            int widthRatio = Math.round(width / maxWidth);
            inSampleSize = Math.max(heightRatio, widthRatio);
        }

        return inSampleSize;
    }

    /**
     * Fills only outWidth and outHeight, which are -1 if the file cannot be decoded, and returns
     * with inJustDecodeBounds still true.
     */
    public static Options getBitmapOptions(String imagePath) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return options;
    }

    /**
     * Rotates about the origin and re-fits the result, so 90 or 270 swaps width and height; the
     * input bitmap is kept.
     */
    public static Bitmap rotatingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Mirrored orientations, a missing tag and an IOException all give 0.
     */
    public static int readPictureDegree(String imagePath) {
        int degree = 0;

        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }

    /**
     * While the size in whole KB (bytes / 1024, so 1023 bytes count as 0) exceeds maxSize,
     * re-encodes at quality 100, 90, ... 10, stopping after the pass at 10 even if still too
     * large; the last bytes are decoded into a new bitmap and the input is kept.
     */
    public static Bitmap compressQuality(Bitmap bitmap, int maxSize) {
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(CompressFormat.JPEG, quality, baos);

        for (int sizeKb = baos.toByteArray().length / 1024; sizeKb > maxSize; sizeKb = baos.toByteArray().length / 1024) {
            baos.reset();
            bitmap.compress(CompressFormat.JPEG, quality, baos);
            quality -= 10;
            if (quality <= 0) {
                break;
            }
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(bais, null, null);
    }

    /**
     * Any exception, such as a null decode reaching compressQuality, is printed and gives null.
     */
    public static Bitmap compressCombined(String imagePath, int maxWidth, int maxHeight, int maxSize) {
        Bitmap bitmap = null;

        try {
            Bitmap scaled = decodeScaleImage(imagePath, maxWidth, maxHeight);
            bitmap = compressQuality(scaled, maxSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Aims for a 960 px short side with the aspect kept: 4000x3000 gets limits 1280x960, factor 3,
     * a copy of about 1333x1000, then compression under 500 KB. Both intermediates are recycled
     * only after compressQuality has returned its separate bitmap; any failure gives null.
     */
    public static Bitmap compressCombined(String imagePath) {
        Bitmap bitmap = null;

        try {
            Bitmap old = getBitmap(imagePath);
            int width = old.getWidth();
            int height = old.getHeight();
            int maxWidth;
            int maxHeight;
            if (width > height) {
                maxWidth = (int) ((float) width * 1.0F / (float) height * 960.0F);
                maxHeight = 960;
            } else {
                maxHeight = (int) ((float) height * 1.0F / (float) width * 960.0F);
                maxWidth = 960;
            }
            Bitmap newRef = decodeScaleBitmap(old, maxWidth, maxHeight, false);
            bitmap = compressQuality(newRef, 500);
            recycleBitmap(old);
            recycleBitmap(newRef);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * A limit of zero or less always means compress; otherwise a missing file needs none and an
     * existing one needs it when larger than maxSizeKb * 1024 bytes, e.g. 200 gives 204800.
     */
    public static boolean isNeedCompress(int maxSizeKb, String filePath) {
        if (maxSizeKb > 0) {
            File file = new File(filePath);
            if (!file.exists()) {
                return false;
            }

            return file.length() > (maxSizeKb << 10);
        } else {
            return true;
        }
    }

    /**
     * Works on a mutable ARGB_8888 copy and leaves the input untouched. Each pixel becomes black
     * or white by weighted gray (0.3/0.59/0.11), with alpha kept. Gray at or below threshold turns
     * black: pure red gives gray 76, which is black at threshold 95.
     */
    public static Bitmap getBinaryBitmap(Bitmap bitmap, int threshold) {
        if (isBitmapRecycled(bitmap)) {
            return null;
        } else {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int bmpBinary = 0;
            int newArgb = 0;
            Bitmap binaryBitmap = bitmap.copy(Config.ARGB_8888, true);

            for (int i = 0; i < w; ++i) {
                for (int j = 0; j < h; ++j) {
                    int px = binaryBitmap.getPixel(i, j);
                    int alpha = 0xFF000000 & px;
                    int red = (0xFF0000 & px) >> 16;
                    int green = (0xFF00 & px) >> 8;
                    int blue = 255 & px;
                    int gray = (int) (red * 0.3D + green * 0.59D + blue * 0.11D);
                    if (gray <= threshold) {
                        bmpBinary = 0;
                    } else {
                        bmpBinary = 255;
                    }

                    // Puts the same 0 or 255 into red, green and blue beside the original alpha
                    // bits.
                    newArgb = alpha | bmpBinary << 16 | bmpBinary << 8 | bmpBinary;
                    binaryBitmap.setPixel(i, j, newArgb);
                }
            }

            return binaryBitmap;
        }
    }

    /**
     * Counts pure black pixels after binarizing a copy at threshold 95 and returns their truncated
     * percentage: 2500 of 100x100 gives 25. Null or recycled input gives 0; only the binary copy
     * is recycled, never the input.
     */
    public static int getPercentOfPaint(Bitmap bitmap) {
        bitmap = getBinaryBitmap(bitmap, 95);
        if (isBitmapRecycled(bitmap)) {
            return 0;
        } else {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int paintNum = 0;

            for (int i = 0; i < w; ++i) {
                for (int j = 0; j < h; ++j) {
                    int px = bitmap.getPixel(i, j);
                    int red = (0xFF0000 & px) >> 16;
                    int green = (0xFF00 & px) >> 8;
                    int blue = 255 & px;
                    if (red == 0 && green == 0 && blue == 0) {
                        ++paintNum;
                    }
                }
            }

            recycleBitmap(bitmap);
            // Multiplying width and height as floats keeps large bitmaps from overflowing int.
            float ratio = (float) paintNum * 100.0F / ((float) w * (float) h);
            LogUtil.w("binarytest", "ratio = " + ratio);
            return (int) ratio;
        }
    }
}
