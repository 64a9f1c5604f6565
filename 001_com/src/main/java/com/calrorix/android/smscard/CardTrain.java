/*
 * Implements the train-card accessor contract of CardTrainInterface on top of CardBase, and
 * defines the two value types that contract uses, TrainInfo and SeatInfo. Every overridden method
 * here returns null without reading the card or its arguments, so callers must treat each result
 * as absent. TrainInfo and SeatInfo are plain holders with public mutable fields. Only SeatInfo
 * adds formatting, through its toString.
 */
package com.calrorix.android.smscard;

import app.messaging.common.text.TextBuilder;

import java.util.List;
import java.util.Map;

public class CardTrain extends CardBase implements CardTrainInterface{

	/**
	 * Holds one train leg: number and order, places, date, departure and arrival times as text,
	 * two long UTC times, seat, passenger, ticket count and entrance. Each KEY_ constant spells
	 * the name of a field, except TAG and KEY_TRAIN_INFO_LIST, which names no field here.
	 */
	public static class TrainInfo {
		public static final String TAG = "TrainInfo";
		public static final String KEY_TRAIN_NUM = "trainNumber";
		public static final String KEY_TRAIN_ORDER = "trainOrder";
		public static final String KEY_START_PLACE = "startPlace";
		public static final String KEY_END_PLACE = "endPlace";
		public static final String KEY_DATE = "date";
		public static final String KEY_START_UTC_TIME = "startUTCTime";
		public static final String KEY_END_UTC_TIME = "endUTCTime";

		public static final String KEY_TRAIN_INFO_LIST = "train_info_list";
		public static final String KEY_DEPARTURE_TIME = "departureTime";
		public static final String KEY_ARRIVE_TIME = "arriveTime";
		public static final String KEY_SEAT_NUM = "seatNumber";

		public static final String KEY_PASSENGER = "passenger";
		public static final String KEY_TICKET_COUNT = "ticketCount";
		public static final String KEY_ENTRANCE = "entrance";



		public String trainNumber;
		public String trainOrder;
		public String startPlace;
		public String endPlace;
		public String date;
		public long startUTCTime;
		public long endUTCTime;

		public String departureTime;
		public String arriveTime;
		public String seatNumber;
		public String passenger;
		public String ticketCount;
		public String entrance;


		/**
		 * Parameters come in a different order from the field declarations. After number and order
		 * come departure time, arrival time and seat, then start and end place, passenger,
		 * entrance, ticket count, date and the two UTC values, so positional calls must follow
		 * this order. Values are assigned directly, so null strings are stored as given.
		 */
		public TrainInfo(String tInNum, String tInOrder, String dptTim, String arrTim, String seatNum,
				String startPlc, String endPlc, String ps, String ent, String tickCons, String dte,
				long starUTC, long endUTC) {
			trainNumber = tInNum;
			trainOrder = tInOrder;
			departureTime = dptTim;
			arriveTime = arrTim;
			seatNumber = seatNum;
			startPlace = startPlc;
			endPlace = endPlc;
			passenger = ps;
			entrance = ent;
			ticketCount = tickCons;
			date = dte;
			startUTCTime = starUTC;
			endUTCTime = endUTC;
		}

		/**
		 * Leaves every string field null and both UTC times 0 until the public fields are set.
		 */
		public TrainInfo() {
			super();
		}

	}

	/**
	 * Pairs a seat number with a seat type, both stored as given.
	 */
	public static class SeatInfo{
		public String seatNo;
		public String type;

		public SeatInfo(String no, String type) {
			super();
			this.seatNo = no;
			this.type = type;
		}

		/**
		 * Renders as seatNo:<no>,seatType:<type>. For example, SeatInfo("12A", "sleeper") gives
		 * seatNo:12A,seatType:sleeper.
		 */
		@Override
		public String toString() {
			return TextBuilder.newBuilder("seatNo:").append(seatNo).append(",seatType:").append(type).toString();
		}
		
	}

	/**
	 * This and every later single-field getter returns null rather than looking anything up, so
	 * this class yields no DataEntry for any train field.
	 */
	@Override
	public DataEntry getRider() {
		return null;
	}

	@Override
	public DataEntry getSeatNO() {
		return null;
	}

	@Override
	public DataEntry getCoachClass() {
		return null;
	}

	@Override
	public DataEntry getTicketOffice() {
		return null;
	}

	@Override
	public DataEntry getTicketVoucher() {
		return null;
	}

	@Override
	public DataEntry getTicketCheck() {
		return null;
	}

	@Override
	public DataEntry getTripCode() {
		return null;
	}

	@Override
	public DataEntry getPRR() {
		return null;
	}

	@Override
	public DataEntry getGatePassNo() {
		return null;
	}

	@Override
	public DataEntry getReferenceNo() {
		return null;
	}

	@Override
	public DataEntry getPaymentOrderId() {
		return null;
	}

	@Override
	public DataEntry getOrderNumber() {
		return null;
	}

	@Override
	public DataEntry getExpress() {
		return null;
	}

	@Override
	public DataEntry getDepartureTime() {
		return null;
	}

	@Override
	public DataEntry getArriveTime() {
		return null;
	}

	@Override
	public DataEntry getSeatNumber() {
		return null;
	}

	/**
	 * Returns null, not an empty list, so code that iterates the result must check for null first.
	 */
	@Override
	public List<SeatInfo> getSeatInfos() {
		return null;
	}

	@Override
	public DataEntry getPlateFormNo() {
		return null;
	}

	@Override
	public DataEntry getPG_Charges() {
		return null;
	}

	@Override
	public DataEntry getPaytm_SC() {
		return null;
	}

	@Override
	public DataEntry getIRCTC_SC() {
		return null;
	}

	@Override
	public DataEntry getPassengerEmailId() {
		return null;
	}

	@Override
	public DataEntry getBuyer() {
		return null;
	}

	@Override
	public DataEntry getTrainNumber() {
		return null;
	}

	/**
	 * Like getSeatInfos, this gives null instead of a list of legs.
	 */
	@Override
	public List<TrainInfo> prepareTrainInfoList() {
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
	public Map<String, String> dealWithMultiTrainPassengers() {
		return null;
	}

	/**
	 * Ignores both the message text and the header map, and builds no TrainInfo.
	 */
	@Override
	public TrainInfo obtainTravelInfo(String dataMessage, Map<String, String> headerMap) {
		return null;
	}

	@Override
	public DataEntry getTrainName() {
		return null;
	}

	@Override
	public DataEntry getDueTo() {
		return null;
	}

	@Override
	public DataEntry getDelayedRoute() {
		return null;
	}

	@Override
	public DataEntry getReFund() {
		return null;
	}

	@Override
	public DataEntry getDeductions() {
		return null;
	}

	@Override
	public DataEntry getFare() {
		return null;
	}

	@Override
	public DataEntry getAmount() {
		return null;
	}

	@Override
	public DataEntry getDeliveredAddress() {
		return null;
	}

	@Override
	public DataEntry getTicketStatus() {
		return null;
	}

	@Override
	public DataEntry getTotal() {
		return null;
	}

	@Override
	public DataEntry getCount() {
		return null;
	}
}
