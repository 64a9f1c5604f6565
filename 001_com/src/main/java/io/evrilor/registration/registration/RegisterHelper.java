/*
 * Static helpers that read SIM slot and subscription data from the Android telephony services,
 * keep a per-slot registration record as JSON through PreferenceManager, and pass state changes to
 * the event handler held by Initialization. The success, failure, in-progress and SIM-change paths
 * each load the stored record with getSimRegistrationInfo, change it, and write it back with
 * setSimRegistrationInfo; most of them also copy state, verification flag and IMSI into separate
 * preference keys. startCountDownTimer builds on these, turning a slot still in progress into a
 * verification failure when time runs out. The remaining methods format device, app version and
 * server error text.
 */
package io.evrilor.registration.registration;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import io.evrilor.registration.enumeration.EventType;
import io.evrilor.registration.enumeration.SimState;
import io.evrilor.registration.handler.Event;
import io.evrilor.registration.init.Initialization;
import io.evrilor.registration.model.InvalidConstraintInformation;
import io.evrilor.registration.model.SimRegistrationInfo;
import io.evrilor.registration.model.StatusErrorResponse;
import io.evrilor.registration.utils.AppUtil;
import io.evrilor.soip.android.sdk.visualization.LogUtility;
import io.evrilor.registration.utils.PreferenceManager;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterHelper {

  /**
   * The event is dropped without notice when no handler is registered on Initialization; callers
   * here pass slot -1 for events not tied to one slot.
   */
  public static void fireEvent(final int simSlot, final EventType eventType, final String toSave) {
    if (Initialization.getInstance().getSoIPEventHandler() != null){
      Initialization.getInstance().getSoIPEventHandler().onEvent(new Event(simSlot, eventType, toSave));
    }
  }

  /**
   * Builds the string one decimal digit at a time from SecureRandom, so leading zeros are kept,
   * e.g. 4 digits can give "0371". Counts outside 1..100 are rejected before any work.
   */
  public static String generateRandomNumber(int noOfDigits) {
    if (noOfDigits <= 0 || noOfDigits > 100){
      throw new IllegalArgumentException("Number of digits must be positive number not more than 100");
    }
    StringBuilder storage = new StringBuilder();
    SecureRandom random = new SecureRandom();
    for (int i = 0 ; i < noOfDigits; i++){
      storage.append(random.nextInt(10));
    }
    return storage.toString();
  }

  /**
   * Only absent, network-locked, permanently disabled or restricted cards count as inactive; every
   * other state, including unknown or not-ready, counts as active.
   */
  public static boolean isSimSlotActive(Context context, int simid) {
    // -99 stands for an unavailable TelephonyManager; it counts as active like any unlisted state
    int simSlotStatus = -99;

    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    if (tm != null) {
      simSlotStatus = tm.getSimState(simid);
    }

    boolean isSimActive;
    switch (simSlotStatus) {

      case TelephonyManager.SIM_STATE_ABSENT:
      case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
      case TelephonyManager.SIM_STATE_PERM_DISABLED:
      case TelephonyManager.SIM_STATE_CARD_RESTRICTED:
        isSimActive = false;
        break;

      default:
        isSimActive = true;
        break;
    }

    return isSimActive;
  }

  /**
   * Returns slot indexes of active subscriptions that also pass isSimSlotActive. Without
   * READ_PHONE_STATE it fires a permission event and returns an empty list, not null, so loops
   * over the result simply do nothing.
   */
  public static List<Integer> getActiveSimSlotsList(Context context) {
    List<Integer> list = new ArrayList<>();
    if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE)
        == PackageManager.PERMISSION_GRANTED) {
      SubscriptionManager sm = SubscriptionManager.from(context);
      List<SubscriptionInfo> subscriptionInfoList =
          sm.getActiveSubscriptionInfoList();

      if (subscriptionInfoList != null) {
        for (SubscriptionInfo s : subscriptionInfoList) {
          if (s != null && isSimSlotActive(context, s.getSimSlotIndex())) {
            list.add(s.getSimSlotIndex());
          }
        }
      }
    } else {
      fireEvent(-1, EventType.READ_PHONE_STATE_PERMISSION_NOT_GRANTED, "");
    }
    return list;
  }

  /**
   * Maps slot index to subscriber id. Unlike getActiveSimSlotsList, a missing permission returns
   * null here, while a null subscription list gives an empty map.
   */
  public static Map<Integer, String> getIMSINumber(final Context context) {
    Map<Integer, String> simIMSI = new HashMap<>();
    if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE)
        != PackageManager.PERMISSION_GRANTED) {
      fireEvent(-1, EventType.READ_PHONE_STATE_PERMISSION_NOT_GRANTED, "");
      return null;
    }
    SubscriptionManager sm = SubscriptionManager.from(context);
    List<SubscriptionInfo> subscriptionInfoList=
        sm.getActiveSubscriptionInfoList();
    if (subscriptionInfoList == null) {
      return simIMSI;
    }
    for (SubscriptionInfo s : subscriptionInfoList) {
      TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      int subId = s != null ? s.getSubscriptionId(): 0;
      String imsi;
      try {
        // Calls the per-subscription getSubscriberId(int) through reflection; any exception from
        // lookup or invocation makes the subscription's ICCID the stored value instead.
        Class<?> telephonyManagerClass = Class.forName("android.telephony.TelephonyManager");
        Method getSubscriberIdMethod =
            telephonyManagerClass.getMethod("getSubscriberId", int.class);
        imsi = (String) getSubscriberIdMethod.invoke(telephonyManager, subId);
      } catch (Exception e) {
        imsi = s != null ? s.getIccId() : null;
      }
      // Null entries are skipped, and a later subscription on the same slot index overwrites an
      // earlier one, so the map holds at most one value per slot.
      if (s != null) {
        simIMSI.put(s.getSimSlotIndex(), imsi);
      }
    }
    return simIMSI;
  }

  /**
   * Reconciles the stored record with a newly read IMSI. Nothing is written when neither the
   * current record nor the last SIM-ready snapshot exists.
   */
  public static void changeSimRegistrationInfoOnSimChange(Context context, int simSlot, String newIMSI, String currentSimSate) {
    PreferenceManager manager = PreferenceManager.getInstance(context);

    SimRegistrationInfo info = getSimRegistrationInfo(context, simSlot);
    SimRegistrationInfo lastSimStateReadyRegInfo = manager.getLastSimStateReadyRegInfo(simSlot);
    if (info == null && lastSimStateReadyRegInfo == null) return;
    else if (info == null) info = new SimRegistrationInfo();
    info.setSimSlot(simSlot);

    // A match against either the stored record or the last ready snapshot means the same SIM is
    // back: the snapshot, when present, replaces the record, and the slot is marked verified and
    // successful.
    if (info.getImsiNumber().equalsIgnoreCase(newIMSI)
        || (lastSimStateReadyRegInfo != null
        && lastSimStateReadyRegInfo.getImsiNumber().equalsIgnoreCase(newIMSI))){
      if(lastSimStateReadyRegInfo != null)
        info = lastSimStateReadyRegInfo;
      manager.setSimVerificationDone(simSlot, true);
      manager.setSimState(simSlot, SimState.REGISTRATION_SUCCESS.toString());
    } else {
      info.setSimState(SimState.REGISTRATION_PENDING);
      info.setStatus("de_registered");
      manager.setSimState(simSlot, SimState.REGISTRATION_PENDING.toString());
      manager.setSimVerificationDone(simSlot, false);
      info.setCountryCode(getCountryCode(context));
      info.setPhoneNumber("");
      info.setFullNumberWithPlus("");
      info.setSequenceNumber("");
    }

    // Both branches store the new IMSI in the record and under its own preference key, along with
    // the caller's SIM-change state string.
    info.setImsiNumber(newIMSI);
    setSimRegistrationInfo(context, info);
    manager.setImsi(simSlot, newIMSI);
    manager.setCurrentSimChangeState(simSlot, currentSimSate);
    
  }

  /**
   * Marks the slot successful in the JSON record and in the separate preference keys, sets the
   * send-SIM-change flag, and sets the change state to "loaded"; the full number is the masked
   * form from AppUtil.getMaskFromPhoneNumber.
   */
  public static void setSimRegistrationSuccess(Context context, int simSlot, String phoneNumber, String newIMSI, String status) {

    SimRegistrationInfo info = getSimRegistrationInfo(context, simSlot);
    if (info == null) info = new SimRegistrationInfo();
    info.setSimSlot(simSlot);
    info.setSimState(SimState.REGISTRATION_SUCCESS);
    info.setStatus(status);
    info.setCountryCode(RegisterHelper.getCountryCode(context));
    info.setPhoneNumber(phoneNumber);
    info.setFullNumberWithPlus(AppUtil.getMaskFromPhoneNumber(phoneNumber, context));
    info.setImsiNumber(newIMSI);
    RegisterHelper.setSimRegistrationInfo(context, info);

    PreferenceManager manager = PreferenceManager.getInstance(context);
    manager.setImsi(simSlot, newIMSI);
    manager.setSimVerificationDone(simSlot, true);
    manager.setSendSimChangeEvent(simSlot, true);
    manager.setSimState(simSlot, SimState.REGISTRATION_SUCCESS.toString());
    manager.setCurrentSimChangeState(simSlot, "loaded");
  }

  /**
   * A null simState leaves the previous state in both the record and preferences; only status and
   * the verification flag change then.
   */
  public static void setSimRegistrationFailure(Context context, int simSlot, SimState simState, String status) {
    PreferenceManager manager = PreferenceManager.getInstance(context);
    SimRegistrationInfo info = getSimRegistrationInfo(context, simSlot);
    if (info == null) info = new SimRegistrationInfo();
    info.setSimSlot(simSlot);
    if (simState != null){
      info.setSimState(simState);
      manager.setSimState(simSlot, simState.name());
    }
    info.setStatus(status);
    RegisterHelper.setSimRegistrationInfo(context, info);
    manager.setSimVerificationDone(simSlot, false);
  }

  /**
   * Applies a failure with status "Error" and no state change to each active slot, passing the
   * caller's status text only in the fired event. With no active slots no event is fired.
   */
  public static void setSimRegistrationFailure(Context context, String status) {
    List<Integer> simList = getActiveSimSlotsList(context);
    for (int simSlot:
        simList) {
      setSimRegistrationFailure(context, simSlot, null, "Error");
      fireEvent(simSlot, EventType.PHONE_REGISTRATION_FAILED, status);
    }
  }

  /**
   * The record's slot number picks the preference keys, and its sequence number is stored under
   * its own key as well as inside the JSON.
   */
  public static void setSimRegistrationInfo(Context context, SimRegistrationInfo model) {
    PreferenceManager manager = PreferenceManager.getInstance(context);
    String modelStr = new Gson().toJson(model);
    manager.setSequenceNumber(model.getSimSlot(), model.getSequenceNumber());
    manager.setSimRequestItem(model.getSimSlot(), modelStr);
  }

  /**
   * Only the JSON record changes here; the state preference key and verification flag keep their
   * previous values.
   */
  public static void setSimRegistrationInProgress(Context context, int simSlot) {
    SimRegistrationInfo model = getSimRegistrationInfo(context, simSlot);
    if (model == null) model = new SimRegistrationInfo();
    model.setSimSlot(simSlot);
    model.setSimState(SimState.REGISTRATION_IN_PROGRESS);
    RegisterHelper.setSimRegistrationInfo(context, model);
  }

  /**
   * Slot -1 marks a registration tracked only by sequence number; any other slot is checked
   * against its stored record when the timer ends.
   */
  public static void startCountDownTimer(final Context context, final int simSlot, final int sequenceNumber, long millisInFuture, long countDownInterval) {
    new CountDownTimer(millisInFuture, countDownInterval) {
      @Override
      public void onTick(long millisUntilFinished) {
        LogUtility.d("VERIFICATION_TIMER", "seconds remaining: " + millisUntilFinished / 1000);
      }

      @Override
      public void onFinish() {
        LogUtility.d("VERIFICATION_TIMER", "done!");
        if (simSlot == -1) {
          PreferenceManager manager = PreferenceManager.getInstance(context);
          LogUtility.d("VERIFICATION_TIMER", "sequence number to pref size : " + sequenceNumber);
          // The timeout event fires only when this call actually removed the sequence number, so
          // one already removed elsewhere produces no event.
          boolean isRemoved = manager.removeSequenceNumbersForSimSlotNA(String.valueOf(sequenceNumber));
          LogUtility.d("VERIFICATION_TIMER", "removed sequence number : " + isRemoved);
          manager.getManualRegSimTrialNo(sequenceNumber);
          if (isRemoved) {
            fireEvent(simSlot, EventType.SIM_VERIFICATION_TIMEOUT, "");
          }
        } else {
          // Only a slot still in progress is turned into VERIFICATION_FAILURE, so a success or
          // failure written before expiry is left untouched.
          SimRegistrationInfo info = new Register(context).getSimRegistrationInfo(simSlot);
          if (info.getSimState() == SimState.REGISTRATION_IN_PROGRESS) {
            LogUtility.d("VERIFICATION_TIMER", "change sim status to failed");
            setSimRegistrationFailure(context, simSlot, SimState.VERIFICATION_FAILURE, "Error");
            fireEvent(simSlot, EventType.SIM_VERIFICATION_TIMEOUT, "");
          } else {
            LogUtility.d("VERIFICATION_TIMER", "keep status as it is");
          }
        }
      }
    }.start();
  }

  /**
   * Returns null when nothing is stored for the slot; otherwise a freshly parsed object, so
   * changes take effect only after setSimRegistrationInfo writes it back.
   */
  public static SimRegistrationInfo getSimRegistrationInfo(Context context, int simSlot) {
    PreferenceManager manager = PreferenceManager.getInstance(context);
    String modelStr = manager.getSimRequestItem(simSlot);
    if (modelStr == null) return null;
    return new Gson().fromJson(modelStr, SimRegistrationInfo.class);
  }

  /**
   * Includes only active slots that also have a stored record; a missing permission yields an
   * empty list through getActiveSimSlotsList.
   */
  public static List<SimRegistrationInfo> getSimRegistrationInfo(Context context) {
    List<SimRegistrationInfo> infoList = new ArrayList<>();
    List<Integer> simList = getActiveSimSlotsList(context);
    for (Integer simslot: simList) {
      SimRegistrationInfo info = getSimRegistrationInfo(context, simslot);
      if (info != null) infoList.add(info);
    }
    return infoList;
  }

  /**
   * Gives the maximum number of subscriptions the device supports, not how many are active now.
   */
  public static int getAvailableSimSlots(Context context) {
    int maxSuportedNoOfSlots;
    {
      SubscriptionManager sm = SubscriptionManager.from(context);
      maxSuportedNoOfSlots = sm.getActiveSubscriptionInfoCountMax();
      return maxSuportedNoOfSlots;
    }
  }


  /**
   * Falls back to "IN" when there is no TelephonyManager or the SIM ISO is empty; a SIM value is
   * returned as the platform reports it, in lowercase such as "in", unlike the uppercase fallback.
   */
  public static String getCountryCode(Context context){
    String countryCode = null;
    TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    if (tm != null) {
      countryCode = tm.getSimCountryIso();
    }
    if (TextUtils.isEmpty(countryCode)){
      return "IN";
    }
    return countryCode;
  }

  /**
   * Prefers the top-level message, then the first invalid-constraint entry's message, and returns
   * "" when neither exists. string() consumes the body, and any read or parse exception is logged
   * and also yields "".
   */
  public static String getErrorMessageFromErrorBody(ResponseBody errorBody) {
    String value = "";
    if (errorBody != null){
      String errorMessage;
      try {
        String body = errorBody.string();
        Gson parser = new Gson();
        StatusErrorResponse error = parser.fromJson(body, StatusErrorResponse.class);
        if (error == null || TextUtils.isEmpty(error.getMessage())){
          if (error == null ||error.getInvalidConstraintInformation() == null
              || error.getInvalidConstraintInformation().size() <= 0) return "";
          errorMessage = ((InvalidConstraintInformation) error.getInvalidConstraintInformation().get(0))
              .getErrorMessage();
        }else {
          errorMessage = error.getMessage();
        }
        value = errorMessage;
      }catch (Exception e){
        LogUtility.printStackTrace(e);
      }
    }
    return value;
  }

  /**
   * Uppercases the first letter at the start and after each whitespace, leaving other characters
   * as they are: "abc def" becomes "Abc Def". A leading non-letter keeps the flag set, so "9abc"
   * becomes "9Abc".
   */
  public static String capitalize(String s) {
    if (TextUtils.isEmpty(s)) {
      return s;
    }
    char[] arr = s.toCharArray();
    boolean capitalizeNext = true;

    StringBuilder phrase = new StringBuilder();
    for (char c : arr) {
      if (capitalizeNext && Character.isLetter(c)) {
        phrase.append(Character.toUpperCase(c));
        capitalizeNext = false;
        continue;
      } else if (Character.isWhitespace(c)) {
        capitalizeNext = true;
      }
      phrase.append(c);
    }

    return phrase.toString();
  }

  public static String getModelName() {
    return Build.MODEL;
  }

  /**
   * When the model already starts with the manufacturer (case-sensitive), only the model is
   * capitalized; otherwise manufacturer "abc" and model "X1" give "Abc X1".
   */
  public static String getModelNumber() {
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    if (model.startsWith(manufacturer)) {
      return capitalize(model);
    } else {
      return capitalize(manufacturer) + " " + model;
    }
  }

  /**
   * Keeps the text before the first space, e.g. "2.3.1 beta" gives "2.3.1"; a failed package
   * lookup returns "", while a null versionName is returned as null.
   */
  public static String getAppVersionNameExcludingSuffix(Context context){
    String version = "";
    try {
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      version = pInfo.versionName;
      if (!TextUtils.isEmpty(version)){
        String[] split = version.split(" ");
        if (split.length > 0){
          version = split[0];
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      LogUtility.printStackTrace(e);
    }
    return version;
  }

}
