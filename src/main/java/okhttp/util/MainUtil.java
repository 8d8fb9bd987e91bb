/*
 * Holds shared constants, a log tag and display strings, plus a debug logger that writes only
 * while the private isPrintLog flag is set.
 */
package okhttp.util;

import android.util.Log;

import java.net.HttpURLConnection;

public class MainUtil {


    public static String logger = "logger";

    public static int SUCCESS_CODE = HttpURLConnection.HTTP_OK; //200

    /**
     * Never reassigned in this class, so printLogger always logs.
     */
    private static boolean isPrintLog = true;



    public  static String loadLogin = "正在登录";

    public  static String loadTxt = "正在加载";



    public static void printLogger(String txt) {
        if (isPrintLog) {
            Log.d(logger, txt);
        }
    }


}
