/*
 * Wraps the response text unchanged in a ResponseEntity. checkResponse accepts every request
 * without inspecting it, and parse ignores the requested result type and class.
 */
package com.calrorix.android.common.update.http.response;

import com.calrorix.android.common.update.http.app.ResponseParser;
import com.calrorix.android.common.update.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * Wraps the raw response text in a {@link ResponseEntity}.
 */
public class ResultParser implements ResponseParser {

    public ResultParser() {
    }

    @Override
    public void checkResponse(UriRequest request) throws Exception {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String s) throws Exception {
        ResponseEntity entity = new ResponseEntity();
        entity.setResult(s);

        return entity;
    }
}
