/** Stand-in for xUtils 2's @OnClick (not served): marks a method taking a View as click handler of the views with these ids; the binding itself is done by the framework's RdpAnnotationUtil. */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    /**
     * No parentId(), unlike xUtils 2's annotation.
     */
    int[] value();
}
