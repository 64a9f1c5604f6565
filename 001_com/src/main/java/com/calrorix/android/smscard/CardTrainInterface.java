/*
 * Declares the accessors a train-ticket card must offer. Most return one CardBase.DataEntry per
 * field. A few build structures from CardTrain's nested types: a seat list, a list of train legs,
 * a string map, and a single leg taken from a message plus a header map. The interface and
 * CardTrain refer to each other, because those nested types live in the implementing class.
 */
package com.calrorix.android.smscard;

import java.util.List;
import java.util.Map;

public interface CardTrainInterface {

	CardBase.DataEntry getRider();

	CardBase.DataEntry getSeatNO();

	CardBase.DataEntry getCoachClass();

	CardBase.DataEntry getTicketOffice();

	CardBase.DataEntry getTicketVoucher();

	CardBase.DataEntry getTicketCheck();

	CardBase.DataEntry getTripCode();

	CardBase.DataEntry getPRR();

	CardBase.DataEntry getGatePassNo();

	CardBase.DataEntry getReferenceNo();

	CardBase.DataEntry getPaymentOrderId();

	CardBase.DataEntry getOrderNumber();

	CardBase.DataEntry getExpress();

	CardBase.DataEntry getDepartureTime();

	CardBase.DataEntry getArriveTime();

	CardBase.DataEntry getSeatNumber();

	/**
	 * The element type is CardTrain.SeatInfo, which ties any implementation to that class.
	 */
	List<CardTrain.SeatInfo> getSeatInfos();

	CardBase.DataEntry getPlateFormNo();

	CardBase.DataEntry getPG_Charges();

	CardBase.DataEntry getPaytm_SC();

	CardBase.DataEntry getIRCTC_SC();

	CardBase.DataEntry getPassengerEmailId();

	CardBase.DataEntry getBuyer();

	CardBase.DataEntry getTrainNumber();

	List<CardTrain.TrainInfo> prepareTrainInfoList();

	CardBase.DataEntry getStartPlace();

	CardBase.DataEntry getEndPlace();

	Map<String, String> dealWithMultiTrainPassengers();

	/**
	 * CardTrain's implementation returns null for any input.
	 */
	CardTrain.TrainInfo obtainTravelInfo(String dataMessage, Map<String, String> headerMap);

	CardBase.DataEntry getTrainName();

	CardBase.DataEntry getDueTo();

	CardBase.DataEntry getDelayedRoute();

	CardBase.DataEntry getReFund();

	CardBase.DataEntry getDeductions();

	CardBase.DataEntry getFare();

	CardBase.DataEntry getAmount();

	CardBase.DataEntry getDeliveredAddress();

	CardBase.DataEntry getTicketStatus();

	CardBase.DataEntry getTotal();

	CardBase.DataEntry getCount();
}
