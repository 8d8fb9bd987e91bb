/*
 * Downloads an image on a new background thread and hands the decoded Bitmap to a callback on the
 * thread that asked for it. loadBitmap creates a Handler on the caller's thread, starts the
 * thread, and the thread posts its result back through that Handler. The private helper re-encodes
 * a bitmap as JPEG at falling quality until the data is no larger than about 100 KB.
 */
package com.app.xzwl.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AsyncBitmapLoader {
    private HashMap<String, SoftReference<Bitmap>> imageCache = null;

    /**
     * Holds the latest decode result, and it is written by the download thread before being
     * posted. The bitmap field is shared by every call on the same loader.
     */
    Bitmap bitmap;

    /**
     * 在后台线程下载图片，下载完成后在主线程通过回调返回；本方法总是返回null
     */
    public Bitmap loadBitmap(final ImageView imageView, final String imageURL, final ImageCallBack imageCallBack) {
        // The no-argument Handler binds to the Looper of the calling thread, so loadBitmap must be
        // called from a thread that has one, such as the main thread. imageLoad then runs on that
        // thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj can be null when the download or the decode fails, so the callback must
                // handle a null bitmap.
                imageCallBack.imageLoad(imageView, (Bitmap) msg.obj);
            }
        };
        new Thread() {
            @Override
            public void run() {
                // getStreamFromURL returns null on failure. Try-with-resources skips close for a
                // null resource, and decodeStream then yields null.
                try (InputStream streamFromURL = HttpUtils.getStreamFromURL(imageURL)) {
                    bitmap = BitmapFactory.decodeStream(streamFromURL);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Message msg = handler.obtainMessage(0, bitmap);
                handler.sendMessage(msg);

            }
        }.start();
        // The real result only arrives through imageCallBack.
        return null;
    }

    /**
     * 回调接口
     */
    public interface ImageCallBack {
        public void imageLoad(ImageView imageView, Bitmap bitmap);
    }

    /**
     * 质量压缩图片至100kb以内
     */
    private Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int quality = 100;
        // Integer division means looping continues while the data is at least 103424 bytes.
        // Qualities run 100, 100, 90, 80, because quality drops only after each compress.
        while (baos.toByteArray().length / 1024 > 100) { //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            //第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里压缩quality%，把压缩后的数据存放到baos中
            quality -= 10;//每次都减少10
        }
        // Decodes the final JPEG bytes back into a new Bitmap, so what it returns is not the input
        // object.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }
}
