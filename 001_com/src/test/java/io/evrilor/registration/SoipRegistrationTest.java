package io.evrilor.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SubscriptionManager;

import org.robolectric.RuntimeEnvironment;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import io.evrilor.crypto.app.EvrilorMessageCrypter;
import io.evrilor.crypto.app.Utils;
import io.evrilor.registration.enumeration.EventType;
import io.evrilor.registration.handler.Event;
import io.evrilor.registration.messaging.EvrilorSOIPMessageCallback;
import io.evrilor.registration.model.EvrilorSOIPMessage;
import io.evrilor.registration.model.SimRegistrationInfo;
import io.evrilor.registration.network.NetworkModule;
import io.evrilor.registration.registration.worker.SimChangeWorker;
import io.evrilor.registration.sdk.SoIPSDK;
import io.evrilor.registration.sdk.SoIPSDKBuilder;
import io.evrilor.registration.utils.EvrilorUtils;
import io.evrilor.registration.utils.PreferenceManager;
import io.evrilor.soip.sdk.message.EvrilorTextMessage;

import java.io.InvalidClassException;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowTelephony;

import stub.evrilor.InboxServerStandIn;

/** Device registration, number registration and OTP verification against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SoipRegistrationTest {

  static final String PHONE = "+919876543210";

  InboxServerStandIn server;
  Context context;
  SoIPSDK sdk;
  final List<Event> events = new CopyOnWriteArrayList<>();

  @Before
  public void setUp() throws Exception {
    if (System.getProperty("evrilor.inbox.url") == null) {
      try (ServerSocket socket = new ServerSocket(0)) {
        System.setProperty("evrilor.inbox.url", "http://localhost:" + socket.getLocalPort() + "/");
      }
    }
    server = new InboxServerStandIn().start();
    NetworkModule.sInstance = null;
    NetworkModule.apiService = null;
    PreferenceManager.sInstance = null;
    context = RuntimeEnvironment.getApplication();
    shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS);
    SubscriptionManager subscriptionManager = context.getSystemService(SubscriptionManager.class);
    shadowOf(subscriptionManager).setActiveSubscriptionInfoList(Collections.singletonList(
        ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(0).buildSubscriptionInfo()));
    sdk = SoIPSDKBuilder.getInstance().setAccountId("account").setApiKey(EvrilorUtils.generateAPIKey(context))
        .setSimVerificationTimeout(120000L).setSoIPEventHandler(events::add).setHandleSimChangeEvent(true).build(context);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  void await(EventType type) throws InterruptedException {
    waitFor(() -> events.stream().anyMatch(e -> e.getEventType() == type));
    assertTrue("no " + type + " in " + types(), events.stream().anyMatch(e -> e.getEventType() == type));
  }

  String types() {
    StringBuilder sb = new StringBuilder();
    for (Event e : events) sb.append(e.getEventType()).append('(').append(e.getMessage()).append(") ");
    return sb.toString();
  }

  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  /** The OTP SMS as the SMS Retriever hands it to the app, for subscription 7 (slot 0). */
  void deliverSms(String body) {
    Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
    intent.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
    intent.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, body);
    intent.putExtra("com.google.android.gms.auth.api.phone.EXTRA_SIM_SUBSCRIPTION_ID", 7);
    context.sendBroadcast(intent);
    shadowOf(Looper.getMainLooper()).idle();
  }

  void registerNumber() throws InterruptedException {
    sdk.executeInitialRegistration("fcm-token-1");
    await(EventType.SHOW_REGISTRATION_DIALOG);
    sdk.executeRegistration(PHONE, -1);
    await(EventType.PHONE_REGISTRATION_SUCCESS);
  }

  /** The number verified by its OTP, this app the default SMS app, and one message for it waiting on the server. */
  private void verifyNumberAndQueueMessage() throws Exception {
    registerNumber();
    deliverSms(server.lastSms(PHONE));
    await(EventType.PHONE_VERIFICATION_SUCCESS);
    ShadowTelephony.ShadowSms.setDefaultSmsPackage(context.getPackageName());
    server.queueMessage("+911234567890", PHONE, "Hello over SoIP");
  }

  /** The push for PHONE, its slot's data messages fetched into received; the slot is returned. */
  private int fetchPushedMessages(List<EvrilorSOIPMessage> received) throws InterruptedException {
    int slot = sdk.getSimSlotFromFcm(Collections.singletonMap("sms", "{\"to\":\"" + PHONE + "\"}"));
    sdk.receiveDataMessages(slot, new EvrilorSOIPMessageCallback() {
      @Override public void onSuccess(List<EvrilorSOIPMessage> messageList) { received.addAll(messageList); }
      @Override public void onError(int code, String errorMessage) { }
      @Override public void onFailure(Throwable t) { }
    });
    waitFor(() -> !server.statuses.isEmpty());
    return slot;
  }

  @Test
  public void otpSmsVerifiesTheNumberAndStoresIt() throws Exception {
    registerNumber();
    deliverSms(server.lastSms(PHONE));
    await(EventType.PHONE_VERIFICATION_SUCCESS);

    SimRegistrationInfo info = sdk.getRegisteredSimInfo().get(0);
    assertEquals("verified", info.getStatus());
    assertEquals(PHONE, info.getFullNumberWithPlus());
    assertEquals(0, info.getSimSlot());
  }

  @Test
  public void wrongOtpFailsVerification() throws Exception {
    registerNumber();
    String sms = server.lastSms(PHONE);
    String[] parts = sms.split(" ");
    String wrongOtp = parts[1].equals("000000") ? "111111" : "000000";
    deliverSms(parts[0] + " " + wrongOtp + " is your SoIP verification code.");
    await(EventType.PHONE_VERIFICATION_FAILED);

    assertFalse(PreferenceManager.getInstance(context).getIsSimVerificationDone(0));
    assertEquals("failure", sdk.getRegisteredSimInfo().get(0).getStatus());
  }

  /** A device registration reply without an init action goes on to the MT number registration. */
  @Test
  public void replyWithoutInitActionShowsTheRegistrationDialog() throws Exception {
    server.onInit = null;
    sdk.executeInitialRegistration("fcm-token-1");
    await(EventType.SHOW_REGISTRATION_DIALOG);
  }

  @Test
  public void numberRegistrationBeforeDeviceRegistrationIsRefused() throws Exception {
    sdk.executeRegistration(PHONE, -1);
    await(EventType.INVALID_REGISTRATION_TYPE);
    assertTrue(server.pendingOtps.isEmpty());
  }

  @Test
  public void removedSimQueuesTheSimChangeReport() throws Exception {
    WorkManager.initialize(context, new Configuration.Builder().setExecutor(Runnable::run).build());
    registerNumber();
    deliverSms(server.lastSms(PHONE));
    await(EventType.PHONE_VERIFICATION_SUCCESS);

    Intent simState = new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("slot", 0).putExtra("ss", "absent");
    context.sendBroadcast(simState);
    shadowOf(Looper.getMainLooper()).idle();

    // The report waits for a network (a constraint Robolectric's connectivity never meets).
    List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("0").get();
    assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    assertTrue(work.get(0).getTags().contains(SimChangeWorker.class.getName()));
    assertEquals("absent", PreferenceManager.getInstance(context).getCurrentSimChangeState(0));
  }

  @Test
  public void pushedDataMessageIsFetchedAndDecrypted() throws Exception {
    verifyNumberAndQueueMessage();

    List<EvrilorSOIPMessage> received = new CopyOnWriteArrayList<>();
    int slot = fetchPushedMessages(received);

    assertEquals(0, slot);
    assertEquals("Hello over SoIP", received.get(0).getMessage());
    assertEquals("+911234567890", received.get(0).getFromPhoneNumber());
    assertTrue(server.statuses.get(0).endsWith(":dlvr"));
  }

  /** A message this device cannot decrypt (sealed for another key) is answered with fail only. */
  @Test
  public void undecryptableDataMessageIsReportedFailedOnly() throws Exception {
    verifyNumberAndQueueMessage();
    server.inbox.get(PHONE).get(0).put("message", EvrilorMessageCrypter.getInstance().encrypt(
        new EvrilorTextMessage("Hello over SoIP"), server.serverKeys.getPrivateKey(), server.serverKeys.getPublicKey()));

    List<EvrilorSOIPMessage> received = new CopyOnWriteArrayList<>();
    fetchPushedMessages(received);
    Thread.sleep(1000);

    assertTrue(received.isEmpty());
    assertEquals(1, server.statuses.size());
    assertTrue(server.statuses.get(0).endsWith(":fail"));
  }

  /** A message string that holds another kind of object is refused, not read. */
  @Test
  public void messageStringOfAnotherClassIsRefused() throws Exception {
    String other = Utils.base64Encode(Utils.serialize(new Date(0)));
    assertThrows(InvalidClassException.class,
        () -> EvrilorMessageCrypter.getInstance().decrypt(other, server.serverKeys.getPrivateKey()));
  }
}
