package number.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.recognize.number.service.NumberService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class TedYellowPageHelperTest {

    /** Runs a lookup on a worker thread, as the client requires, while the main looper delivers the binding. */
    private static <T> T onWorker(Callable<T> call) throws Exception {
        ExecutorService ex = Executors.newSingleThreadExecutor();
        Future<T> f = ex.submit(call);
        while (!f.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        ex.shutdown();
        return f.get();
    }

    @Test
    public void queryNumberAnswersFromTheRecognitionService() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.recognize.number";
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent intent = new Intent("com.recognize.number.service").setPackage("com.recognize.number");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.recognize.number", NumberService.class.getName()),
                new NumberService().onBind(intent));

        final TedYellowPageHelper helper = new TedYellowPageHelper(app);
        NumberInfo bank = onWorker(() -> helper.queryNumber(app, "95555", null, 1, 0));
        assertEquals("招商银行", bank.getName());
        assertEquals("shop_cmb", bank.getId());
        assertEquals("拨打客服", ((MenuWrapper) bank.getMenuItems().get(0)).getTitle());

        assertEquals("北京", onWorker(() -> helper.getLocation("13800138000", 0)));
        assertEquals("上海联通", onWorker(() -> helper.getLabel(app, "18612345678")));
        // A number the service does not know gives no result.
        assertNull(onWorker(() -> helper.queryNumber(app, "13912345678", null, 2, 0)));

        // The bank's photo is its logo image; a logo the service does not hold gives none.
        byte[] logo = onWorker(() -> helper.loadImage(helper.getPhotoUri(bank.getId(), "95555", bank.getLogo())));
        assertEquals(96, BitmapFactory.decodeByteArray(logo, 0, logo.length).getWidth());
        assertNull(onWorker(() -> helper.loadImage(helper.getPhotoUri("shop_x", "95556", "http://logo.example/x.png"))));
    }
}
