/*
 * Eleven states carrying no data; the empty constructor adds nothing, since every enum constructor
 * is already private.
 */
package io.evrilor.registration.enumeration;

public enum SimState {

    FIRST_LAUNCH_NOT_REGISTERED,

    REGISTRATION_PENDING,

    REGISTRATION_SUCCESS,

    REGISTRATION_FAILURE,

    VERIFICATION_PENDING,

    VERIFICATION_FAILURE,

    SIX_MONTHS_EXCEED,

    STATE_CHANGED,

    MANUAL_REGISTRATION,

    AUTO_REGISTRATION,

    REGISTRATION_IN_PROGRESS;

    private SimState() {

    }

}
