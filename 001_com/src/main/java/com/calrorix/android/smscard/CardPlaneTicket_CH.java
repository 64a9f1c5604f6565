/*
 * Maps a plane-ticket card with Chinese labels onto the generic getters of CardPlaneTicket, and
 * each getter passes one label, or a list of alternative labels, to find. A multi-leg trip is
 * built by preparePlaneInfoList, which reads the same labels with a leg ordinal in front and
 * caches the legs in planeInfoList. buildPlaneInfoListFromJson and toJSON move that list into and
 * out of a "plane_info_list" JSON array, using the same field names in both directions. Airport
 * short names come from PlaneTicketUtil, keyed by the value of the start or end place.
 */
package com.calrorix.android.smscard;

import android.text.TextUtils;

import app.messaging.common.text.TextBuilder;

import com.calrorix.android.utils.TedSDKLog;
import com.calrorix.sdk.inter.PlaneTicketInfo;
import com.calrorix.sdk.inter.PlaneTicketUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardPlaneTicket_CH extends CardPlaneTicket {
	
	public static final String KEY_FLIGHT = "航班";
	public static final String KEY_DEPARTURE_TIME = "起飞时间";
	public static final String KEY_START_PLACE = "出发地";
	public static final String KEY_END_PLACE = "到达地";
	public static final String KEY_PEOPLE = "乘客";
	public static final String KEY_GATE = "登机口";
	public static final String KEY_BOARDING_NUMBER = "登机序号";
	public static final String KEY_SEAT_NUMBER = "座位号";
	public static final String KEY_TERMINAL = "航站楼";
	public static final String KEY_TICKET_NUMBER = "票号";
	public static final String KEY_PRICE = "票价";
	public static final String KEY_BUYER = "购票人";
	public static final String KEY_DEDUCTIONS = "手续费";
	public static final String KEY_TOTAL = "总价";
	public static final String KEY_AIRLINES = "航空公司";
	public static final String KEY_ARRIVAL_TIME = "到达时间";
	public static final String KEY_E_BOARDING = "电子登机牌";
	public static final String KEY_DELAY = "延误";
	public static final String KEY_ORDER_ID = "订单号";
	public static final String KEY_STATUS = "状态";
	public static final String KEY_CHANGE_FLIGHT = "改后航班";
	public static final String KEY_CHANGE_TIME = "改后时间";
	public static final String KEY_ORIGINAL_DATE = "原订日期";
	public static final String KEY_ORIGINAL_TIME = "原订时间";
	public static final String KEY_BOARDING_TIME = "登机时间";
	public static final String KEY_REFUND = "退款";
	public static final String KEY_REMIND = "提醒";
	public static final String KEY_RETURN_FLIGHT = "返程航班";
	public static final String KEY_RETURN_TIME = "返程时间";
	public static final String KEY_TYPE = "类型";
	public static final String KEY_RANGE = "航程";
	
	public static final String KEY_ARRIVAL_DATE = "到达日期"; 
	public static final String KEY_CHANGE_DATE = "改后日期";
	public static final String KEY_RETURN_DATE = "返程日期";
	public static final String KEY_DEPARTURE_DATE = "起飞日期";
	public static final String KEY_RETURN_PLACE = "返程到达地";
	public static final String KEY_RETURN_ARRIVAL_TIME = "返程到达时间";
	public static final String KEY_RETURN_START_PLACE = "返程出发地";
	
	//预留座位
	public static final String KEY_RESERVED_SEATING = "预留座位";
	//出发航站楼
	public static final String KEY_START_TERMINAL = "出发航站楼";
	//到达航站楼
	public static final String KEY_END_TERMINAL = "到达航站楼";
	//机票来源
	public static final String KEY_SOURCE = "机票来源";
	//保留日期
	public static final String KEY_KEEP_DATE = "保留日期";
	//保留时间
	public static final String KEY_KEEP_TIME = "保留时间";
	
	//有效期
	public static final String KEY_VALID_TIME = "有效期";
	//值机验证码
	public static final String KEY_CHECK_IN_CODE = "值机验证码";
	//机票内容
	public static final String KEY_CONTENT = "内容";
	
	//客服电话
	public static final String KEY_SERVICE_NUMBER = "客服电话";
	
	//商家电话
	public static final String KEY_BUSINESS_NUMBER = "商家电话";
	
	public static final String KEY_CHECK_IN_OFFICE = "值机办理处";
	
	public static final String KEY_BOARDING_GATE = "登机处";
	
	/**四程************************************************************************************************************/
	public static final String KEY_FOUR_FLIGHT = "第四程";
	public static final String KEY_THRID_FLIGHT = "第三程";
	public static final String KEY_SECOND_FLIGHT = "第二程";
	
	//经停机场
	public static final String KEY_VIA_AIRPORT = "经停机场";
	
	public static final String TAG = CardPlaneTicket_CH.class.getSimpleName();
	
	/**
	 * Holds the legs of a multi-leg trip; it stays null until buildPlaneInfoListFromJson,
	 * setPlaneInfoList or a successful preparePlaneInfoList fills it.
	 */
	public List<CardPlaneTicket.PlaneInfo> planeInfoList = null;
	
	/**
	 * Alternative labels for the departure terminal, so that either wording in a card can fill
	 * getStartTerminal.
	 */
	public static final String[] KEY_SET_OUT_TERMINAL = {"登机航站楼", "出发航站楼"};
	@Override
	public CardBase.DataEntry getStartTerminal() {
		return find(KEY_SET_OUT_TERMINAL);
	}

	@Override
	public CardBase.DataEntry getEndTerminal() {
		return find(KEY_END_TERMINAL);
	}

	@Override
	public CardBase.DataEntry getRefund() {
		return find(KEY_REFUND);
	}

	@Override
	public CardBase.DataEntry getOriginalTime() {
		return find(KEY_ORIGINAL_DATE_ARRAY);
	}

	@Override
	public CardBase.DataEntry getGate() {
		// Uses KEY_BOARDING_SITE, which holds the same label as KEY_GATE plus a second gate label.
		return find(KEY_BOARDING_SITE);
	}

	@Override
	public CardBase.DataEntry getBoardingGate() {
		return find(KEY_BOARDING_GATE);
	}

	public static final String[] KEY_PASSENGER = {"乘机人", "乘客"};
	@Override
	public CardBase.DataEntry getPassenger() {
		return find(KEY_PASSENGER);
	}

	@Override
	public CardBase.DataEntry getSeatNumber() {
		return find(KEY_SEAT_NUMBER);
	}

	@Override
	public CardBase.DataEntry getTicketNumber() {
		return find(KEY_TICKET_NUMBER);
	}

	@Override
	public CardBase.DataEntry getBoardingNumber() {
		return find(KEY_BOARDING_NUMBER);
	}

	@Override
	public CardBase.DataEntry getEndTime() {
		return find(KEY_ARRIVAL_TIME);
	}

	@Override
	public CardBase.DataEntry getBoardingTime() {
		return find(KEY_BOARDING_TIME);
	}

	@Override
	public CardBase.DataEntry getStartPlace() {
		return find(KEY_START_PLACE);
	}

	@Override
	public CardBase.DataEntry getEndPlace() {
		return find(KEY_END_PLACE);
	}

	/**
	 * The start time may come from any of these three labels; obtainPlaneInfo also uses this array
	 * with a leg prefix.
	 */
	public static final String[] KEY_START_TIME = {"起飞时间", "起飞日期", "出发时间"};
	@Override
	public CardBase.DataEntry getStartTime() {
		return find(KEY_START_TIME);
	}

	@Override
	public CardBase.DataEntry getFlightNo() {
		return find(KEY_FLIGHT);
	}

	@Override
	public CardBase.DataEntry getKeyAirlines() {
		return find(KEY_AIRLINES);
	}

	@Override
	public CardBase.DataEntry getDeductions() {
		return find(KEY_DEDUCTIONS);
	}

	@Override
	public CardBase.DataEntry getTotal() {
		return find(KEY_TOTAL);
	}

	@Override
	public CardBase.DataEntry getBuyer() {
		return find(KEY_BUYER);
	}

	@Override
	public CardBase.DataEntry getDelay() {
		return find(KEY_DELAY);
	}

	@Override
	public CardBase.DataEntry getCheckInCode() {
		return find(KEY_CHECK_IN_CODE);
	}
	
	@Override
	public CardBase.DataEntry getCheckInOffice() {
		return find(KEY_CHECK_IN_OFFICE);
	}

	@Override
	public CardBase.DataEntry getEBoarding() {
		return find(KEY_E_BOARDING);
	}

	@Override
	public CardBase.DataEntry getOrder() {
		return find(KEY_ORDER_ID);
	}
	
	@Override
	public CardBase.DataEntry getStartAiport() {
		CardBase.DataEntry dataEntry = new CardBase.DataEntry();
		CardBase.DataEntry obj = getStartPlace();
		dataEntry.setKey("出发机场");
		if (obj == null)
			return null;
		String key = obj.getValue();
		if (TextUtils.isEmpty(key))
			return null;
		PlaneTicketInfo airportInfo = PlaneTicketUtil.getPlaneTicketInfo(key);
		if (airportInfo == null || TextUtils.isEmpty(airportInfo.shortAirport))
			return null;
		dataEntry.setValue(airportInfo.shortAirport);
		return dataEntry;
	}

	@Override
	public CardBase.DataEntry getArriveAiport() {
		CardBase.DataEntry dataEntry = new CardBase.DataEntry();
		CardBase.DataEntry obj = getEndPlace();
		dataEntry.setKey("到达机场");
		if (obj == null)
			return null;
		String key = obj.getValue();
		if (TextUtils.isEmpty(key))
			return null;
		
		PlaneTicketInfo airportInfo = PlaneTicketUtil.getPlaneTicketInfo(key);
		if (airportInfo == null || TextUtils.isEmpty(airportInfo.shortAirport))
			return null;
		dataEntry.setValue(airportInfo.shortAirport);
		return dataEntry;
	}

	@Override
	public CardBase.DataEntry getViaAirport() {
		return find(KEY_VIA_AIRPORT);
	}

	@Override
	public CardBase.DataEntry getActualRide() {
		return find(KEY_ACTUAL_RIDE);
	}
	
	/**
	 * Alternative labels for the flight actually flown; getActualRide passes all of them to find.
	 */
	public static final String[] KEY_ACTUAL_RIDE = {"实际乘坐", "实际乘坐航班", "实际承运航班", "实际航班"};
	public static final String[] KEY_BOARDING_SITE = {"登机口", "新登机口"};
	public static final String[] KEY_ORIGINAL_DATE_ARRAY = {"原订日期", "原订时间"};
	
	/**
	 * Fills planeInfoList from the "plane_info_list" array that toJSON writes, and returns this so
	 * calls can be chained. A null json, a missing array or an empty array leaves the current list
	 * unchanged.
	 */
	public CardPlaneTicket_CH buildPlaneInfoListFromJson(JSONObject json) {
		if (json == null) {
			return this;
		}
		try {
			JSONArray array = json.optJSONArray("plane_info_list");
			if (array != null && array.length() > 0) {
				List<CardPlaneTicket.PlaneInfo> planeInfoList = new ArrayList<CardPlaneTicket.PlaneInfo>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject childJson = array.optJSONObject(i);
					// Skips elements that are not objects, so an array made only of such elements
					// still replaces the list, but with an empty one.
					if (childJson == null) {
						continue;
					}
					
					CardPlaneTicket.PlaneInfo info = new CardPlaneTicket.PlaneInfo();
					// optString turns a missing field into "" and optLong turns it into 0, so a
					// leg read back never holds null text.
					info.startTime = childJson.optString("startTime");
					info.endTime = childJson.optString("endTime");
					info.startPlace = childJson.optString("startPlace");
					info.endPlace = childJson.optString("endPlace");
					info.flightNo = childJson.optString("flightNo");
					info.passenger = childJson.optString("passenger");
					info.delay = childJson.optString("delay");
					info.startUTCTime = childJson.optLong("startUTCTime");
					info.endUTCTime = childJson.optLong("endUTCTime");
					planeInfoList.add(info);
				}
				setPlaneInfoList(planeInfoList);
			}
		} catch (Exception e) {
			TedSDKLog.e(TAG, e.getMessage());
		}
		return this;
	}
	
	@Override
	public String toString() {
		// Appends the start time, end time, start place, flight number and the two airport
		// entries, skipping any that are null, after the header that TextBuilder builds.
		StringBuffer res = new StringBuffer();
		TextBuilder.appendHeader(res, super.toString(), "CardPlaneTicket", "\n", "DataEntry:");
		res.append("\t");
		if (getStartTime() != null) {
			res.append("  |  ").append(getStartTime().getKey()).append(":").append(getStartTime().getValue());
		}
		if (getEndTime() != null) {
			res.append("  |  ").append(getEndTime().getKey()).append(":").append(getEndTime().getValue());
		}
		if (getStartPlace() != null) {
			res.append("  |  ").append(getStartPlace().getKey()).append(":").append(getStartPlace().getValue());
		}
		if (getFlightNo() != null) {
			res.append("  |  ").append(getFlightNo().getKey()).append(":").append(getFlightNo().getValue());
		}
		
		if (getStartAiport() != null) {
			res.append("  |  ").append(getStartAiport().getKey()).append(":").append(getStartAiport().getValue());
		}
		if (getArriveAiport() != null) {
			res.append("  |  ").append(getArriveAiport().getKey()).append(":").append(getArriveAiport().getValue());
		}
		res.append("\n");
		return res.toString();
	}
	
	/**
	 * Tries each label in array order with the leg prefix put in front. It returns the value of
	 * the first label that find resolves, even when that value is empty, and returns null when
	 * none resolves.
	 */
	private String getValueFromEntry(String index, String[] key) {
		for(String keyStr : key) {
			CardBase.DataEntry entry = find(index + keyStr);
			if (entry != null) {
				return entry.getValue();
			}
		}
		return null;
	}
	
	/**
	 * Joins the prefix and the label into one key, for example KEY_SECOND_FLIGHT + KEY_FLIGHT
	 * gives the second leg's flight-number label.
	 */
	private String getValueFromEntry(String index, String key) {
		CardBase.DataEntry entry = find(index + key);
		if (entry != null) {
			return entry.getValue();
		}
		return null;
	}
	
	@Override
	public List<CardPlaneTicket.PlaneInfo> preparePlaneInfoList() {
		if (planeInfoList == null) {
			CardBase.DataEntry entry = find(KEY_SECOND_FLIGHT + KEY_FLIGHT);
			if (entry == null || TextUtils.isEmpty(entry.getValue())) {
				//有第二程航班号才按多程处理
				return null;
			}
			
			// Legs are read in order, first, second, third, fourth, and the chain stops at the
			// first leg with no flight number. For example, flight numbers for the first and
			// second legs only give a list of two.
			List<CardPlaneTicket.PlaneInfo> planeInfoList = new ArrayList<CardPlaneTicket.PlaneInfo>(4);
			CardPlaneTicket.PlaneInfo planeInfo = obtainPlaneInfo("");
			if (planeInfo != null) {
				planeInfoList.add(planeInfo);
				
				planeInfo = obtainPlaneInfo(KEY_SECOND_FLIGHT);
				if (planeInfo != null) {
					planeInfoList.add(planeInfo);
					
					planeInfo = obtainPlaneInfo(KEY_THRID_FLIGHT);
					if (planeInfo != null) {
						planeInfoList.add(planeInfo);
						
						planeInfo = obtainPlaneInfo(KEY_FOUR_FLIGHT);
						if (planeInfo != null) {
							planeInfoList.add(planeInfo);
						}
					}
				}
			}
			
			// An empty result is not cached, so if the unprefixed first leg has no flight number,
			// the method returns null and tries again on the next call.
			if (planeInfoList.size() > 0) {
				this.planeInfoList = planeInfoList;
			}
		}
			        
		// This refers to the field, not the local list, so it returns null when nothing was
		// cached.
		return planeInfoList;
	}
	
	/**
	 * Builds one leg from labels prefixed with inx. The leg exists only when its flight number is
	 * non-empty.
	 */
	private CardPlaneTicket.PlaneInfo obtainPlaneInfo(String inx) {
		String startTime = getValueFromEntry(inx, KEY_START_TIME);
		String endTime = getValueFromEntry(inx, KEY_ARRIVAL_TIME);
		String startPlace = getValueFromEntry(inx, KEY_START_PLACE);
		String endPlace = getValueFromEntry(inx, KEY_END_PLACE);
		String flightNo = getValueFromEntry(inx, KEY_FLIGHT);
		String passenger = getValueFromEntry(inx, KEY_PASSENGER);
		// A leg without its own passenger label falls back to the unprefixed passenger. This
		// happens only when the label is absent (null), not when its value is empty.
		if (passenger == null) {
			passenger = getValueFromEntry("", KEY_PASSENGER);
		}
		String delay = getValueFromEntry(inx, KEY_DELAY);
		if (!TextUtils.isEmpty(flightNo)) {
			// Both UTC times are passed as -1 because the card entries give no epoch value here.
			return new CardPlaneTicket.PlaneInfo(startTime, endTime, startPlace, endPlace, flightNo, passenger, delay, -1L, -1L);
		} else {
			return null;
		}
	}
	
	public List<CardPlaneTicket.PlaneInfo> getPlaneInfoList() {
		return planeInfoList;
	}
	
	public void setPlaneInfoList(List<CardPlaneTicket.PlaneInfo> planeInfoList) {
		this.planeInfoList = planeInfoList;
	}
	
	@Override
	public String toJSON() {
		String json = super.toJSON();
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		JSONObject childJson = null;
		try {
			childJson = new JSONObject(json);
			if (planeInfoList != null && !planeInfoList.isEmpty()) {
				Iterator<CardPlaneTicket.PlaneInfo> iterator = planeInfoList.iterator();
				JSONArray array = new JSONArray();
				while(iterator.hasNext()) {
					CardPlaneTicket.PlaneInfo info = iterator.next();
					JSONObject infoJson = new JSONObject();
					// org.json drops a key whose value is put as null, so a null field is left out
					// and is read back as "".
					infoJson.put("startTime", info.startTime);
					infoJson.put("endTime", info.endTime);
					infoJson.put("startPlace", info.startPlace);
					infoJson.put("endPlace", info.endPlace);
					infoJson.put("flightNo", info.flightNo);
					infoJson.put("passenger", info.passenger);
					infoJson.put("delay", info.delay);
					infoJson.put("startUTCTime", info.startUTCTime);
					infoJson.put("endUTCTime", info.endUTCTime);
					array.put(infoJson);
				}
				
				childJson.put("plane_info_list", array);
			}
		} catch (Exception e) { 
			TedSDKLog.e(TAG, e.getMessage());
		}finally {
			if (childJson != null) {
				json = childJson.toString();
			}
		}
		return json;
	}

	/** 到达时间的毫秒值，由解析引擎按卡片时间换算 */
	public long endTimeLong;

	public void setEndTimeLong(long endTimeLong) {
		this.endTimeLong = endTimeLong;
	}
}
