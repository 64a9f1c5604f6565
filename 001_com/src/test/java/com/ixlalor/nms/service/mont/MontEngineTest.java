package com.ixlalor.nms.service.mont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.bugle.AppContext;
import app.bugle.AppHolder;

import com.ixlalor.nms.service.NmsEngine;
import com.ixlalor.nms.service.entity.mont.MontMessage;
import com.ixlalor.nms.stub.NmsServer;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MontEngineTest {
    private NmsServer server;
    private LazyWorker worker;

    @Before
    public void setUp() throws Exception {
        server = new NmsServer();
        // The stub server's address is published as a system property before the worker below is
        // created.
        System.setProperty("nms.server.url", server.url());
        worker = Robolectric.buildService(LazyWorker.class).create().get();
    }

    /** The app's engine manager loads MontEngine; a delivery report of a Mont message reaches the server. */
    @Test
    public void deliveryReportOfMontMessageReachesServer() {
        Application app = RuntimeEnvironment.getApplication();
        // Each test installs a fresh AppContext in the static holder, so nothing is carried over
        // from an earlier test.
        AppHolder.instance = new AppContext(app);
        NmsEngine engine = ((AppContext) AppHolder.instance).nmsManager.getMnEngine();
        assertEquals(NmsEngine.Vendor.MN, engine.getVendor());

        MontMessage message = new Gson().fromJson("{\"appMsgId\":\"app-1\",\"msgType\":\"text\","
                + "\"payload\":{\"imsi\":\"460001\",\"msgId\":\"msg-7\"}}", MontMessage.class);
        // The job carries report type 1, read type 1, source 100 and the parsed message as the
        // "data" parcelable.
        Intent work = new Intent("deliver_report").putExtra("report_type", 1).putExtra("read_type", 1)
                .putExtra("source", 100).putExtra("data", message);
        // Called directly, so the work runs on the test thread and the request is recorded by the
        // time this returns.
        worker.onHandleWork(work);

        List<String> got = server.received;
        assertEquals(1, got.size());
        // An entry is the request path, a space, then the body; on failure the assertion message
        // shows the entry.
        assertTrue(got.get(0), got.get(0).startsWith("/api/delivery_report ") && got.get(0).contains("\"msgId\":\"msg-7\""));
    }

    /** A block-status upload answers the NMS_BLOCK callback with RESULT_OK once the server accepts it. */
    @Test
    public void blockStatusUploadAnswersCallback() {
        AppHolder.instance = new AppContext(RuntimeEnvironment.getApplication());
        Intent callback = new Intent("oneplus.nms.action.NMS_BLOCK").putExtra("extra_data", "10690000");
        worker.onHandleWork(new Intent("update_block_status").putExtra("data", "10690000")
                .putExtra("source", 100).putExtra("value", 1).putExtra("callback_intent", callback));

        assertTrue(server.received.get(0).contains("\"block\":1"));
        // The first broadcast the app sent is taken as the answer to the callback intent.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Activity.RESULT_OK, sent.getIntExtra("extra_result", 0));
    }
}
