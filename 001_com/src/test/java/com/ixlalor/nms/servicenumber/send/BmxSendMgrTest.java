package com.ixlalor.nms.servicenumber.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.bugle.AppContext;
import app.bugle.AppHolder;

import com.ixlalor.nms.servicenumber.bmx.MessageSendUtils;
import com.ixlalor.nms.servicenumber.bmx.okhttpwrapper.OkHttpClientHelper;
import com.ixlalor.nms.servicenumber.model.SendExtra;
import com.ixlalor.nms.servicenumber.send.request.BmxSendRequest;
import com.ixlalor.nms.servicenumber.send.request.content.BmxContentText;
import com.ixlalor.nms.servicenumber.utils.sp.BmxSpUtils;

import im.floo.floolib.BMXClient;
import im.floo.floolib.BMXMessage;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BmxSendMgrTest {

    /** With an activated IM account, a text to a service number (shop) goes out on the IM channel. */
    @Test
    public void textToShopIsSentOverImAndSucceeds() {
        Application app = RuntimeEnvironment.getApplication();
        AppHolder.instance = new AppContext(app);
        BmxSpUtils.getAccountPrefs(app).edit().putString(BmxSpUtils.KEY_IM_TOKEN, "token-1")
                .putLong(BmxSpUtils.KEY_IM_USER_ID, 7L).commit();

        BmxSendRequest request = new BmxSendRequest(SendExtra.Scene.CLICK_IN_COMPOSE_VIEW);
        request.setRecipient(BmxSendMgr.makeRecipientShop("shop-1", 42L));
        request.setContent(new BmxContentText("hello shop"));
        request.setSendMethod(BmxSendMgr.getInstance().autoChooseSendMethod(request.getRecipient(), 1));
        assertEquals(SendExtra.SendMethod.TEDDY_BMX, request.getSendMethod());

        assertEquals(BmxSendMgr.RESULT_SUCCESS, BmxSendMgr.getInstance().send(request));

        BMXMessage sent = BMXClient.getInstance().sent.get(BMXClient.getInstance().sent.size() - 1);
        assertEquals("hello shop", sent.content());
        assertEquals(7L, sent.fromId());
        assertEquals(42L, sent.toId());
        assertEquals(BmxSendMgr.RESULT_SUCCESS, request.getResult());
    }

    /** A text built with extension data carries that data as its extension. */
    @Test
    public void textBuiltWithExtraCarriesItAsExtension() {
        BMXMessage message = new MessageSendUtils().sendTextMessage(BMXMessage.MessageType.Single, 7L, 42L,
                "hello shop", Collections.singletonMap("orderId", "A-17"), "Ann");
        assertEquals("{\"orderId\":\"A-17\"}", message.extension());
    }

    /** A GET through the upload-progress client goes out as a GET without a body. */
    @Test
    public void getThroughProgressClientKeepsNoBody() throws Exception {
        AtomicReference<Request> sent = new AtomicReference<>();
        OkHttpClient client = OkHttpClientHelper.addProgressRequestListener(null).newBuilder()
                .addInterceptor(chain -> {
                    sent.set(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(null, "")).build();
                }).build();

        assertEquals(200, client.newCall(new Request.Builder().url("http://127.0.0.1/file").build()).execute().code());
        assertEquals("GET", sent.get().method());
        assertNull(sent.get().body());
    }

    /** A body written again for a second try, as on a retry or redirect, goes to the new request whole. */
    @Test
    public void postThroughProgressClientSendsItsBodyOnEachTry() throws Exception {
        Buffer first = new Buffer();
        Buffer second = new Buffer();
        OkHttpClient client = OkHttpClientHelper.addProgressRequestListener(null).newBuilder()
                .addInterceptor(chain -> {
                    chain.request().body().writeTo(first);
                    chain.request().body().writeTo(second);
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(null, "")).build();
                }).build();

        client.newCall(new Request.Builder().url("http://127.0.0.1/upload")
                .post(RequestBody.create(MediaType.parse("text/plain"), "hello")).build()).execute();
        assertEquals("hello", first.readUtf8());
        assertEquals("hello", second.readUtf8());
    }
}
