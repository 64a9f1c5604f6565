package io.evrilor.registration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SubscriptionManager;

import app.cache.store.CacheStore;
import app.message.card.SmsEngineImpl;
import app.messaging.action.ActionServiceImpl;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.datamodel.action.BackgroundWorkerService;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.messaging.RemoteMessage;
import com.ixlalor.mms.UtilsService.MessageFirebaseMessagingService;

import io.evrilor.registration.network.NetworkModule;
import io.evrilor.registration.sdk.SoIPSDK;
import io.evrilor.registration.utils.PreferenceManager;

import java.net.ServerSocket;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowTelephony;

import stub.evrilor.InboxServerStandIn;

/** A SoIP data push, as Firebase hands it to the app, becomes an incoming message of a conversation. */
@RunWith(RobolectricTestRunner.class)
public class SoipPushMessageTest {
  static final String PHONE = "+919876543210";

  InboxServerStandIn server;
  Application app;

  /** Stand-in for the platform's telephony thread table (content://mms-sms/threadID). */
  public static class ThreadIdProvider extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
      MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
      cursor.addRow(new Object[] {7L});
      return cursor;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues v) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  /** Runs the app's started action services until none is left. */
  static void runServices(Application app) {
    // Start ids rise from 1, one per started service intent.
    for (int id = 1; ; id++) {
      shadowOf(Looper.getMainLooper()).idle();
      Intent next = shadowOf(app).getNextStartedService();
      if (next == null) {
        return;
      }
      // Any component other than ActionServiceImpl is started as BackgroundWorkerService.
      Class<? extends Service> service = ActionServiceImpl.class.getName().equals(next.getComponent().getClassName())
          ? ActionServiceImpl.class : BackgroundWorkerService.class;
      Robolectric.buildService(service, next).create().startCommand(0, id);
      // Every looper is drained, because a started service may post work to threads other than the
      // main one.
      for (Looper looper : ShadowLooper.getAllLoopers()) {
        shadowOf(looper).idle();
      }
    }
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Before
  public void setUp() throws Exception {
    if (System.getProperty("evrilor.inbox.url") == null) {
      try (ServerSocket socket = new ServerSocket(0)) {
        System.setProperty("evrilor.inbox.url", "http://localhost:" + socket.getLocalPort() + "/");
      }
    }
    server = new InboxServerStandIn().start();
    // Static singletons are cleared so they are rebuilt for this test, not kept from an earlier
    // one.
    NetworkModule.sInstance = null;
    NetworkModule.apiService = null;
    PreferenceManager.sInstance = null;
    app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS);
    // Gives the app a package signature so code reading its signatures finds one.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
        .signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
    shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Collections.singletonList(
        ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(0).buildSubscriptionInfo()));
    // The app is the default SMS app and subscription 7 the default SMS subscription, the one the
    // OTP intent names.
    ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
    ShadowSubscriptionManager.setDefaultSmsSubscriptionId(7);
    Robolectric.setupContentProvider(ThreadIdProvider.class, "mms-sms");
  }

  /**
   * A data-only push whose "sms" entry is JSON naming the receiving number in "to".
   */
  static RemoteMessage push(String to) {
    return new RemoteMessage.Builder("soip@fcm.googleapis.com").addData("sms", "{\"to\":\"" + to + "\"}").build();
  }

  /** The number is registered and verified through the app's SDK against the stand-in server. */
  void registerAndVerify() throws Exception {
    // The SDK comes from the app's cache store, so registration and the push path share one
    // instance.
    SoIPSDK sdk = (SoIPSDK) ((SmsEngineImpl) CacheStore.instance).getValue();
    sdk.executeInitialRegistration("fcm-token-1");
    // Number registration is refused until device registration is done, so this wait comes first.
    SoipRegistrationTest.waitFor(() -> PreferenceManager.getInstance(app).getIsDeviceRegistrationDone());
    sdk.executeRegistration(PHONE, -1);
    SoipRegistrationTest.waitFor(() -> server.sentSms.containsKey(PHONE));
    Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
        .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
        .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, server.lastSms(PHONE))
        .putExtra("com.google.android.gms.auth.api.phone.EXTRA_SIM_SUBSCRIPTION_ID", 7);
    app.sendBroadcast(sms);
    SoipRegistrationTest.waitFor(() -> ((SmsEngineImpl) CacheStore.instance).isReady());
  }

  @Test
  public void dataPushLandsAsIncomingMessage() throws Exception {
    registerAndVerify();
    server.queueMessage("+911234567890", PHONE, "Hello over SoIP");
    MessageFirebaseMessagingService service = Robolectric.setupService(MessageFirebaseMessagingService.class);
    service.onMessageReceived(push(PHONE));
    // A status posted to the server shows the fetch completed. Only then are the queued action
    // services run.
    SoipRegistrationTest.waitFor(() -> !server.statuses.isEmpty());
    runServices(app);

    try (Cursor list = app.getContentResolver().query(MessagingContentProvider.CONVERSATIONS_URI,
        new String[] {"snippet_text", "read"}, null, null, null)) {
      assertEquals(1, list.getCount());
      list.moveToFirst();
      assertEquals("Hello over SoIP", list.getString(0));
      // A message that has just arrived is unread, so read is 0.
      assertEquals(0, list.getInt(1));
    }
    // Filed under the subscription of the SIM whose number the push names.
    Database db = ((AppComponentImpl) ComponentFactory.current()).sessionStore.open();
    try (Cursor message = db.query("messages", new String[] {"sub_id"}, null, null, null, null, null)) {
      message.moveToFirst();
      assertEquals(7, message.getInt(0));
    }
  }

  @Test
  public void pushForAnotherNumberFetchesNothing() throws Exception {
    registerAndVerify();
    server.queueMessage("+911234567890", PHONE, "Hello over SoIP");
    // The push names a number that is not registered, so nothing is fetched.
    Robolectric.setupService(MessageFirebaseMessagingService.class).onMessageReceived(push("+919999999999"));
    runServices(app);

    try (Cursor list = app.getContentResolver().query(MessagingContentProvider.CONVERSATIONS_URI,
        new String[] {"snippet_text"}, null, null, null)) {
      assertEquals(0, list.getCount());
    }
    // The queued message is still on the server for the registered number.
    assertEquals(1, server.inbox.get(PHONE).size());
  }
}
