/*
 * Wires views to an object by reflection. It walks the object's class and its superclasses and
 * gives each @ViewInject field the view with that id under root. It then sets each @OnClick method
 * as the click handler of every listed id. The layout must already be in place, or the lookups
 * find nothing and those members stay unset.
 */
package com.bralavex.AndroidRDP.RdpUtils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Class: RdpAnnotationUtil
 * 视图注入：@ViewInject 字段赋为对应 id 的视图，@OnClick 方法（参数为 View）设为对应视图的点击处理；
 * 私有成员也可；找不到的 id 或类型不符的视图跳过
 **/
public class RdpAnnotationUtil {

    /**
     * 在 Activity 的视图中注入
     **/
    public static void inject(Object activity) {
        // The argument must be an Activity. The decor view is searched, so ids anywhere in the
        // window are found.
        inject(activity, ((Activity) activity).getWindow().getDecorView());
    }

    /**
     * 在 root 下注入 target 的成员
     **/
    public static void inject(final Object target, View root) {
        // The walk stops at the first android. or java. class, so framework superclasses are never
        // scanned.
        for (Class<?> cls = target.getClass(); cls != null && !isSystemClass(cls); cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null)
                    continue;
                View view = root.findViewById(viewInject.value());
                // The type check keeps field.set from throwing IllegalArgumentException when an id
                // belongs to a view of another class.
                if (view == null || !field.getType().isInstance(view))
                    continue;
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            for (final Method method : cls.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null)
                    continue;
                method.setAccessible(true);
                // One method can handle several ids; each found view gets its own listener calling
                // the same method.
                for (int id : onClick.value()) {
                    View view = root.findViewById(id);
                    if (view == null)
                        continue;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The method is invoked with exactly one View argument, so it must
                                // declare that single parameter.
                                method.invoke(target, v);
                            } catch (IllegalAccessException e) {
                                throw new RuntimeException(e);
                            } catch (InvocationTargetException e) {
                                // The exception the handler itself threw is rethrown, wrapped,
                                // instead of the reflection wrapper.
                                throw new RuntimeException(e.getCause());
                            }
                        }
                    });
                }
            }
        }
    }

    /** android / java 的类不再查找 */
    private static boolean isSystemClass(Class<?> cls) {
        String name = cls.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }
}
