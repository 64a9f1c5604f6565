/*
 * Declares the flight-ticket fields a plane card exposes, each as a CardBase.DataEntry, in a first
 * group and an India group, plus preparePlaneInfoList, which returns a list of
 * CardPlaneTicket.PlaneInfo records. CardPlaneTicket implements every method with null, so an
 * implementer that leaves a getter alone reports that field as absent.
 */
package com.calrorix.android.smscard;

import java.util.List;

public interface CardPlaneInterface {
	/* flight number */
	public CardBase.DataEntry getFlightNo();

	/* departure time */
	public CardBase.DataEntry getStartTime();

	/* arrival time */
	public CardBase.DataEntry getEndTime();

	/* departure place */
	public CardBase.DataEntry getStartPlace();

	/* arrival place */
	public CardBase.DataEntry getEndPlace();

	/* delay */
	public CardBase.DataEntry getDelay();

	/* passenger */
	public CardBase.DataEntry getPassenger();

	/* seat number */
	public CardBase.DataEntry getSeatNumber();

	/* order number */
	public CardBase.DataEntry getOrder();

	/* amount */
	public CardBase.DataEntry getAmount();

	/* deductions */
	public CardBase.DataEntry getDeductions();

	/* total */
	public CardBase.DataEntry getTotal();

	/**
	 * Unlike the getters, this returns records that carry times, places, flight number, passenger
	 * and delay as plain strings plus two UTC longs; CardPlaneTicket returns null here, not an
	 * empty list.
	 */
	public List<CardPlaneTicket.PlaneInfo> preparePlaneInfoList();


    // India

	public CardBase.DataEntry getPNR();

	public CardBase.DataEntry getPassengerEmailID();

	public CardBase.DataEntry getTicketNumber();

	public CardBase.DataEntry getRoute();

	public CardBase.DataEntry getDueTo();

	public CardBase.DataEntry getKeyAirlines();

	public CardBase.DataEntry getCheckInCode();

	public CardBase.DataEntry getRefund();

	public CardBase.DataEntry getTicketStatus();

	public CardBase.DataEntry getBuyer();

	public CardBase.DataEntry getScheduleTiming();

	public CardBase.DataEntry getOriginalTime();

	public CardBase.DataEntry getActualRide();

	public CardBase.DataEntry getEBoarding();


	public CardBase.DataEntry getExtraInfo();

	/**
	 * Three airport getters declared together; they are separate methods from getStartPlace and
	 * getEndPlace above.
	 */
	public CardBase.DataEntry getStartAiport();
	public CardBase.DataEntry getViaAirport();
	public CardBase.DataEntry getArriveAiport();

	public CardBase.DataEntry getBeforeDepartureOpenHours();

	public CardBase.DataEntry getBeforeDepartureCloseHours();

	public CardBase.DataEntry getDOJ();

	public CardBase.DataEntry getBoardingTime();

	public CardBase.DataEntry getBoardingNumber();

	public CardBase.DataEntry getBoardingGate();

	public CardBase.DataEntry getGate();

	public CardBase.DataEntry getCheckInOffice();

	public CardBase.DataEntry getStartTerminal();

	public CardBase.DataEntry getEndTerminal();

	public CardBase.DataEntry getGateNo();
}
