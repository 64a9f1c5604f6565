/*
 * Maps a plane-ticket card with English labels onto the generic getters of CardPlaneTicket. Each
 * getter passes a single fixed label to find, and toString gives a short summary of the times, the
 * start place and the flight number.
 */
package com.calrorix.android.smscard;

import app.messaging.common.text.TextBuilder;

public class CardPlaneTicket_India extends CardPlaneTicket {
	
	public static final String KEY_ORDER_ID = "Order ID";
	public static final String KEY_AIRLINES = "Airlines";
	public static final String KEY_PASSENGER = "Passenger";
	public static final String KEY_FLIGHT_NO = "Flight No.";
	public static final String KEY_PNR = "PNR";	
	public static final String KEY_START_PLACE = "Departure";
	public static final String KEY_END_PLACE = "Arrival";
	public static final String KEY_DEPARTURE_TIME = "Departure Time";
	public static final String KEY_ARRIVAL_TIME = "Arrival Time";
	public static final String KEY_AMOUNT = "Amount";
	public static final String KEY_GATE_NO = "Gate No.";
	public static final String KEY_TICKET_STATUS = "Ticket Status";
	public static final String KEY_SCHEDULE_TIMING = "Schedule Timing";
	public static final String KEY_ROUTE = "Route";
	public static final String KEY_DUE_TO = "Due To";
	public static final String KEY_PASSENGER_EMAIL_ID = "Passenger Email ID";
	/**
	 * The refund getter reads the label "Cashback", so a card's cashback value is what getRefund
	 * returns.
	 */
	public static final String KEY_REFUND = "Cashback";
	
	public static final String KEY_BEFORE_DEPARTURE_CLOSE_HOURS = "Before Departure Close Hours";
	public static final String KEY_BEFORE_DEPARTURE_OPEN_HOURS = "Before Departure Open Hours";
	public static final String KEY_EXTRA_INFO = "Extra Info";
	/**
	 * This holds the same label as KEY_GATE_NO, so getGate and getGateNo look up the same entry.
	 */
	public static final String KEY_BOARDING_SITE = "Gate No.";
	
	@Override
	public final CardBase.DataEntry getAmount() {
		return find(KEY_AMOUNT);
	}

	@Override
	public CardBase.DataEntry getGate() {
		return find(KEY_BOARDING_SITE);
	}
	
	@Override
	public CardBase.DataEntry getGateNo() {
		return find(KEY_GATE_NO);
	}
	
	@Override
	public CardBase.DataEntry getBeforeDepartureCloseHours() {
		return find(KEY_BEFORE_DEPARTURE_CLOSE_HOURS);
	}

	@Override
	public CardBase.DataEntry getBeforeDepartureOpenHours() {
		return find(KEY_BEFORE_DEPARTURE_OPEN_HOURS);
	}

	@Override
	public CardBase.DataEntry getExtraInfo() {
		return find(KEY_EXTRA_INFO);
	}

	@Override
	public CardBase.DataEntry getPNR() {
		return find(KEY_PNR);
	}

	@Override
	public CardBase.DataEntry getRefund() {
		return find(KEY_REFUND);
	}

	@Override
	public CardBase.DataEntry getOrder() {
		return find(KEY_ORDER_ID);
	}

	@Override
	public CardBase.DataEntry getPassenger() {
		return find(KEY_PASSENGER);
	}
	
	@Override
	public CardBase.DataEntry getFlightNo() {
		return find(KEY_FLIGHT_NO);
	}

	@Override
	public CardBase.DataEntry getStartTime() {
		return find(KEY_DEPARTURE_TIME);
	}

	@Override
	public CardBase.DataEntry getEndTime() {
		return find(KEY_ARRIVAL_TIME);
	}

	@Override
	public CardBase.DataEntry getStartPlace() {
		return find(KEY_START_PLACE);
	}
	
	@Override
	public CardBase.DataEntry getEndPlace() {
		return find(KEY_END_PLACE);
	}

	@Override
	public CardBase.DataEntry getKeyAirlines() {
		return find(KEY_AIRLINES);
	}

	@Override
	public CardBase.DataEntry getTicketStatus() {
		return find(KEY_TICKET_STATUS);
	}
	
	@Override
	public CardBase.DataEntry getScheduleTiming() {
		return find(KEY_SCHEDULE_TIMING);
	}
	
	@Override
	public CardBase.DataEntry getPassengerEmailID() {
		return find(KEY_PASSENGER_EMAIL_ID);
	}
	@Override
	public CardBase.DataEntry getRoute() {
		return find(KEY_ROUTE);
	}
	
	@Override
	public CardBase.DataEntry getDueTo() {
		return find(KEY_DUE_TO);
	}
	
	@Override
	public String toString() {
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
		res.append("\n");
		return res.toString();
	}

}
