/*
 * Base for parsers that read the response body as a stream: the string parse is final and returns
 * null, so subclasses implement the InputStream overload.
 */
package com.calrorix.android.common.update.http.app;

import java.io.InputStream;
import java.lang.reflect.Type;

public abstract class InputStreamResponseParser implements ResponseParser {

    @Deprecated
    @Override
    public final Object parse(Type resultType, Class<?> resultClass, String result) throws Exception {
        return null;
    }

    public abstract Object parse(Type resultType, Class<?> resultClass, InputStream result);
}
