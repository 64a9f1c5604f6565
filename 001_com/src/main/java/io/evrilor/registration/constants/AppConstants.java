/*
 * Groups string keys and values for the registration code into nested interfaces: key names under
 * Messaging and Registration, response and SIM status words, registration modes and a numeric
 * pattern. Every member is implicitly public static final, so the nested interfaces only namespace
 * them, as in AppConstants.Registration.KEY_OTP.
 */
package io.evrilor.registration.constants;

public interface AppConstants {

    String ERROR = "Error";

    String EMPTY_TEXT = "";

    String VERIFIED = "verified";

    String DE_REGISTERED = "de_registered";

    String INDIA = "IN";

    interface Messaging {
        /**
         * Messaging and Registration both declare KEY_COUNTRY_CODE and KEY_PHONE_NUMBER with
         * different spellings, so a reference must name the right interface.
         */
        String KEY_COUNTRY_CODE = "country_code";
        String KEY_PHONE_NUMBER = "phone_number";
        String KEY_DEST = "dest";
        String KEY_TIME_STAMP = "ts";
        String KEY_MESSAGE_ID = "message_id";
        String KEY_STATUS = "status";
        String KEY_HEADER_API = "key";
    }

    interface Registration {

        /**
         * These modifiers are already the defaults for interface fields and change nothing.
         */
        public static final String REGISTRATION_TYPE_GP_ALL_MT = "GP_ALLMT";

        public static final String REGISTRATION_TYPE_ALL_MO = "ALLMO";

        public static final String REGISTRATION_TYPE_ALLMT = "ALLMT";

        public static final String GOOGLE_PLAY_BUILD = "googlePlayBuild";

        public static final String USER_CONSENT_POSITIVE = "yes";
        public static final String USER_CONSENT_NEGATIVE = "no";

        /**
         * Both products use int arithmetic widened to long: 20,000 here and 86,400,000 below,
         * which is one day counted in milliseconds.
         */
        long LATENCY_FOR_GET_ME_CALL_AFTER_MO_SMS_SENT = 20 * 1000;
        long LATENCY_FOR_DEVICE_ALIVE_SERVICE = 24 * 60 * 60 * 1000;

        String KEY_API = "apiKey";
        String KEY_USER_RESPONSE = "userResponse";
        String KEY_MODEL_NAME = "modelName";
        String KEY_MODEL_NUMBER = "modelNumber";
        String KEY_IMSI = "imsi";
        String KEY_PHONE_NUMBER = "phoneNumber";
        String KEY_COUNTRY_CODE = "isoCountryCode";
        String KEY_LAST_ACTIVE_TIME = "lastActiveTime";
        String KEY_OTP = "otp";
        String KEY_TAGS = "tags";
        String KEY_ACCOUNT_ID = "accountId";
        String KEY_PUBLIC = "publicKey";
        String KEY_FCM_TOKEN = "pnToken";
        String KEY_PUSH_TOKEN = "pushToken";
        String KEY_SIM_SLOT = "simSlot";
        String KEY_SEQUENCE_NUMBER = "sequenceNumber";
        String KEY_SIM_POSITION = "simPosition";
        String KEY_SIM_STATE = "simState";
        String KEY_SIM_ONE_IMSI = "sim1IMSI";
        String KEY_SIM_TWO_IMSI = "sim2IMSI";
        String KEY_CURRENT_IMSI = "currentImsi";
        String KEY_SIM_POS = "simPos";
        String VERSION = "version";
    }


    interface ApiResponseStatus {
        String SUCCESS = "success";
        String FAILURE = "failure";
    }

    interface SimChangeStatus {

        String LOADED = "loaded";

        String ABSENT = "absent";

        String SIM_STATE_ABSENT = "SIM_STATE_ABSENT";

        String SIM_STATE_READY = "SIM_STATE_READY";
    }

    interface MoRegistrationType {

        String SILENT = "silent";

        String CONSENT = "consent";
    }

    interface Regex {

        /**
         * Matches a whole string of one or more digits, spaces or plus signs: "+1 23" matches,
         * while "" and "12-3" do not.
         */
        String NUMERIC = "^[0-9 +]+$";

    }

}
