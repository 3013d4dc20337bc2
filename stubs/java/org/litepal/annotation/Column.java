// A stand-in for the LitePal library (org.litepal), written for this project: it covers only the
// members the app calls. Marks a model field's column: its default value and whether it is unique.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** The column's default value in the table, written as SQL takes it. */
    String defaultValue() default "";

    /** Whether two rows may hold the same value in this column. */
    boolean unique() default false;
}
