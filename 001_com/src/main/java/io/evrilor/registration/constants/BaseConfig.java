package io.evrilor.registration.constants;

public class BaseConfig {

    /**
     * Relative endpoints below are appended to this base, which ends in a slash. Set by the
     * "evrilor.inbox.url" setting (a system property); by default the server on this machine.
     */
    public static final String BASE_URL = System.getProperty("evrilor.inbox.url", "http://localhost:8480/");

    /**
     * Some endpoints start with a slash and some do not; resolving against BASE_URL treats a
     * leading slash as replacing the base path.
     */
    public static final String REGISTER_PHONE_NUMBER_END_POINT = "/inbox/v1/register/phone";

    public static final String REGISTER_DEVICE_END_POINT = "inbox/v1/register/device";

    public static final String PUSH_TOKEN_END_POINT = "inbox/v1/register/pushToken";

    /**
     * Placeholders in braces are filled per request from the country code and phone number.
     */
    public static final String RECEIVE_DATA_MESSAGES_END_POINT = "/inbox/phone/{country_code}/{phone_number}/messages";

    public static final String SEND_MESSAGE_STATUS_END_POINT = "/inbox/phone/{country_code}/{phone_number}/messages/{message_id}";

    public static final String VERIFY_PHONE_NUMBER_END_POINT = "/inbox/v1/register/verify";

    public static final String GET_ME_END_POINT = "inbox/v1/register/me";

    public static final String RECORD_USER_RESPONSE_END_POINT = "inbox/v1/register/userResponse";

    public static final String SIM_CHANGE_END_POINT = "inbox/v1/register/simChange";

    /**
     * Ends in a slash, so a path value follows it.
     */
    public static final String LAST_ACTIVE_TIME = "inbox/v1/register/lastActiveTime/";

}
