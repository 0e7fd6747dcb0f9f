/** Stand-in for xUtils 2's @ViewInject (not served): marks a field to be bound to the view with this id; the binding itself is done by the framework's RdpAnnotationUtil. */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    /**
     * No parentId(), unlike xUtils 2's annotation.
     */
    int value();
}
