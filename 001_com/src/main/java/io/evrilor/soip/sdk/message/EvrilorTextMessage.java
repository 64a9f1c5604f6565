package io.evrilor.soip.sdk.message;

import io.evrilor.crypto.common.message.EvrilorMessage;
import io.evrilor.crypto.common.message.MessageType;

/**
 * A plain text message, the content that EvrilorMessageCrypter encrypts and decrypts.
 */
public class EvrilorTextMessage implements EvrilorMessage {

    public static final long serialVersionUID = 1L;

    public final String text;

    public EvrilorTextMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public MessageType getType() {
        return MessageType.TEXT;
    }
}
