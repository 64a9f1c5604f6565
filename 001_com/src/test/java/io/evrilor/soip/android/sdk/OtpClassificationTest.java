package io.evrilor.soip.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import io.evrilor.soip.android.sdk.cache.EntityModelCache;
import io.evrilor.soip.android.sdk.commands.PredictEntitiesCommand;
import io.evrilor.soip.android.sdk.commands.PredictTreeCommand;
import io.evrilor.soip.android.sdk.database.VersionDAO;
import io.evrilor.soip.android.sdk.impl.DefaultSDK;
import io.evrilor.soip.android.sdk.models.Version;
import io.evrilor.soip.android.sdk.ontology.TreeNode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The classification SDK started from data unpacked earlier, classifying an OTP SMS by template. */
@RunWith(RobolectricTestRunner.class)
public class OtpClassificationTest {

    static SMS sms(String sender, String text) {
        return new SMS() {
            @Override public String msg() { return text; }
            @Override public String sender() { return sender; }
            @Override public int simSlot() { return 0; }
            @Override public long ts() { return 1000L; }
        };
    }

    @Test
    public void otpSmsIsClassifiedWithItsOtp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getFilesDir(), "ai_sdk/1.0");
        dir.mkdirs();
        Files.write(new File(dir, "templates.json").toPath(), ("[{\"id\":1,\"cardType\":\"otp\",\"mssid\":\"C005\",\"inferred\":{},"
                + "\"regex\":\"(?<OTP>(\\\\d+)) is your one time password\"},"
                + "{\"id\":2,\"cardType\":\"otp\",\"mssid\":\"C005\",\"inferred\":{},"
                + "\"regex\":\"your one time password is (?<OTP>(\\\\d+))\"}]").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "card_info.json").toPath(), ("[{\"card\":\"otp\",\"category\":\"trans\",\"subcategory\":\"otp\","
                + "\"mssId\":\"C005\",\"core\":1,\"entities\":[{\"name\":\"OTP\",\"groupName\":\"OTP\",\"type\":\"regex\",\"core\":true}]}]")
                .getBytes(StandardCharsets.UTF_8));

        AtomicReference<String> outcome = new AtomicReference<>();
        SDK sdk = SDKBuilder.instance().setContext(context).setInitFileName("initial_v1.0.bin")
                .setInitFilePath(context.getFilesDir().getAbsolutePath())
                .setInitializationListener(new InitializationListener() {
                    @Override public void initializationFinished() { outcome.set("finished"); }
                    @Override public void initializationFailed(InitializationException cause) { outcome.set(cause.getMessage()); }
                }).sdk();
        Version version = new Version();
        version.setVersion("1.0");
        VersionDAO.getInstance().insert(version);
        sdk.init();
        long end = System.currentTimeMillis() + 10000;
        while (outcome.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("finished", outcome.get());
        assertTrue(sdk.isInitialized());

        AtomicReference<StructuredMessage> result = new AtomicReference<>();
        Thread worker = new Thread(() -> result.set(sdk.classify(sms("VM-BANKIN", "482913 is your One Time Password for login"))));
        worker.start();
        worker.join();

        StructuredMessage message = result.get();
        assertEquals("C005", message.mssid());
        assertEquals("trans", message.category());
        assertEquals("482913", message.mml().entities().get("OTP"));
        assertNull(sdk.classify(sms("+919876543210", "see you at 5")));

        // Both templates have the same index words and regexes of one length; the second still matches.
        worker = new Thread(() -> result.set(sdk.classify(sms("VM-BANKIN", "Your one time password is 309214"))));
        worker.start();
        worker.join();
        assertEquals("309214", result.get().mml().entities().get("OTP"));
        // A capital dotted I before the OTP ("\u0130lker") must not shift where the OTP is read from.
        worker = new Thread(() -> result.set(sdk.classify(sms("VM-BANKIN", "Dear \u0130lker, 482913 is your one time password for login"))));
        worker.start();
        worker.join();
        assertEquals("482913", result.get().mml().entities().get("OTP"));
    }

    /** A predict_tree step without its output term leaves the tree path under "path". */
    @Test
    public void predictTreeWithoutOutputTermStoresPath() throws Exception {
        DefaultSDK.instance().setROOT(new TreeNode());
        JSONObject object = new JSONObject().put("words", new JSONArray().put("hello"));
        new PredictTreeCommand("predict_tree words step").execute(object);
        assertEquals("root->", object.getString("path"));
    }

    /** An entity model whose files are not on disk is not cached, and its step adds no entities. */
    @Test
    public void predictEntitiesWithMissingModelFilesAddsNothing() throws Exception {
        DefaultSDK.instance().modelConfig = new HashMap<>();
        DefaultSDK.instance().modelConfig.put("otp_entities", new JSONObject().put("type", "entity")
                .put("init_config", new JSONObject().put("car_embeddings", "car_embeddings.json")));
        JSONObject object = new JSONObject().put("text", "482913 is your otp").put("card", "otp")
                .put("words", new JSONArray().put(new JSONObject().put("word", "482913").put("start", 0).put("end", 6)));
        new PredictEntitiesCommand("predict_entities words step text otp_entities").execute(object);
        assertNull(EntityModelCache.getInstance().get("otp_entities"));
        assertFalse(object.has("entities"));
    }
}
