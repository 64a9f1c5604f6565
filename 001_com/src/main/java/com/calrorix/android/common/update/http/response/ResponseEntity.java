package com.calrorix.android.common.update.http.response;

/** The text of a server answer. */
public class ResponseEntity {
    /**
     * Null until setResult is called.
     */
    public String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
