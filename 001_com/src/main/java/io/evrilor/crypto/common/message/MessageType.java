/*
 * Message kinds that EvrilorMessage.getType returns; TEXT is the only value.
 */
package io.evrilor.crypto.common.message;

public enum MessageType {

    TEXT;

}
