/*
 * Runs a few shared helpers under Robolectric and checks their results directly. It covers service
 * launching when the service class cannot load, a date-to-seconds round trip, the painted share of
 * a bitmap, and a round trip through a text file.
 */
package com.app.bussiness;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.app.util.toolsfinal.BitmapUtil;
import com.app.util.toolsfinal.TimeUtil;
import com.app.util.toolsfinal.storage.StringFileReader;
import com.app.util.toolsfinal.storage.StringFileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The shared helpers' results that the screens do not reach today. */
@RunWith(RobolectricTestRunner.class)
public class SharedCodeTest {

    @Test
    public void serviceWhoseClassCannotLoadStartsOnlyTheLoadingService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        ShopConfig.InService service = ShopConfig.InService.DETECT_NETWORK_SERVICE;
        ShopLauncher.startService(app, service, null);
        // Starting such a service starts only the loading service and nothing after it.
        assertEquals("com.jiuyan.infashion.LoadingService", shadow.getNextStartedService().getComponent().getClassName());
        assertNull(shadow.getNextStartedService());

        ShopLauncher.stopService(app, service, null);
        assertNull(shadow.getNextStartedService());
        // Stopping the service starts nothing and stops it by its own class name.
        assertEquals(service.getServiceClassName(), shadow.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void secondsTimeStampFormatsBackToItsDate() {
        String seconds = TimeUtil.date2TimeStamp("2024-03-05 10:20:30", TimeUtil.PATTERN_NORMAL);
        // With a null pattern the seconds format back in the same layout, so the original text
        // comes back.
        assertEquals("2024-03-05 10:20:30", TimeUtil.timeStamp2Date(seconds, null));
    }

    @Test
    public void percentOfPaintCountsBlackPixelsOfTheWholeBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(20, 5, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 5; y++) {
                bitmap.setPixel(x, y, Color.BLACK);
            }
        }
        // The 5 by 5 black corner of a 20 by 5 bitmap is 25 of its 100 pixels, so 25 is expected.
        assertEquals(25, BitmapUtil.getPercentOfPaint(bitmap));
    }

    @Test
    public void writtenChineseLinesReadBack() throws Exception {
        File file = File.createTempFile("lines", ".txt");
        List<String> lines = Arrays.asList("签到成功", "已签到2天");
        new StringFileWriter(file.getPath()).write(lines);
        // The Chinese lines must come back equal line by line, so the writer and the reader agree
        // on the encoding.
        assertEquals(lines, new StringFileReader(file.getPath()).readSync());
        file.delete();
    }
}
