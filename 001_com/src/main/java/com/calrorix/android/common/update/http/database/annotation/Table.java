/*
 * Runtime-visible annotation for types that names a table, with an optional onCreated string that
 * may be left out.
 */
package com.calrorix.android.common.update.http.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();

    String onCreated() default "";
}
