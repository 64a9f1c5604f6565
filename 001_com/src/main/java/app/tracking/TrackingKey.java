/*
 * Holds fixed strings for tracking events. TAG_ constants name an event, LABEL_ constants name a
 * key inside its map, and VALUE_ constants give a recorded value. Each constant keeps its text in
 * value, and toString returns that text, so concatenation and String.valueOf produce the text
 * rather than the constant name.
 */
package app.tracking;

public enum TrackingKey {
	TAG_MESSAGE_TYPE("message.type"),
	TAG_MESSAGE_SETTING("message.setting"),
	TAG_MESSAGE_EDIT("message.edit"),
	TAG_MESSAGE_SEND("message.send"),
	TAG_MESSAGE_INTERCEPT("message.intercept"),
	TAG_MESSAGE_RCS("message.rcs"),
	/**
	 * If passed as a tag to MdmInjector.sendEvent, these two start with phone and so select the
	 * phone app id. No tag here starts with contact, so every other tag gets the default id.
	 */
	TAG_PHONE_DIAL("phone.dial"),
	TAG_PHONE_DUO("phone.duo"),
    TAG_MESSAGE_SMART("message.smartsms"),
	TAG_MESSAGE_CATEGORY("message.smartsms.category"),
	TAG_MESSAGE_CARD_INTERACT("message.smartsms.interact"),
	TAG_NMS_MESSAFE_SERVICE("message.nmssms"),
	/**
	 * Several tags and labels share the same text: soip_click, soip_settings,
	 * soip_banner_copy_OTP, soip_view_reminders and muted_promo_msgs. Once turned into strings,
	 * the tag and the label of each such pair cannot be told apart.
	 */
	TAG_SOIP_CLICK("soip_click"),
	TAG_SOIP_ONBOARDING_SCREEN("soip_onboarding"),
	TAG_SOIP_TnC("soip_tnc"),
	TAG_SOIP_REGISTRATION("soip_registration"),
	TAG_SOIP_SETTING_FEATURE("soip_settings"),
	TAG_SOIP_BANNER_COPY_OTP("soip_banner_copy_OTP"),
	TAG_SOIP_VIEW_REMINDER("soip_view_reminders"),
	TAG_SOIP_PROMOTION("soip_promotions"),
	TAG_SOIP_ARCHIVE_SCREEN("soip_archive"),
	TAG_SOIP_BILLS_REMINDERS("soip_bills_reminders"),
	TAG_SOIP_MUTED_PROMO_MSGS("muted_promo_msgs"),
	TAG_HEY_MESSAFE("message.nmshey"),

	/**
	 * These count labels cover one message kind each, and their text serves as a key in the event
	 * map.
	 */
	LABEL_TOTAL_NUM("numtotal"),
	LABEL_PERSONAL_NUM("numpersonal"),
	LABEL_CONTACT_NUM("numcontact"),
	LABEL_INSTITUTION_NUM("numinstitution"),
	LABEL_OTP_NUM("numotp"),
	LABEL_RCS_NUM("numrcs"),
	LABEL_RCS_GROUP_NUM("numgrouprcs"),
	LABEL_MMS_NUM("nummms"),
	LABEL_GROUPMMS_NUM("numgroupmms"),
	LABEL_COURIER_NUM("numcourier"),
    LABEL_BILL_PAY_NUM("numbill"),
    LABEL_AMOUNT_CREDIT_NUM("numamountcredit"),
    LABEL_AMOUNT_DEBIT_NUM("numamountdebit"),
    LABEL_TRANSACTION_FAIL_NUM("numtransactionalfail"),
    LABEL_TRAIN_NUM("numtrain"),
    LABEL_ENTERTAINMENT_NUM("numentertainment"),
    LABEL_RECHARGE_NUM("num_echarge"),
    LABEL_OTHER("numother"),

	/**
	 * LABEL_GET_NMS and LABEL_NMS_MESSAGE_RECEIVE both hold getnms. In one map they write the same
	 * key, and the later put replaces the earlier one.
	 */
	LABEL_GET_TOTAL("gettotal"),
	LABEL_GET_PERSONAL("getpersonal"),
	LABEL_GET_CONTACT("getcontact"),
	LABEL_GET_INSTITUTION("getinstitution"),
	LABEL_GET_OTP("getotp"),
	LABEL_GET_RCS("getrcs"),
	LABEL_GET_GROUPRCS("getgrouprcs"),
	LABEL_GET_MMS("getmms"),
	LABEL_GET_NMS("getnms"),
	LABEL_GET_GROUPMMS("getgroupmms"),
	LABEL_GET_GROUPNMS("getgroupnms"),
	LABEL_RCS_FAIL("fail"),
	LABEL_ACTIVATE_NMS_SUCCESS("activationnums"),
	LABEL_NMS_MESSAGE_RECEIVE("getnms"),
	LABEL_MESSAGE_SEND("send"),

	LABEL_NMS_SERVICE_SWITCH("nms_service_switch"),
	LABEL_IDENTIFICATION_SWITCH("visualization"),
	LABEL_CLASSIFICATION_SWITCH("classification"),
	LABEL_GROUPMMS_SWITCH("groupmms"),
	TAG_NMS_SERVICE_SWITCH("nmsservice"),
	LABEL_MMS_TYPE_USED("insert"),
	LABEL_MSG_RECIPIENTS("receipt"),
	LABEL_MSG_BLOCK("blockmessage"),
	LABEL_DIAL_SOURCE("source"),
	LABEL_DUO_SOURCE("entry"),
	LABEL_DUO_STATUS("status"),
	LABEL_OTP_COPY_ACTION("copyotp"),
    LABEL_OPEN_CATEGORY_IN("open_category_in"),
    LABEL_CARD_CLICK_IN("card_click_in"),
	LABEL_BLOCK_NMS_CONVERSATION("blockedname"),
	LABEL_SOIP_CLICK("soip_click"),
	LABEL_SOIP_ONBOARDING_SCREEN("soip_finish_onboarding"),
	LABEL_SOIP_ONBOARDING_SKIP("soip_skip_onboarding"),
	LABEL_SOIP_ONBOARDING_SETUP("soip_onboarding_setup"),
	LABEL_SOIP_DISAGREE_TNC("soip_disagree_tnc"),
	LABEL_SOIP_AGREE_TNC("soip_agree_tnc"),
	LABEL_SOIP_REGISTER_PHONE_NUMBER("soip_entered_phone_no"),
	LABEL_SOIP_OTP_VERIFIED("soip_otp_verified"),
	LABEL_SOIP_REGISTARTION_SUCCESS("soip_register_success"),
	LABEL_SOIP_DEVICE_REGISTRATION_FAILED("soip_device_register_fail"),
	LABEL_SOIP_DEVICE_VERIFICATION_FAILED("soip_device_verif_fail"),
	LABEL_SOIP_NUMBER_REGISTRATION_FAILED("soip_num_register_fail"),
	LABEL_SOIP_NUMBER_VERIFICATION_FAILED("soip_num_verif_fail"),
	LABEL_SOIP_SKIP_VERIFICATION("soip_skips_verification"),
	LABEL_SOIP_CONTINUE_VERIFICATION("soip_continue_verification"),
	LABEL_SOIP_FEATURE("soip_settings"),
	LABEL_SOIP_OTP_ARCHIVE("soip_otp_archive_settings"),
	LABEL_SOIP_BANNER_COPY_OTP("soip_banner_copy_OTP"),
	LABEL_SOIP_VISIT_ACHIVE_SCREEN("soip_visit_archive"),
	LABEL_SOIP_DELET_OTP("soip_delete_OTP"),
	LABEL_SOIP_COPY_OTP("soip_copy_OTP_archive"),
	LABEL_SOIP_VIEW_REMINDERS("soip_view_reminders"),
	LABEL_SOIP_CLICK_PROMO_OFFERS("soip_click_promo_offers"),
	LABEL_SOIP_PROMO_CATEGORY("soip_promo_category"),
	LABEL_SOIP_SHOPPING_COUPONS("soip_shopping_coupons"),
	LABEL_SOIP_TRABLE_COUPONS("soip_trable_coupons"),
	LABEL_SOIP_FOOD_COUPONS("soip_food_coupons"),
	LABEL_SOIP_MARK_AS_BILL_PAY("soip_marksaspaid_bill"),
	LABEL_SOIP_MUTED_PROMO_MESSAGE("muted_promo_msgs"),
	LABEL_SOIP_UNMUTED_PROMO_MESSAGE("unmuted_promo_msgs"),

	/**
	 * Values are plain strings, and many groups reuse the same digits. For example, 1 stands for
	 * switch on, insert contacts, stranger participant, RCS send failure and more, so a value only
	 * has meaning together with its label.
	 */
	VALUE_SWITCH_OFF("0"),
	VALUE_SWITCH_ON("1"),

	/**
	 * Attachment kinds are numbered 1 to 12 in order and written as decimal text.
	 */
	VALUE_INSERT_CONTACTS("1"),
	VALUE_INSERT_TAKEN_PHOTO("2"),
	VALUE_INSERT_LOCAL_PHOTO("3"),
	VALUE_INSERT_TAKEN_VIDEO("4"),
	VALUE_INSERT_LOCAL_VIDEO("5"),
	VALUE_INSERT_TAKEN_AUDIO("6"),
	VALUE_INSERT_LOCAL_AUDIO("7"),
	VALUE_INSERT_CALENDAR("8"),
	VALUE_INSERT_LOCATION("9"),
	VALUE_INSERT_PDF("10"),
	VALUE_INSERT_FILE("11"),
	VALUE_INSERT_VCARD("12"),

	VALUE_STRANGER_PARTICIPANT("1"),
	VALUE_CONTACTS_PARTICIPANT("2"),
	VALUE_INSTITUTIONAL_PARTICIPANT("3"),
	VALUE_RCS_PARTICIPANT("4"),

	VALUE_SEND_RCS_FAILED("1"),
	VALUE_DOWNLOAD_RCS_FAILED("2"),
	VALUE_SEND_NMS_ONLINE("1"),
	VALUE_SEND_NMS_FAILBACK("2"),
	VALUE_RECEIVE_NMS("1"),

	/**
	 * These single-entry source codes are 5 for the dial source and 4 for the duo entry.
	 */
	VALUE_DIAL_FROM_MMS("5"),
	VALUE_DUO_FROM_MMS("4"),

	VALUE_DUO_STATUS_UNKNOWN("0"),
	VALUE_DUO_STATUS_READY("1"),
	VALUE_DUO_STATUS_INVITE("2"),
	VALUE_DUO_STATUS_SETUP("3"),
	VALUE_COPY_VIA_NOTIFICATION("1"),
	VALUE_COPY_VIA_OTHERS("2"),
    /**
     * Unlike the numeric values around them, these three hold click_ words instead of digits.
     */
    VALUE_SMS_TYPE_TRANSACTION("click_transactional"),
	VALUE_SMS_TYPE_PROMOTIONAL("click_promotional"),
	VALUE_SMS_TYPE_OTP("click_otp"),
    VALUE_CARD_VIEWDETAIL("1"),
	VALUE_SOIP_FEATURE("1"),
	VALUE_SOIP_SETTING_OFF("0"),
	VALUE_SOIP_SETTING_ON("1"),
	VALUE_SOIP_ALL_CATEGORY("0"),
	VALUE_SOIP_FOOD_CATEGORY("1"),
	VALUE_SOIP_TRAVEL_CATEGORY("2"),
	VALUE_SOIP_SHOPPING_CATEGORY("3"),
	VALUE_SOIP_COUPON_AVAILED("1"),
	VALUE_SOIP_COUPONS_COPIED("2"),
	VALUE_BLOCKED_MESSAGE("1"),
	VALUE_RECEIVE_MESSAGE("1");
	

	/**
	 * The constructor sets this once per constant and it is final, so the text for each constant
	 * cannot change at run time.
	 */
	public final String value;

	private TrackingKey(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
