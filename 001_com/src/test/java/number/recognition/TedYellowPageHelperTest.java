package number.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.Settings;
import android.provider.Telephony;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.contact.TeddyContact;
import app.messaging.action.MessageCoreTest;
import client.NumberClient;

import com.android.mms.BugleApplication;
import com.android.mms.ui.ConversationList;
import com.calrorix.android.common.update.TedJobScheduler;
import com.ixlalor.mms.R;
import com.recognize.number.service.NumberService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class TedYellowPageHelperTest {
    private Application app;

    /** Runs a lookup on a worker thread, as the client requires, while the main looper delivers the binding. */
    private static <T> T onWorker(Callable<T> call) throws Exception {
        // The lookup must not run on this thread: here it is the main looper's thread, so blocking
        // in f.get() before the binding arrives would keep the looper from ever delivering it.
        ExecutorService ex = Executors.newSingleThreadExecutor();
        Future<T> f = ex.submit(call);
        // Idles the main looper every 5 ms until the call ends; there is no time limit, so a call
        // that never returns keeps the test waiting.
        while (!f.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        ex.shutdown();
        // An exception thrown by the call comes out here wrapped in ExecutionException.
        return f.get();
    }

    /** The number-recognition app is installed; the client and engine of an earlier test's process are gone. */
    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.recognize.number";
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent intent = new Intent("com.recognize.number.service").setPackage("com.recognize.number");
        // The shadow answers only a bindService whose intent matches this action and package, and
        // it hands back this NumberService binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.recognize.number", NumberService.class.getName()),
                new NumberService().onBind(intent));
        // Static holders are cleared so that this test's application, not an earlier one's, gets
        // bound; TedJobScheduler's holder is cleared for the same reason.
        NumberClient.instance = null;
        YuloreUtil.engine = null;
        TedJobScheduler.sJobScheduler = null;
    }

    @After
    public void tearDown() {
        // Cleared again so the binding made for this application does not outlive the test.
        NumberClient.instance = null;
        YuloreUtil.engine = null;
    }

    @Test
    public void queryNumberAnswersFromTheRecognitionService() throws Exception {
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
        // The service's logo for this bank decodes to a bitmap 96 pixels wide; a null array here
        // would throw rather than fail the assertion.
        assertEquals(96, BitmapFactory.decodeByteArray(logo, 0, logo.length).getWidth());
        assertNull(onWorker(() -> helper.loadImage(helper.getPhotoUri("shop_x", "95556", "http://logo.example/x.png"))));
    }

    /** The telephony thread table (content://mms-sms/threadID): one thread per address. */
    public static class ThreadsProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
            // The id is the recipient's hashCode kept to its low 16 bits, so it is stable per
            // address and lies in 0..65535: "10086" gives 3247. Two addresses can share an id, and
            // a query without a recipient throws NullPointerException.
            cursor.addRow(new Object[] {(long) (uri.getQueryParameter("recipient").hashCode() & 0xFFFF)});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Nothing is stored: inserts, deletes and updates all do nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Searches only the rows the list holds as children. Gives null when no row shows the snippet,
     * which makes the caller throw NullPointerException.
     */
    private static TextView nameOfRow(RecyclerView list, String snippet) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.conversation_snippet);
            if (snippet.equals(text.getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.conversation_name);
            }
        }
        return null;
    }

    @Test
    public void appStartLooksUpCallerNamesAndSchedulesDataUpdates() throws Exception {
        // The device offers caller recognition, and the app starts.
        Settings.Global.putInt(app.getContentResolver(), "op_call_recognition_support", 1);
        ((BugleApplication) app).onCreate();
        // getPendingJob gives null when no job of this id was scheduled, so the next line throws
        // NullPointerException.
        JobInfo updates = app.getSystemService(JobScheduler.class)
                .getPendingJob(TedJobScheduler.REQUEST_INTERFACE_JOB_ID);
        assertEquals(TedJobScheduler.class.getName(), updates.getService().getClassName());
        MessageCoreTest core = new MessageCoreTest();
        core.setUp();
        Robolectric.setupContentProvider(ThreadsProvider.class, "mms-sms");
        for (String[] sms : new String[][] {{"10086", "Your bill is ready"}, {"5551234", "Lunch?"}}) {
            app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                    .putExtra("pdus", new Object[] {MessageCoreTest.deliverPdu(sms[0], sms[1])})
                    .putExtra("format", "3gpp"));
        }
        core.runServices();

        ActivityController<ConversationList> launcher = Robolectric.buildActivity(ConversationList.class).setup();
        // The rows look their numbers up in the background; the user comes back to the list later.
        for (int i = 0; i < 250 && !(TeddyContact.Instances.CACHE.contacts.containsKey("10086")
                && TeddyContact.Instances.CACHE.contacts.get("10086").isLoaded()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        launcher.pause().stop().restart().start().resume();
        RecyclerView list = launcher.get().findViewById(R.id.list);
        // A further 50 idles 20 ms apart, about 1 second, with no condition checked.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Plain ints passed as MeasureSpecs have mode bits zero (UNSPECIFIED), with sizes 1080 and
        // 1920; layout then places the rows that nameOfRow searches.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals("中国移动", nameOfRow(list, "Your bill is ready").getText().toString());
        // No name is known for this number, so the row shows the number itself.
        assertEquals("5551234", nameOfRow(list, "Lunch?").getText().toString());
    }
}
