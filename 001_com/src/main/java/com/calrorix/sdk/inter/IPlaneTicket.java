/*
 * Declares the lookup that returns ticket details for a flight number.
 */
package com.calrorix.sdk.inter;

public interface IPlaneTicket {
    PlaneTicketInfo getPlaceTicketInfo(String flightNumber);
}
