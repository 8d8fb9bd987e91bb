package com.app.xzwl.mine.view;

import android.content.Context;
import android.net.Uri;

import com.app.xzwl.util.RetrofitUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.UrlConverter;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.HttpUrl;

/**
 * 七牛上传: Qiniu's UploadManager, and a picked picture copied into a file for it. When the
 * setting xzwl.server names another server (the stand-in), uploads go to that server's
 * "qiniu/upload", which keeps the file.
 */
public class QiNiuUpload {

    public static UploadManager getUploadManager() {
        if (System.getProperty(RetrofitUtil.SERVER_SETTING) == null) {
            return new UploadManager();
        }
        final String base = RetrofitUtil.getBaseUrl();
        HttpUrl url = HttpUrl.parse(base);
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{url.host() + ":" + url.port()}))
                .useHttps(false)
                .urlConverter(new UrlConverter() {
                    @Override
                    public String convert(String upUrl) {
                        return base + "qiniu/upload";
                    }
                })
                .build();
        return new UploadManager(config);
    }

    /** Copies a picked picture into the app's cache folder and returns the file's path. */
    public static String copyToCache(Context context, Uri uri) throws IOException {
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }
}
