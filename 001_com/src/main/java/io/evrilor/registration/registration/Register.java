/*
 * Drives SIM registration on Android: state is kept through PreferenceManager, network calls go
 * through RegisterService, and results reach the app as events from RegisterHelper.fireEvent. init
 * stores the configuration the other methods read back from preferences, but only while no SIM is
 * verified. initDeviceRegistration sends device data, and its callback may start auto registration
 * on each unverified slot. Auto registration sends an MO SMS tagged with a random four-digit
 * sequence. Manual registration sends the phone number to the service with a sequence, and
 * initMTVerification matches incoming OTP messages back to a slot by that sequence. simChange
 * queues one unique SimChangeWorker per slot.
 */
package io.evrilor.registration.registration;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;

import io.evrilor.registration.enumeration.EventType;
import io.evrilor.registration.enumeration.SimState;
import io.evrilor.registration.init.InitializationConfig;
import io.evrilor.registration.model.SimRegistrationInfo;
import io.evrilor.registration.registration.worker.SimChangeWorker;
import io.evrilor.registration.utils.AppUtil;
import io.evrilor.registration.utils.EvrilorUtils;
import io.evrilor.soip.android.sdk.visualization.LogUtility;
import io.evrilor.registration.utils.MessageUtils;
import io.evrilor.registration.utils.PreferenceManager;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Default implementation of {@link IRegister}, backed by the stored preferences and the
 * registration service.
 */
public class Register implements IRegister {

  /**
   * Static, so all instances share it. Only init sets it to true, and clearData leaves it
   * unchanged.
   */
  public static boolean isSdkInitialized = false;

  /**
   * Used for preferences, telephony lookups, permission checks and WorkManager.
   */
  public Context context;

  public Register(Context context) {
    this.context = context;
  }

  /**
   * Check if any sim is verified.
   *
   * @return true for verified sim otherwise false.
   */
  private boolean anySimVerified() {
    // Returns at the first active slot marked verified. With no active slots it returns false.
    for (int simIndex : getActiveSimSlotsList()) {
      PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
      boolean isSimVerificationDone = preferenceManager.getIsSimVerificationDone(simIndex);
      if (isSimVerificationDone) {
        return true;
      }
    }
    return false;
  }

  /**
   * Repairs state left behind by an interrupted run. Only the first slot found in
   * REGISTRATION_IN_PROGRESS is set to VERIFICATION_FAILURE, because of the break. getMe then
   * refreshes the status of every slot from the service.
   */
  private void checkForInconsistentVerificationState() {
    List<SimRegistrationInfo> simRegistrationInfoList = getSimRegistrationInfo();
    PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
    for (SimRegistrationInfo simRegistrationInfo : simRegistrationInfoList) {
      if (simRegistrationInfo.getSimState() == SimState.REGISTRATION_IN_PROGRESS) {
        // If any sim exists with SimState state as Registration in progress, then change it to failure state.
        RegisterHelper
            .setSimRegistrationFailure(context, simRegistrationInfo.getSimSlot(),
                SimState.VERIFICATION_FAILURE, "Error");
        getMe();
        break;
      }
    }
    
    // Drops every sequence number saved by a manual registration with unknown slot (-1). After
    // this, an MT message carrying one of them no longer passes the removal check in
    // initMTVerification.
    Set<String> sequenceNumbersList = preferenceManager.getSequenceNumbersForSimSlotNA();
    if (sequenceNumbersList != null && sequenceNumbersList.size() > 0) {
      LogUtility.d("VERIFICATION_TIMER","sequence number to pref size : "+sequenceNumbersList.size());
      for (String sequenceNumber : sequenceNumbersList) {
        LogUtility.d("VERIFICATION_TIMER","removing sequence number in pref : "+sequenceNumber);
        preferenceManager.removeSequenceNumbersForSimSlotNA(sequenceNumber);
        LogUtility.d("VERIFICATION_TIMER","removing phone no against sequence number in pref : "+sequenceNumber);
        preferenceManager.getManualRegSimTrialNo(sequenceNumber);
      }
    }
  }

  /*
   * This is to check the inconsistency of IMSI change prior to SDK initialization.
   */
  private void checkForSimChange() {
    //Check the change in the IMSI against last stored imsi of a particular sim slot
    PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
    // Compares each slot's stored IMSI with the current one. For example, if slot 1 has a stored
    // IMSI but is now missing from the map, its state becomes "absent", the two values differ, and
    // simChange(1, "absent") runs.
    int totalSimSlots = RegisterHelper.getAvailableSimSlots(context);
    for (int simSlot = 0; simSlot < totalSimSlots; simSlot++) {
      String previousStoredImsiNo = preferenceManager.getImsi(simSlot);
      String simState = "";
      String currentImsiNo = "";
      Map<Integer, String> imsiMap = RegisterHelper.getIMSINumber(context);
      if (imsiMap != null && imsiMap.containsKey(simSlot)) {
        simState = "loaded";
        currentImsiNo = imsiMap.get(simSlot);
      } else {
        simState = "absent";
        currentImsiNo = "";
      }
      // The comparison ignores case. An equal IMSI means no change, so nothing is stored or sent
      // for that slot.
      if (!previousStoredImsiNo.equalsIgnoreCase(currentImsiNo)) {// Means IMSI has been changed.
        //Store the current sim change state
        preferenceManager.setCurrentSimChangeState(simSlot, simState);
        simChange(simSlot, simState);//Perform sim change operation
      }
    }
  }

  /**
   * Sends the OTP to the service for verification. It needs a usable sequence number and a phone
   * number stored earlier by startManualRegistration.
   */
  private void executeOTPSmsReceived(String otpCode, int simSlotIndex, String sequenceNumber) {

    //If Sequence number (digit four no.) is present in SMS.
    if (!TextUtils.isEmpty(sequenceNumber) && !sequenceNumber.equalsIgnoreCase("-1")) {

      PreferenceManager preferenceManager = PreferenceManager.getInstance(context);

      //Phone number stored for this sim slot during manual registration
      String phoneNumber = preferenceManager.getManualRegSimTrialNo(simSlotIndex);

      //Otherwise fall back to the phone number stored against the sequence number
      if (TextUtils.isEmpty(phoneNumber)) {
        // This covers registrations started with slot -1, which store the number against the
        // sequence instead of the slot.
        phoneNumber = preferenceManager.getManualRegSimTrialNo(sequenceNumber);
      }
      if (TextUtils.isEmpty(phoneNumber)) {
        RegisterHelper.fireEvent(simSlotIndex, EventType.PHONE_VERIFICATION_FAILED, "");
      } else {
        String apiKey = EvrilorUtils.generateAPIKey(context);

        String publicKey = EvrilorUtils.generateEvrilorKeyPair(context).getPublicKey().toString();

        // imsi stays null when the IMSI map is null, and becomes empty when the map has no entry
        // for this slot.
        Map<Integer, String> imsiMap = RegisterHelper.getIMSINumber(context);
        String imsi = null;
        if (imsiMap != null) {
          if (imsiMap.containsKey(simSlotIndex)) {
            imsi = imsiMap.get(simSlotIndex);
          } else {
            imsi = "";
          }
        }

        // Removes spaces, so "98 76 54" is sent as "987654".
        String mobileNumber = phoneNumber.replaceAll(" ", "");

        RegisterService.verifyOtpForManualRegistration(context, apiKey, mobileNumber, publicKey,
            simSlotIndex, imsi, otpCode, sequenceNumber);
      }
    } else {
      //Sequence Number -> -1 or empty
      RegisterHelper
          .fireEvent(simSlotIndex, EventType.PHONE_VERIFICATION_FAILED, "Sequence Number -> -1 or empty");
    }
  }

  /**
   * Sends the MO registration message from the given sim slot
   */
  private void sendMOMessage(int simSlotIndex, String sequenceNumber, String apiKey,
      String destinationMobileNumber) {

    // The sequence is stored on the slot's SimRegistrationInfo before sending. That lets a later
    // MT message be matched to this slot.
    if (RegisterHelper.isSimSlotActive(context, simSlotIndex)) {
      //Store sequence per sim slot
      SimRegistrationInfo simRegistrationInfo = RegisterHelper
          .getSimRegistrationInfo(context, simSlotIndex);
      if (simRegistrationInfo == null) {
        simRegistrationInfo = new SimRegistrationInfo();
        simRegistrationInfo.setSimSlot(simSlotIndex);
      }
      //Set sequence number in simregistration info.
      simRegistrationInfo.setSequenceNumber(sequenceNumber);
      RegisterHelper.setSimRegistrationInfo(context, simRegistrationInfo);


      // Stays -1 when READ_PHONE_STATE is denied. The SMS is still sent with -1 in that case,
      // after the permission event fires.
      int subscriptionId = -1;

      if (ContextCompat.checkSelfPermission(context,
          Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
        if (ContextCompat.checkSelfPermission(context,
            Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
          SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
          SubscriptionInfo subscriptionInfo = subscriptionManager
              .getActiveSubscriptionInfoForSimSlotIndex(simSlotIndex);
          subscriptionId = subscriptionInfo.getSubscriptionId();

        } else {
          RegisterHelper
              .fireEvent(-1, EventType.READ_PHONE_STATE_PERMISSION_NOT_GRANTED, "");
        }

        PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
        String moMessage = preferenceManager.getMoMessage();
        // Fills the stored MO template: {{apiKey}}, {{simSlot}} (the zero-based index) and
        // {{timestamp}} (epoch milliseconds).
        moMessage = moMessage.replace("{{apiKey}}",apiKey);

        moMessage = moMessage.replace("{{simSlot}}", String.valueOf(simSlotIndex));
        moMessage = moMessage.replace("{{timestamp}}", String.valueOf(System.currentTimeMillis()));

        MessageUtils.sendSMS(context, destinationMobileNumber, moMessage, subscriptionId,
            simSlotIndex);
      } else {
        RegisterHelper.fireEvent(-1, EventType.SEND_SMS_PERMISSION_NOT_GRANTED, "");
      }
      // Handler() binds to the calling thread's Looper. Twenty seconds (20000 ms) later getMe
      // refreshes status, using a freshly generated API key. This runs even when the SEND_SMS
      // permission was missing.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          RegisterService.getMe(context, EvrilorUtils.generateAPIKey(context));
        }
      }, 20000);
    } else {
      RegisterHelper.fireEvent(simSlotIndex, EventType.CAN_NOT_SEND_SMS, "Sim slot is not active");
    }
  }

  /**
   * Starts the auto registration process
   *
   * @param simSlotIndex the device sim slot for this method should be called e.g, 0, 1 and so on
   */
  private void startAutoRegistration(int simSlotIndex) {
    // Auto registration is allowed only when the stored action is "ALLMO", compared without case.
    // Other actions fire INVALID_REGISTRATION_TYPE.
    PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
    String initRegistrationAction = preferenceManager.getInitRegistrationAction();
    if (!initRegistrationAction.equalsIgnoreCase("ALLMO")) {
      RegisterHelper
          .fireEvent(simSlotIndex, EventType.INVALID_REGISTRATION_TYPE, "");
      return;
    }
    //If device registration is done
    if (preferenceManager.getIsDeviceRegistrationDone()) {
      //If SIM verification is already done
      SimRegistrationInfo simRegistrationInfo = RegisterHelper
          .getSimRegistrationInfo(context, simSlotIndex);
      // Only a status of "verified" stops the flow. A missing info or an empty status goes on to
      // send a new MO message.
      if (simRegistrationInfo != null && !TextUtils.isEmpty(simRegistrationInfo.getStatus())) {
        if (simRegistrationInfo.getStatus().equalsIgnoreCase("verified")) {
          RegisterHelper.fireEvent(simSlotIndex, EventType.PHONE_ALREADY_REGISTERED_AND_VERIFIED, "");
          return;
        }
      }

      String sequenceNumber = RegisterHelper.generateRandomNumber(4);

      String apiKey = EvrilorUtils.generateAPIKey(context);

      String moDestination = preferenceManager.getMoDestination();

      //Find out the mask corresponding to moDestination
      moDestination = AppUtil.getMaskFromPhoneNumber(moDestination, context);

      sendMOMessage(simSlotIndex, sequenceNumber, apiKey, moDestination);
    }
    //If device registration is pending
    else {

      RegisterHelper.fireEvent(simSlotIndex, EventType.DEVICE_REGISTRATION_PENDING, "");
    }


  }

  /**
   * Starts the verification process
   *
   * @param messageBody the message body of OTP sms
   * @param simSlotIndex the simSlotIndex for which verification initiated, simSlotIndex will be -1
   * when the sim slot is not known
   */
  private void startMTVerification(String messageBody, int simSlotIndex) {

    String smsSequenceNumber = "";
    String smsOtpValue = "";

    PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
    // With no stored MT format, defaults are used. The first standalone 6-digit run is the OTP,
    // and the first standalone 4-digit run is the sequence. For example, "1230 is your code
    // 482915" gives OTP 482915 and sequence 1230.
    String pattern = preferenceManager.getMTFormat();
    if (pattern == null || pattern.isEmpty()) {

      Pattern otpPattern = Pattern.compile("\\b\\d{6}\\b");
      Matcher m = otpPattern.matcher(messageBody);
      if (m.find()) {
        smsOtpValue = m.group(0);
      }

      Pattern sequencePattern = Pattern.compile("\\b\\d{4}\\b");
      Matcher m2 = sequencePattern.matcher(messageBody);
      if (m2.find()) {
        smsSequenceNumber = m2.group(0);
      }
    } else {
      // Escapes ?*+^|[]{}() in the stored format so they match literally. The escaped placeholders
      // \{otp\} and \{seq_no\} are then replaced by capture groups. For example, "{otp} is code
      // ({seq_no})" becomes "(\d*) is code \((-?[0-9]+)\)".
      String regexFormat = pattern.replaceAll("([?*+^|\\[\\]{}()])", "\\\\$0");
      regexFormat = regexFormat.replace("\\{otp\\}", "(\\d*)");
      regexFormat = regexFormat.replace("\\{seq_no\\}", "(-?[0-9]+)");
      Pattern pat = Pattern.compile(regexFormat, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
      Matcher match = pat.matcher(messageBody);
      if (match.find()) {
        // Group 1 is always taken as the OTP and group 2 as the sequence. These are the
        // placeholders in order of appearance in the format.
        if (match.groupCount() >= 2) {
          smsOtpValue = match.group(1);
          smsSequenceNumber = match.group(2);
        }
      } else {
        // A format mismatch leaves both values empty, so nothing runs after this event.
        RegisterHelper.fireEvent(simSlotIndex, EventType.PHONE_VERIFICATION_FAILED, "pattern mismatch");
      }
      match.reset();
    }

    // If either value is missing, the method returns with no further event.
    if (!TextUtils.isEmpty(smsSequenceNumber) && !TextUtils.isEmpty(smsOtpValue)) {

      //Resolve the sim slot by matching the stored sequence number of each active sim slot
      if (simSlotIndex == -1) {
        List<Integer> activeSimSlotsList = RegisterHelper.getActiveSimSlotsList(context);
        for (int activeSimSlot : activeSimSlotsList) {
          if (preferenceManager.getSequenceNumber(activeSimSlot)
              .equalsIgnoreCase(smsSequenceNumber)) {
            simSlotIndex = activeSimSlot;
          }
        }
      }

      if (simSlotIndex != -1) {
        //Left-pad the sequence number with zeros to four digits
        if (!TextUtils.isEmpty(smsSequenceNumber) && !smsSequenceNumber.equalsIgnoreCase("-1")) {
          // Pads to four digits, because the sequence may arrive shorter. For example, "42"
          // becomes "0042" (two zeros added). A value of four or more characters gets a count of
          // zero or less and is unchanged.
          int prefixZeroesToLength = 4 - smsSequenceNumber.length();

          for (int i = 0; i < prefixZeroesToLength; i++) {
            smsSequenceNumber = "0".concat(smsSequenceNumber);
          }
        }
        executeOTPSmsReceived(smsOtpValue, simSlotIndex, smsSequenceNumber);
      } else {
        //Sim slot -> -1
        RegisterHelper
            .fireEvent(simSlotIndex, EventType.PHONE_VERIFICATION_FAILED, "Sim slot -> -1");
      }
    }
  }

  /**
   * Initiates Manual Registration flow with given phone number for given sim slot.
   */
  private void startManualRegistration(String phoneNumber, int simSlotIndex) {

    PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
    String initRegistrationAction = preferenceManager.getInitRegistrationAction();
    // Manual registration is allowed only for "ALLMT" or "GP_ALLMT", compared without case.
    if (!initRegistrationAction.equalsIgnoreCase("ALLMT") && !initRegistrationAction
        .equalsIgnoreCase("GP_ALLMT")) {
      RegisterHelper.fireEvent(simSlotIndex, EventType.INVALID_REGISTRATION_TYPE, phoneNumber);
      return;
    }

    if (preferenceManager.getIsDeviceRegistrationDone()) {

      String apiKey = EvrilorUtils.generateAPIKey(context);

      String sequenceNumber = RegisterHelper.generateRandomNumber(4);

      // With no known slot, the phone number is stored against the sequence, and the sequence
      // joins the set that initMTVerification consumes.
      if (simSlotIndex == -1) {
        preferenceManager.setManualRegSimTrialNo(sequenceNumber, phoneNumber);
        preferenceManager.addSequenceNumbersForSimSlotNA(sequenceNumber);
        LogUtility.d("VERIFICATION_TIMER","inserting sequence number to pref : "+sequenceNumber);
      } else {
        //Store sequence per sim slot
        SimRegistrationInfo simRegistrationInfo = RegisterHelper
            .getSimRegistrationInfo(context, simSlotIndex);
        if (simRegistrationInfo == null) {
          simRegistrationInfo = new SimRegistrationInfo();
          simRegistrationInfo.setSimSlot(simSlotIndex);
        }
        //Set sequence number in simregistration info.
        simRegistrationInfo.setSequenceNumber(sequenceNumber);
        //Store sequence number in pref
        preferenceManager.setSequenceNumber(simSlotIndex, sequenceNumber);
        //Store sim request info in pref
        String serialized = new Gson().toJson(simRegistrationInfo);
        // The known-slot path stores a serialized copy of the SIM info as the request item. This
        // is a different store from setSimRegistrationInfo, which sendMOMessage uses.
        preferenceManager.setSimRequestItem(simSlotIndex, serialized);
        preferenceManager.setManualRegSimTrialNo(simSlotIndex, phoneNumber);
      }

      // parseInt drops leading zeros, so "0042" is sent as 42. startMTVerification pads shorter
      // sequences back to four digits before verification.
      RegisterService.registerPhoneNumber(context, apiKey, phoneNumber,
          Integer.parseInt(sequenceNumber), simSlotIndex);

    } else {
      RegisterHelper
          .fireEvent(simSlotIndex, EventType.DEVICE_REGISTRATION_PENDING, "");
    }
  }

  /**
   * Clears all stored registration preferences
   */
  @Override
  public void clearData() {
    // Only preferences are cleared. isSdkInitialized keeps its value.
    PreferenceManager.getInstance(context).clearPreference();
  }

  @Override
  public List<Integer> getActiveSimSlotsList() {
    return RegisterHelper.getActiveSimSlotsList(context);
  }

  @Override
  public void getMe() {
    PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
    // Uses the API key stored by init, while other flows generate one with EvrilorUtils.
    String apiKey = preferenceManager.getApiKey();
    RegisterService.getMe(context, apiKey);
  }

  @Override
  public SimRegistrationInfo getSimRegistrationInfo(int simSlot) {
    return RegisterHelper.getSimRegistrationInfo(context, simSlot);
  }

  @Override
  public boolean isInitialized() {
    return isSdkInitialized;
  }

  /**
   * Initializes sdk with a given Configuration.
   *
   * @param initializationConfig InitializationConfig
   */
  @Override
  public void init(InitializationConfig initializationConfig) {
    // The checks below run before this call's config is stored. They therefore read values kept
    // from an earlier init, such as the sim change handling flag.
    PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
    boolean isDeviceRegistrationDone = preferenceManager.getIsDeviceRegistrationDone();
    if (isDeviceRegistrationDone) {

      //Check the inconsistent state for Any verification in progress.
      checkForInconsistentVerificationState();

      //Check on init if sim change happened
      if (preferenceManager.getIsHandleSimChangeEvent()) {
        checkForSimChange();
      }
    }

    // While any SIM is verified, the new config is not written, and only the last active time is
    // sent with the config's API key. Otherwise every config value overwrites the stored one.
    if (anySimVerified()) {  // Report the last active time when a sim is already verified
      RegisterService
          .sendLastActiveTime(context, initializationConfig.getApiKey());
    } else {
      preferenceManager.setApiKey(initializationConfig.getApiKey());
      preferenceManager.setAccountId(initializationConfig.getAccountId());
      preferenceManager.setSimVerificationTimeout(initializationConfig.getSimVerificationTimeout());
      preferenceManager.setPublicKey(initializationConfig.getPublicKey());
      preferenceManager.setPrivateKey(initializationConfig.getPrivateKey());
      preferenceManager.setFCMToken(initializationConfig.getFcmToken());
      preferenceManager.setIsHandleSimChangeEvent(initializationConfig.isHandleSimChangeEvent());
    }

    // Set in both branches, even when the repair checks fired failure events.
    isSdkInitialized = true;
  }

  @Override
  public void initAutoRegistration(int simSlotIndex) {
    startAutoRegistration(simSlotIndex);
  }

  @Override
  public void initDeviceRegistration() {
    PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
    // Falls through to the overload. An empty stored token fires DEVICE_REGISTRATION_FAILED there.
    String fcmToken = preferenceManager.getFCMToken();
    initDeviceRegistration(fcmToken);
  }

  /**
   * Initiates MT/OTP based Verification flow for given message body and sim slot for which user
   * wants to perform action
   */
  @Override
  public void initMTVerification(String mtMessageBody, int simSlot) {
    PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
    SimRegistrationInfo simRegistrationInfo = getSimRegistrationInfo(simSlot);
    //Initialize sequence number with blank
    String messageSequenceNumber = "";
    // Takes the first standalone run of 1 to 4 digits as the sequence. For example, "1230 is your
    // verification code" gives "1230". This is looser than the default rule in
    // startMTVerification, which needs exactly four digits.
    String pattern = "(\\b\\d{1,4}\\b)";
    if (mtMessageBody != null) {
      Pattern sequencePattern = Pattern.compile(pattern);
      Matcher m = sequencePattern.matcher(mtMessageBody);
      if (m.find()) {
        messageSequenceNumber = m.group(0);
      }
    }
    // With no SIM info for the slot, only a registration started with slot -1 can match. The
    // branch proceeds only when removing the sequence from that set reports true, so the same
    // message is not acted on twice.
    if (simRegistrationInfo == null) {

      //If sequenceNumbersList contains sequence number, then perform verification.
     boolean removed = preferenceManager.removeSequenceNumbersForSimSlotNA(messageSequenceNumber);
      LogUtility.d("SeqPresent",""+removed);
      if (removed) {
        startMTVerification(mtMessageBody, simSlot);
      }
    }
    else {
      //perform verification
      if(preferenceManager.getSimVerificationTimeout() == -1) {
        startMTVerification(mtMessageBody, simSlot);
      } else {
        // An in-progress slot needs an exact sequence match, compared without case. A pending slot
        // proceeds without one. Any other state ignores the message.
        if (simRegistrationInfo.getSimState() == SimState.REGISTRATION_IN_PROGRESS && 
            simRegistrationInfo.getSequenceNumber().equalsIgnoreCase(messageSequenceNumber)) {
          //sequence number are matching, initiate MT verification.
          System.out.println("perform verification on sms retrieval");
          startMTVerification(mtMessageBody, simSlot);
        } else if (simRegistrationInfo.getSimState() == SimState.REGISTRATION_PENDING) {
          //Since sequence number is not generated yet, we will initiate verification without matching it.
          startMTVerification(mtMessageBody, simSlot);
        }
      }
    }
  }

  /**
   * Initiates Manual Registration flow with given phone number for given sim slot.
   */
  @Override
  public void initManualRegistration(String phoneNumber, int simSlot) {
    startManualRegistration(phoneNumber, simSlot);
  }

  @Override
  public void registerFcmToken(String newFcmToken) {
    // An empty token is ignored. The service is called only when the token differs from the stored
    // one.
    if (!TextUtils.isEmpty(newFcmToken)) {
      PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
      String lastAvailableFcmToken = preferenceManager.getFCMToken();
      if (!lastAvailableFcmToken.equals(newFcmToken)) {
        String apiKey = EvrilorUtils.generateAPIKey(context);
        RegisterService.sendFCMToken(context, newFcmToken, apiKey);
      }
    }
  }

  @Override
  public void simChange(int simSlot, String presentSimState) {
    PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
    // Proceeds if either the slot's sim change flag is set or the action is "ALLMO".
    if (!preferenceManager.getSendSimChangeEvent(simSlot) && !preferenceManager.getInitRegistrationAction().equalsIgnoreCase("ALLMO")) {
      return;
    }

    String apiKey = preferenceManager.getApiKey();
    // Only "absent" and "loaded" are accepted, without case. Anything else, including null,
    // returns with no event.
    if(presentSimState == null || !(presentSimState.equalsIgnoreCase("absent") || presentSimState.equalsIgnoreCase("loaded"))) {
      return;
    }
    String currentStateOfSim = "";
    String currentImsiNo = "";

    if ("absent".equalsIgnoreCase(presentSimState)) {
      currentStateOfSim = "SIM_STATE_ABSENT";
      currentImsiNo = "";
    } else if ("loaded".equalsIgnoreCase(presentSimState)){
      currentStateOfSim = "SIM_STATE_READY";
      Map<Integer, String> imsiMap = RegisterHelper.getIMSINumber(context);
      // For slot -1 the IMSI stays empty, and the request is rejected below.
      if(simSlot != -1) {
        currentImsiNo = imsiMap != null && imsiMap.containsKey(simSlot) ? imsiMap.get(simSlot) : "";
      }
    }

    if (!TextUtils.isEmpty(currentStateOfSim) && simSlot != -1) {
      Data inputData = new Data.Builder()
          .putString("apiKey", apiKey)
          .putInt("simPosition", simSlot)
          .putString("simState", currentStateOfSim)
          .putString("currentImsi", currentImsiNo)
          .build();
      // The worker waits until a network connection is available.
      Constraints constraints = new Constraints.Builder()
          .setRequiredNetworkType(NetworkType.CONNECTED)
          .build();
      OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SimChangeWorker.class)
          .setConstraints(constraints)
          .setInputData(inputData)
          .build();
      // The slot index is the unique work name. REPLACE cancels a still-pending change for the
      // same slot in favour of this one.
      WorkManager
          .getInstance(context)
          .beginUniqueWork(String.valueOf(simSlot), ExistingWorkPolicy.REPLACE, request)
          .enqueue();
    } else {
      //Send event to client if need be regarding the reason why simchange operation getting failed.
      if (simSlot == -1) {
        // Reports why no work was queued.
        RegisterHelper.fireEvent(simSlot, EventType.SIM_CHANGE_FAILED, "Sim Slot is -1");
      } else if (TextUtils.isEmpty(currentStateOfSim)) {
        RegisterHelper.fireEvent(simSlot, EventType.SIM_CHANGE_FAILED, "Sim State is empty or null");
      } else {
        RegisterHelper.fireEvent(simSlot, EventType.SIM_CHANGE_FAILED, "");
      }
    }
  }

  @Override
  public void userResponse(int isAccepted, String destinationMobileNumber) {
    // Forwards the consent answer and the string argument to the service.
    RegisterService.userResponse(context, isAccepted, destinationMobileNumber);
  }

  @Override
  public List<SimRegistrationInfo> getSimRegistrationInfo() {
    return RegisterHelper.getSimRegistrationInfo(context);
  }

  @Override
  public void initDeviceRegistration(String fcmToken) {
    PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
    boolean isDeviceRegistrationDone = preferenceManager.getIsDeviceRegistrationDone();
    if (!isDeviceRegistrationDone) {
      if (!TextUtils.isEmpty(fcmToken)) {
        String apiKey = preferenceManager.getApiKey();
        String publicKey = preferenceManager.getPublicKey();
        String accountId = preferenceManager.getAccountId();
        String countryCode = RegisterHelper.getCountryCode(context);
        String modelName = RegisterHelper.getModelName();
        String deviceName = RegisterHelper.getModelNumber();
        // The OS version is sent empty.
        String deviceOsVersion = "";
        String simACityId = "";
        String simBCityId = "";
        // simACityId and simBCityId receive the IMSI strings of slots 0 and 1. Each is empty when
        // its slot is missing or the map is null.
        Map<Integer, String> imsiMap = RegisterHelper.getIMSINumber(context);
        if (imsiMap != null) {
          simACityId = imsiMap.containsKey(0) ? imsiMap.get(0) : "";
          simBCityId = imsiMap.containsKey(1) ? imsiMap.get(1) : "";
        }
        String appVersion = RegisterHelper.getAppVersionNameExcludingSuffix(context);
        RegisterService
            .deviceRegistration(context, apiKey, publicKey, accountId, countryCode, modelName,
                deviceName, deviceOsVersion, simACityId, simBCityId, fcmToken,
                false, appVersion, new IDeviceRegistrationCallback() {
                  @Override
                  public void MoConsent(String number) {
                    // Consent mode: the app gets a dialog event carrying the number, with no slot
                    // (-1).
                    RegisterHelper.fireEvent(-1, EventType.SHOW_REGISTRATION_DIALOG, number);
                  }

                  @Override
                  public void MoSilent() {
                    // Silent mode: auto registration starts for each active slot that has no
                    // stored info or is not "verified".
                    List<Integer> simSlots = getActiveSimSlotsList();
                    //Loop used for multiple sims
                    for (int simPosition : simSlots) {
                      SimRegistrationInfo simInfo = getSimRegistrationInfo(simPosition);
                      if (simInfo == null) {
                        initAutoRegistration(simPosition);
                      } else {
                        if (!simInfo.getStatus().equalsIgnoreCase("verified")) {
                          initAutoRegistration(simPosition);
                        }
                      }
                    }
                  }

                  @Override
                  public void Mt() {
                    // MT mode: a dialog event with an empty payload.
                    RegisterHelper.fireEvent(-1, EventType.SHOW_REGISTRATION_DIALOG, "");
                  }
                });
      } else {
        RegisterHelper.fireEvent(-1, EventType.DEVICE_REGISTRATION_FAILED, "FCM Token is mandatory for registration");
      }
    } else {
      RegisterHelper
          .fireEvent(-1, EventType.DEVICE_REGISTRATION_ALREADY_DONE, "");
    }
  }
  /**
   * Calls the service directly. The flag, state and slot checks and the queued worker used by the
   * two-argument simChange are all skipped.
   */
  public void simChange(String apiKey, int simSlot, String simState, String currentImsiNo) {
    RegisterService.simChange(context, apiKey, simSlot, simState, currentImsiNo);
  }
}
