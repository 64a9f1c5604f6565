/*
 * Serializable message contract reporting a MessageType; Utils.deserialize admits every
 * implementing class.
 */
package io.evrilor.crypto.common.message;

import java.io.Serializable;

public interface EvrilorMessage extends Serializable {

    MessageType getType();

}
