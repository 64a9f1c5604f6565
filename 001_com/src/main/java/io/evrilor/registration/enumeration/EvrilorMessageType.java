/*
 * Lowercase constants, so name() and valueOf() use exactly these lowercase strings.
 */
package io.evrilor.registration.enumeration;

public enum EvrilorMessageType {
    msg, read, dlvr, dack, rack, fail
}
