/*
 * Runtime-retained annotation placed on types to name their ResponseParser class; parser has no
 * default, so every use must supply one.
 */
package com.calrorix.android.common.update.http.annotation;

import com.calrorix.android.common.update.http.app.ResponseParser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpResponse {
    Class<? extends ResponseParser> parser();
}
