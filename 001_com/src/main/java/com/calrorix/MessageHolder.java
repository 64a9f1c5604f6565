package com.calrorix;

/**
 * Holds the message being parsed, so that a failure can be reported with it.
 */
public interface MessageHolder {
    void clearMessage();

    String getMessage();
}
