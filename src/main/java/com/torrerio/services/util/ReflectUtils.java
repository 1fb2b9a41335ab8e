/*
 * Collects the fields or methods declared on a class and on each of its superclasses into hash
 * sets, filtered by a Guava predicate. Because getDeclaredFields and getDeclaredMethods are used,
 * private and static members are included, while members declared only on interfaces are not. An
 * overridden method appears once per declaring class, since Method objects from different classes
 * are not equal.
 */
package com.torrerio.services.util;

import com.google.common.base.Predicate;
import com.google.common.collect.Sets;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Set;

public final class ReflectUtils {

    /**
     * accept all
     */
    private static final Predicate<Field> ACCEPT_ALL = new Predicate<Field>() {
        @Override
        public boolean apply(Field input) {
            return true;
        }
    };

    /**
     * 收集字段
     * 包含父类字段
     *
     * @param fields
     * @param clazz
     */
    private static void collectFields(Set<Field> fields, Class<?> clazz, Predicate<Field> fieldAccepter) {
        // Ends the walk after java.lang.Object, whose superclass is null; a null argument yields
        // an empty set.
        if (null == clazz) {
            return;
        }
        Field[] currentFields = clazz.getDeclaredFields();
        for (Field f : currentFields) {
            if (fieldAccepter.apply(f)) {
                fields.add(f);
            }
        }

        // 包含父类的字段
        collectFields(fields, clazz.getSuperclass(), fieldAccepter);
    }

    /**
     * 收集方法
     * 包含父类方法
     *
     * @param clazz
     * @param methods
     */
    private static void collectMethods(Class<?> clazz, Set<Method> methods, Predicate<Method> methodAccepter) {
        if (null == clazz) {
            return;
        }

        Method[] ms = clazz.getDeclaredMethods();
        for (Method m : ms) {
            if (methodAccepter.apply(m)) {
                methods.add(m);
            }
        }

        // Walks up the superclass chain the same way as collectFields, so inherited private
        // methods are collected too.
        collectMethods(clazz.getSuperclass(), methods, methodAccepter);
    }

    private ReflectUtils() {
    }

    /**
     * 获取类字段
     *
     * @param clazz
     * @return
     */
    public static Collection<Field> getAllFields(Class<?> clazz) {
        // A HashSet, so the returned order carries no meaning; fields from the class and its
        // superclasses are mixed.
        Set<Field> fields = Sets.newHashSet();
        collectFields(fields, clazz, ACCEPT_ALL);
        return fields;
    }

    /**
     * 获取类中所有符合条件的字段。
     *
     * @param clazz
     * @param fieldAccepter
     * @return
     */
    public static Collection<Field> getFileds(Class<?> clazz, Predicate<Field> fieldAccepter) {
        Set<Field> fields = Sets.newHashSet();
        collectFields(fields, clazz, fieldAccepter);
        return fields;
    }

    /**
     * 获取类中所有符合条件的方法。
     *
     * @param clazz
     * @param methodAccepter
     * @return
     */
    public static Collection<Method> getMethods(Class<?> clazz, Predicate<Method> methodAccepter) {
        Set<Method> methods = Sets.newHashSet();
        collectMethods(clazz, methods, methodAccepter);
        return methods;
    }
}
