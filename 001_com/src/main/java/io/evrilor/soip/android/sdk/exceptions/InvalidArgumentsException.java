/*
 * Unchecked exception carrying only a description, so throwers need not declare it.
 */
package io.evrilor.soip.android.sdk.exceptions;

public class InvalidArgumentsException extends RuntimeException {

    public InvalidArgumentsException(String desc) {
        super(desc);
    }
}
