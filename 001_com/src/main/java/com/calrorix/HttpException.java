package com.calrorix;

/** An HTTP answer that is not a success: its status code and message. */
public class HttpException extends Exception {
    /**
     * The HTTP status code. The text goes to the Exception message.
     */
    public final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
