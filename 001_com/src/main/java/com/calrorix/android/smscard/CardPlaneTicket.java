/*
 * Base plane-ticket card that implements every CardPlaneInterface method by returning null, so
 * each field and the PlaneInfo list read as absent until a subclass overrides them. It also
 * defines PlaneInfo, a mutable holder with public fields for one flight's times, places, flight
 * number, passenger and delay, where startUTCTime and endUTCTime default to -1. The CH and India
 * section markers only group the getters; the groups share no state.
 */
package com.calrorix.android.smscard;

import java.util.List;

public class CardPlaneTicket extends CardBase implements CardPlaneInterface {

	//----------------------------CH
	@Override
	public DataEntry getFlightNo() {
		return null;
	}

	@Override
	public DataEntry getStartTime() {
		return null;
	}

	@Override
	public DataEntry getEndTime() {
		return null;
	}

	@Override
	public DataEntry getStartPlace() {
		return null;
	}

	@Override
	public DataEntry getEndPlace() {
		return null;
	}

	@Override
	public DataEntry getDelay() {
		return null;
	}

	@Override
	public DataEntry getPassenger() {
		return null;
	}

	@Override
	public DataEntry getSeatNumber() {
		return null;
	}

	@Override
	public DataEntry getOrder() {
		return null;
	}

	@Override
	public DataEntry getAmount() {
		return null;
	}

	@Override
	public DataEntry getDeductions() {
		return null;
	}

	@Override
	public DataEntry getTotal() {
		return null;
	}

	/**
	 * Plain public-field record with no validation; any String field may be null, and nothing ties
	 * the String times to the long UTC times.
	 */
	public static class PlaneInfo {
		public static final String TAG = "PlaneInfo";

		/**
		 * Names no field of PlaneInfo, unlike the constants below.
		 */
		public static final String KEY_PLANE_INFO_LIST = "plane_info_list";

		/**
		 * Each string spells the name of the field it pairs with, for example KEY_START_UTC_TIME
		 * is startUTCTime, so renaming a field means checking its constant.
		 */
		public static final String KEY_START_TIME = "startTime";
		public static final String KEY_END_TIME = "endTime";
		public static final String KEY_START_UTC_TIME = "startUTCTime";
		public static final String KEY_END_UTC_TIME = "endUTCTime";
		public static final String KEY_START_PLACE = "startPlace";
		public static final String KEY_END_PLACE = "endPlace";
		public static final String KEY_FLIGHT_NO = "flightNo";
		public static final String KEY_PASSENGER = "passenger";
		public static final String KEY_DELAY = "delay";

		public String startTime, endTime;
		public String startPlace, endPlace;
		public String flightNo;
		public String passenger;
		public String delay;
		/**
		 * -1 marks a missing UTC time; the no-arg constructor keeps it, while the full constructor
		 * overwrites it with whatever is passed, including -1.
		 */
		public long startUTCTime = -1;
		public long endUTCTime = -1;

		/**
		 * Leaves every String null and both UTC times at -1, for callers that fill fields one by
		 * one.
		 */
		public PlaneInfo() {
		}

		/**
		 * Seven String parameters in a row, so swapped arguments still compile; the order is start
		 * and end time, start and end place, flight number, passenger, delay, then the two UTC
		 * times.
		 */
		public PlaneInfo(String startTime, String endTime, String startPlace,
						 String endPlace, String flightNo, String passenger,
						 String delay, long startUTCTime, long endUTCTime) {
			this.startTime = startTime;
			this.endTime = endTime;
			this.startPlace = startPlace;
			this.endPlace = endPlace;
			this.flightNo = flightNo;
			this.passenger = passenger;
			this.delay = delay;
			this.startUTCTime = startUTCTime;
			this.endUTCTime = endUTCTime;
		}
	}

	/**
	 * Returns null, not an empty list, so callers must check before iterating.
	 */
	@Override
	public List<PlaneInfo> preparePlaneInfoList() {
		return null;
	}

	//----------------------------India
	@Override
	public DataEntry getPNR() { return null; }

	@Override
	public DataEntry getPassengerEmailID() {
		return null;
	}

	@Override
	public DataEntry getTicketNumber() {
		return null;
	}

	@Override
	public DataEntry getRoute() {
		return null;
	}

	@Override
	public DataEntry getDueTo() {
		return null;
	}

	@Override
	public DataEntry getKeyAirlines() {
		return null;
	}

	@Override
	public DataEntry getCheckInCode() {
		return null;
	}

	@Override
	public DataEntry getRefund() {
		return null;
	}

	@Override
	public DataEntry getTicketStatus() {
		return null;
	}

	@Override
	public DataEntry getBuyer() {
		return null;
	}

	@Override
	public DataEntry getScheduleTiming() {
		return null;
	}

	@Override
	public DataEntry getOriginalTime() {
		return null;
	}

	@Override
	public DataEntry getActualRide() {
		return null;
	}

	@Override
	public DataEntry getEBoarding() {
		return null;
	}

	@Override
	public DataEntry getExtraInfo() {
		return null;
	}

	@Override
	public DataEntry getStartAiport() {
		return null;
	}

	@Override
	public DataEntry getViaAirport() {
		return null;
	}

	@Override
	public DataEntry getArriveAiport() {
		return null;
	}

	@Override
	public DataEntry getBeforeDepartureOpenHours() {
		return null;
	}

	@Override
	public DataEntry getBeforeDepartureCloseHours() {
		return null;
	}

	@Override
	public DataEntry getDOJ() {
		return null;
	}

	@Override
	public DataEntry getBoardingTime() {
		return null;
	}

	@Override
	public DataEntry getBoardingNumber() {
		return null;
	}

	@Override
	public DataEntry getBoardingGate() {
		return null;
	}

	@Override
	public DataEntry getGate() {
		return null;
	}

	@Override
	public DataEntry getCheckInOffice() {
		return null;
	}

	@Override
	public DataEntry getStartTerminal() {
		return null;
	}

	@Override
	public DataEntry getEndTerminal() {
		return null;
	}

	@Override
	public DataEntry getGateNo() {
		return null;
	}

}
