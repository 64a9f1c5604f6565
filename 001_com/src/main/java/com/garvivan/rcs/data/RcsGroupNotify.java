/*
 * Turns the JSON strings that describe RCS group chat events into display text. Each string
 * carries an "event" key naming one of five event kinds plus event-specific keys. parseJson reads
 * a string into an RcsGroupNotify holder, and getNotifyText picks a localized message from the
 * event, the participant status and the registered account. formatNotifyName is a separate step
 * that rewrites participant and admin numbers inside the JSON into display names while leaving the
 * string's shape intact. Nothing is cached, and the holders are plain mutable objects.
 */
package com.garvivan.rcs.data;

import app.log.Logger;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.utils.TotalUtils;
import com.garvivan.services.rcs.chat.GroupChat;
import com.garvivan.services.rcs.contact.ContactId;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RcsGroupNotify {
	public String mEvent;
	
	public List<String> mParticipants;
	/**
	 * Holds the value of the "status" key, which getNotifyText compares against
	 * GroupChat.ParticipantStatus toInt() values; it stays 0 for events other than participant.
	 */
	public int mParticipantStatus;
	
	public String mSubject;
	
	public String mGroupIconUri;
	
	public String mAdmin;
	
	/**
	 * Values of the "event" key; RULE_EVENT matches "role" and carries the new administrator under
	 * KEY.ADMIN.
	 */
	public static final String PARTICIPANT_EVENT = "participant";
	public static final String SUBJECT_EVENT = "subject";
	public static final String ICON_EVENT = "icon";
	public static final String RULE_EVENT = "role";
	public static final String CREATE_EVENT = "create";
	
	public static class KEY {
		public static final String EVENT = "event";
		public static final String NUMBERS = "numbers";
		public static final String STATUS = "status";
		public static final String SUBJECT = "subject";
		public static final String ICON_URI = "iconUri";
		public static final String ADMIN = "administrator";
	}
	
	
	/***
	 * Format notify name,for show on ui
	 */
	public static String formatNotifyName(String notify) {
		// The rewritten JSON is assigned back to notify only after every step succeeds, so
		// malformed input or a missing key returns the original string unchanged.
		try {
			JSONObject notifyJson = new JSONObject(notify);
			String event = notifyJson.getString(KEY.EVENT);
			if(event.equals(PARTICIPANT_EVENT)) {
				JSONArray numbers = notifyJson.getJSONArray(KEY.NUMBERS);
				if(numbers != null) {
					JSONArray array = new JSONArray();
					for(int i=0; i<numbers.length(); i++) {
						String number = numbers.getString(i);
						// The user's own number stays raw while every other number becomes a
						// display name.
						if(!TotalUtils.isMyself(number)) {
							number = TotalUtils.getShowName(number); 
						}						
						array.put(number);
					}
					notifyJson.put(KEY.NUMBERS, array);
				}
				
			} else if(event.equals(RULE_EVENT)) {
				// getString throws if "administrator" is absent, which lands in the catch and
				// keeps the original text.
				String admin = notifyJson.getString(KEY.ADMIN);
				if(!TotalUtils.isMyself(admin)) {
					admin = TotalUtils.getShowName(admin);
				}
				
				notifyJson.put(KEY.ADMIN, admin);
			}
			
			notify = notifyJson.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return notify;
	}
	
	public static String getNotifyText(Context context, String notify) {
		RcsGroupNotify notifyInfo = parseJson(notify);
		return getNotifyText(context, notify, notifyInfo);
	}
	
	
	
	/**
	 * Fills only the fields that belong to the event kind; an unknown event name yields a holder
	 * with just mEvent set.
	 */
	public static RcsGroupNotify parseJson(String notify) {
		RcsGroupNotify notifyInfo = new RcsGroupNotify();
		
		// With empty input mEvent stays null, and getNotifyText then returns the raw string.
		if(TextUtils.isEmpty(notify)) {
			return notifyInfo;
		}
		
		try {
			JSONObject notifyJson = new JSONObject(notify);
			String event = notifyJson.getString(KEY.EVENT);
			// The event is stored before the event-specific keys are read, so a later parse
			// failure leaves a partly filled holder. For example, a participant event without
			// "status" keeps mEvent but has no participant list, and getNotifyText falls back to
			// the raw string.
			notifyInfo.setEvent(event);
			
			if(event.equals(PARTICIPANT_EVENT)) {
				notifyInfo.setParticipantStatus(notifyJson.getInt((KEY.STATUS)));
				JSONArray numbers = notifyJson.getJSONArray(KEY.NUMBERS);
				if(numbers != null) {
					List<String> list = new ArrayList<String>();
					for(int i=0; i<numbers.length(); i++) {
						list.add(numbers.getString(i));
					}
					
					notifyInfo.setParticipants(list);
				}
				
				
			} else if(event.equals(SUBJECT_EVENT)) {
				/*
				 * event: subject, group name
				 */
				notifyInfo.setSubject(notifyJson.getString(KEY.SUBJECT));
			} else if(event.equals(ICON_EVENT)) {
				/*
				 * event: icon, group icon
				 */
				notifyInfo.setGroupIconUri(notifyJson.getString(KEY.ICON_URI));
			} else if(event.equals(RULE_EVENT)) {
				notifyInfo.setAdmin(notifyJson.getString(KEY.ADMIN));
			} else if(event.equals(CREATE_EVENT)) {
			    //created chat with participant numbers
				JSONArray numbers = notifyJson.getJSONArray(KEY.NUMBERS);
				if(numbers != null) {
					List<String> list = new ArrayList<String>();
					for(int i=0; i<numbers.length(); i++) {
						list.add(numbers.getString(i));
					}
					
					notifyInfo.setParticipants(list);
				}
			}
			
		} catch (Exception e) {
			Logger.e("RCS_TAG", "notify to json error", e);
		}
		
		return notifyInfo;
	}
	
	/**
	 * Called directly by callers that already hold a parsed notifyInfo; notify is only the
	 * fallback text returned when no message fits.
	 */
	public static String getNotifyText(Context context, String notify, RcsGroupNotify notifyInfo) {
	    if(TextUtils.isEmpty(notifyInfo.getEvent())) {
	        return notify;
	    }
	    
	    StringBuilder builder = new StringBuilder();
	    
	    ContactId contactId = RcsApiInitController.getRegisterAccount();
	    
	    if(notifyInfo.getEvent().equals(PARTICIPANT_EVENT)) {
	    	int status = notifyInfo.getParticipantStatus();
	    	List<String> numbers = notifyInfo.getParticipants();
	    	// A participant event with no numbers cannot be rendered, so the raw text is shown.
	    	if(numbers == null || numbers.size() == 0) {
	    		Logger.log(Log.DEBUG, "RCS_TAG", "number list is null");
	    		return notify;
	    	}
	    	
			// Joins the numbers with ", " and ends with a space, so ["a","b","c"] becomes "a, b, c
			// ".
			for (int i=0; i<numbers.size(); i++) {
				if(i == numbers.size()-1) {
					builder.append(numbers.get(i) + " ");
				} else {
					builder.append(numbers.get(i) + ", ");
				}
			}
			
			if(status == GroupChat.ParticipantStatus.CONNECTED.toInt()) {
				// The self-specific string applies only when the single number equals the
				// registered account's string form; a null account always takes the generic
				// branch.
				if(numbers.size() == 1 && contactId!=null 
						&& contactId.toString().equals(numbers.get(0))) {
					return context.getResources().getString(R.string.joined_group_chat);
				} else {

					return context.getString(R.string.rcs_join_group, builder.toString());
				}
				
			} else if(status == GroupChat.ParticipantStatus.DISCONNECTED.toInt()) {
				return context.getString(R.string.join_group_chat_fail, builder.toString());
				
			} else if(status == GroupChat.ParticipantStatus.DECLINED.toInt()) {
				return context.getString(R.string.peer_reject_your_invite, builder.toString());
				
			} else if(status == GroupChat.ParticipantStatus.DEPARTED.toInt()) {
			    if(numbers.size() ==1 && contactId!=null && contactId.toString().equals(numbers.get(0))) {
					return context.getResources().getString(R.string.leave_the_group_chat_youself);
			    } else {
					// Passes the participant count as the plural quantity, so one or several
					// departed members select the matching plural form.
					return context.getResources().getQuantityString(R.plurals.leave_the_group_chat, numbers.size(), builder.toString());
			    }
			} else if(status == GroupChat.ParticipantStatus.BOOTED.toInt() || 
					status == GroupChat.ParticipantStatus.KICKED.toInt()) {	
				if(numbers.size() == 1 && contactId != null && contactId.toString().equals(numbers.get(0))) {
					return context.getResources().getString(R.string.be_removed_from_grop_chat);
				} else {
					return context.getResources().getQuantityString(R.plurals.remove_from_group_chat, numbers.size(), builder.toString());
				}
			} else if(status == GroupChat.ParticipantStatus.KICKED_FAIL.toInt()) {
				// A status that matches none of these branches falls through to the final return
				// of the raw text.
				return context.getResources().getString(R.string.rcs_group_boot_fail, builder.toString());
			}
		} else if(notifyInfo.getEvent().equals(RULE_EVENT)) {
			/*
			 * event admin change
			 */
			if(contactId != null && contactId.toString().equals(notifyInfo.getAdmin())) {
				return context.getResources().getString(R.string.rcs_group_admin_change_youself);
			} else {
				return context.getResources().getString(R.string.rcs_group_admin_change, notifyInfo.getAdmin());
			}
		} else if(notifyInfo.getEvent().equals(SUBJECT_EVENT)) {
			/*
			 * event group name change
			 */
			return context.getResources().getString(R.string.rcs_group_subject_change);
	    } else if(notifyInfo.getEvent().equals(ICON_EVENT)) { 
			/*
			 * event icon change
			 */
	        return context.getResources().getString(R.string.rcs_group_icon_change);
	    } else if(notifyInfo.getEvent().equals(CREATE_EVENT)) {
	        List<String> numbers = notifyInfo.getParticipants();
	    	if(numbers == null || numbers.size() == 0) {
	    		Logger.log(Log.DEBUG, "RCS_TAG", "number list is null");
	    		return notify;
	    	}
	    	
	        // Builds the names of the creation message by count. 1 gives "a ", 2 gives "a" plus
	        // the "and" string plus "b", and 3 gives "a, b" plus "and" plus "c".
	        if(numbers.size() == 1) {
	            builder.append(numbers.get(0) + " ");
	        } else if(numbers.size() == 2) {
	            builder.append(numbers.get(0) +  context.getResources().getString(R.string.and) 
	                    + numbers.get(1));
	        } else if(numbers.size() == 3) {
	            builder.append(numbers.get(0) + ", " + numbers.get(1) 
	                    + context.getResources().getString(R.string.and) + numbers.get(2));
	        } else {
				// With more than three members only the first two are named, and the rest are
				// counted. For 5 numbers, and_others is formatted with 3.
				String others = String.format(context.getString(R.string.and_others), numbers.size()-2);
				builder.append(numbers.get(0) + ", " + numbers.get(1) + others);
	        }
	        
	        return context.getResources().getString(R.string.rcs_create_group, builder.toString());
	    }

		// Reached for unknown event names and unmatched participant statuses.
		return notify;
	}
	
	public String getEvent() {
		return mEvent;
	}

	public void setEvent(String event) {
		this.mEvent = event;
	}

	public List<String> getParticipants() {
		return mParticipants;
	}

	public void setParticipants(List<String> mParticipants) {
		this.mParticipants = mParticipants;
	}

	public int getParticipantStatus() {
		return mParticipantStatus;
	}

	public void setParticipantStatus(int status) {
		this.mParticipantStatus = status;
	}
	
	public String getSubject() {
		return mSubject;
	}
	
	public void setSubject(String s) {
		this.mSubject = s;
	}
	
	public String getGroupIconUri() {
		return mGroupIconUri;
	}
	
	public void setGroupIconUri(String uri) {
		this.mGroupIconUri = uri;
	}
	
	public String getAdmin() {
		return mAdmin;
	}

	public void setAdmin(String mAdmin) {
		this.mAdmin = mAdmin;
	}
}
