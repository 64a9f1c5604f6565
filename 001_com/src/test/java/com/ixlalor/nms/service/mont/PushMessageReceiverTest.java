package com.ixlalor.nms.service.mont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.nms.core.mont.store.MappingCache;

import com.ixlalor.nms.service.entity.mont.MontMessage;
import com.ixlalor.nms.stub.NmsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    /** A Mont push becomes an NMS_DELIVER broadcast; the SIM's cached device mapping is resent. */
    @Test
    public void pushIsDeliveredAndCachedMappingResent() throws Exception {
        NmsServer server = new NmsServer();
        System.setProperty("nms.server.url", server.url());
        Application app = RuntimeEnvironment.getApplication();
        AppHolder.instance = new AppContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo());
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        TelephonyManager simTm = ReflectionHelpers.callConstructor(TelephonyManager.class,
                ReflectionHelpers.ClassParameter.from(Context.class, app));
        shadowOf(simTm).setSubscriberId("460001");
        shadowOf(tm).setTelephonyManagerForSubscriptionId(1, simTm);
        shadowOf(tm).setSimState(0, TelephonyManager.SIM_STATE_READY);
        MappingCache.getInstance().saveMapping("460001", "{\"imsi\":\"460001\",\"regId\":\"r-1\"}");

        app.sendBroadcast(new Intent("com.ixlalor.action.deliver_push_message").setPackage(app.getPackageName())
                .putExtra("messageContent", "{\"appInfo\":{\"source\":\"net\"},\"msgType\":\"text\","
                        + "\"text\":{\"content\":\"Code 1234\"},\"payload\":{\"imsi\":\"460001\",\"msgId\":\"m-9\"}}"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent deliver = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("oneplus.nms.action.NMS_DELIVER".equals(i.getAction())) deliver = i;
        }
        assertEquals(100, deliver.getIntExtra("extra_source", 0));
        assertEquals("Code 1234", ((MontMessage) deliver.getParcelableExtra("extra_message")).getText().getContent());
        List<String> got = server.received;
        for (int n = 0; n < 50 && got.isEmpty(); n++) Thread.sleep(100);
        assertTrue(got.toString(), got.get(0).startsWith("/api/add_device_mapping ") && got.get(0).contains("\"regId\":\"r-1\""));
    }

    /** A push that fails validation for lack of text is logged and dropped, not delivered. */
    @Test
    public void pushWithoutTextIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        AppHolder.instance = new AppContext(app);

        app.sendBroadcast(new Intent("com.ixlalor.action.deliver_push_message").setPackage(app.getPackageName())
                .putExtra("messageContent", "{\"appInfo\":{\"source\":\"net\"},\"msgType\":\"text\","
                        + "\"payload\":{\"imsi\":\"460001\",\"msgId\":\"m-10\"}}"));
        shadowOf(Looper.getMainLooper()).idle();

        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            assertFalse("oneplus.nms.action.NMS_DELIVER".equals(i.getAction()));
        }
    }
}
