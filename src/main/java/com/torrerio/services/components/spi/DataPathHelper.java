/*
 * Walks a root object or type by reflection and returns one DataPathItem for every String field,
 * or String getter/setter, marked with @DataPath, each carrying the ReferencePath chain from the
 * root. scanObject records annotated String members as leaves. It descends into other
 * non-container, non-String values through public fields and zero-argument get methods. Each
 * recursion gets its own copy of the visited-type set and of the chain, so a cycle on one branch
 * stops while sibling branches still scan the same type. With an instance, runtime classes and
 * current values steer the walk; with only a class, declared types do.
 */
package com.torrerio.services.components.spi;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * <strong>DataPathHelper</strong>主要用于自动创建<code>DataPathItem</code>。<br>
 * <br>
 * 如果一个属性，或者一个属性设置者，它定义了<code>@DataPath</code>
 * 注解，那么它返回的字符串或者接受设置的值，就表示一个服务访问路径。<br>
 * <br>
 * 现在，系统中限制DataPath注解必须应用于返回值或者接受参数为String类型的属性或者设置者方法。确保扫描过程中能够反射执行相应方法。另外，在发现DataPath后，程序会尝试查找它的同名设置者或者获取者，例如：
 * <pre>
 * &#064;DataPath 
 * public String getMetafilePath() {...}
 * public void setMetafilePath(String value) {...}</pre>
 */
public final class DataPathHelper {

    /**
     * Starts the recursion with an empty chain and no visited types. The returned list keeps
     * discovery order.
     */
    private static List<DataPathItem> collectDataPaths(Object target, Class<?> targetType) {
        List<DataPathItem> paths = Lists.newLinkedList();
        scanObject(target, targetType, Lists.<ReferencePath> newLinkedList(), paths, Sets.<Class<?>> newHashSet());
        return paths;
    }

    // 查找与特定设置者方法名相匹配的获取者方法。
    private static Method findMatchingGetter(Method setter, Method[] methods) {
        // Pairs methods by how their names end, through isSameSuffix. It returns the first
        // candidate in getDeclaredMethods order, which the JDK does not fix. Null means the
        // annotated setter has no getter partner.
        String setterName = setter.getName();
        for (Method method : methods) {
            if (!method.equals(setter) && isSameSuffix(setterName, method.getName()) && isStringGetter(method)) {
                return method;
            }
        }
        return null;
    }

    // 查找与特定获取者方法名相匹配的设置者方法。
    private static Method findMatchingSetter(Method getter, Method[] methods) {
        String getterName = getter.getName();
        for (Method method : methods) {
            if (!method.equals(getter) && isSameSuffix(getterName, method.getName()) && isStringSetter(method)) {
                return method;
            }
        }
        return null;
    }

    /**
     * 从指定组件实例中创建所有支持路径字段的部分<code>DataPathItem</code>。
     * 
     * @param target 特定对象。
     * @return 返回<code>DataPathItem</code>的列表。
     */
    public static List<DataPathItem> create(Object target) {
        // A null target fails here with NullPointerException rather than falling back to the
        // class-only scan.
        Preconditions.checkNotNull(target);
        return collectDataPaths(target, target.getClass());
    }

    /**
     * 从指定类型中创建所有支持路径字段的部分<code>DataPathItem</code>。
     * 
     * @param type 特定类型。
     * @return 返回<code>DataPathItem</code>的列表。
     */
    public static List<DataPathItem> create(Class<?> type) {
        // With no instance, no field is read and no getter is invoked, so nested members are found
        // only on the declared types.
        return collectDataPaths(null, type);
    }

    // 递归扫描对象，并将其中定义了得到服务方法加入paths集合。
    private static void scanObject(
        Object target,
        Class<?> targetType,
        List<ReferencePath> parentRefPath,
        List<DataPathItem> paths,
        Set<Class<?>> scannedType) {

        /** 避免类型之间交叉引用徵成无穷循环 **/
        if (scannedType.contains(targetType)) {
            return;
        }
        // Copying before adding limits the visited set to the current chain: A→B→A stops, but two
        // fields of type B under A are both scanned.
        scannedType = Sets.newHashSet(scannedType);
        scannedType.add(targetType);

        if (target != null) {
            // The runtime class replaces the declared one, so members of a subclass stored in a
            // supertype field are found. The cycle check above still used the declared type.
            targetType = target.getClass();
        }

        /** 扫描目标属性得到可以访问这个属性值的属性描述 **/
        Field[] fields;
        if (target != null) {
            fields = target.getClass().getFields();
        } else {
            fields = targetType.getFields();
        }
        for (Field f : fields) {

            /** 该属性被DataPath注解，则返回这个属性描述 **/
            if (f.getAnnotation(DataPath.class) != null && f.getType().equals(String.class)) {
                // An annotated field counts as a leaf only if it is declared as String. An
                // annotated field of any other type falls through to the traversal test.
                ReferencePath pathItem = new ReferencePath(f);
                paths.add(new DataPathItem(appendReference(parentRefPath, pathItem)));
            } else if (isTraversableField(f, target)) {
                /** 深度搜索子对象属性 **/
                ReferencePath refer = new ReferencePath(f);
                // The field value is read twice, once in isTraversableField and once here. With no
                // owner it is null, and the child is scanned by type only.
                Object targetObj = readField(f, target);
                scanObject(targetObj, f.getType(), appendReference(parentRefPath, refer), paths, scannedType);
            }

        }

        /**
         * 被注解的获取者或设置者会与其同名的另一方配对，配对的方法不再单独扫描。
         **/
        Set<Method> scannedMethods = Sets.newHashSet();
        // Unlike getFields above, getDeclaredMethods leaves out inherited methods but includes
        // non-public ones. Calling a non-public one fails inside invokeGetter and yields null.
        Method[] propertyMethods = targetType.getDeclaredMethods();
        for (Method m : propertyMethods) {

            /**
             * 避免同一方法重复检测。如果该方法已被扫描过，或者该方法由Object类声明，那么不会被扫描。
             **/
            if (scannedMethods.contains(m) || m.getDeclaringClass().equals(Object.class)) {
                continue;
            }
            scannedMethods.add(m);

            /** 该属性被DataPath注解，则返回这个属性描述 **/
            if ((m.getAnnotation(DataPath.class) != null)) {
                /** 如果被注解方法是获取值方法，则去查找一个字符串得set方法。 **/
                Method setter = null;
                Method getter = null;
                // A method that is both annotated and a String getter is taken as the getter. Its
                // partner setter is marked as scanned, so a later pass of this loop does not emit
                // it as a second item.
                if (isStringGetter(m)) {
                    setter = findMatchingSetter(m, propertyMethods);
                    getter = m;
                    if (setter != null) {
                        scannedMethods.add(setter);
                    }
                } else if (isStringSetter(m)) {
                    getter = findMatchingGetter(m, propertyMethods);
                    setter = m;
                    if (getter != null) {
                        scannedMethods.add(getter);
                    }
                } else {
                    /** 非字符串的注解就不管了 **/
                    continue;
                }
                /** 创建一个引用路径 **/
                ReferencePath refer = new ReferencePath(getter, setter);
                paths.add(new DataPathItem(appendReference(parentRefPath, refer)));
            }

            else if (isTraversableMethod(m, target)) {
                /** 深度搜索子对象属性 **/
                ReferencePath refer = new ReferencePath(m);

                // The getter runs again here after isTraversableMethod already called it, so a
                // getter with side effects executes twice per descent.
                Object targetObj = invokeGetter(m, target);
                scanObject(targetObj, m.getReturnType(), appendReference(parentRefPath, refer), paths, scannedType);
            }
        }
    }

    /**
     * Returns null when owner is null or when the call throws one of the listed reflection
     * exceptions, which are swallowed. A failing getter therefore looks the same as an unset
     * value.
     */
    static Object invokeGetter(Method getter, Object owner) {

        Object value = null;
        try {
            if (owner != null) {
                value = getter.invoke(owner, (Object[]) null);
            }

        } catch (IllegalArgumentException e2) {
        } catch (IllegalAccessException e2) {
        } catch (InvocationTargetException e2) {
        }
        return value;
    }

    static Object readField(Field f, Object owner) {

        Object value = null;
        try {
            if (owner != null) {
                value = f.get(owner);
            }

        } catch (IllegalArgumentException e1) {
        } catch (IllegalAccessException e1) {
        }
        return value;
    }

    private static boolean isContainerType(Class<?> cls) {
        return Iterable.class.isAssignableFrom(cls) || cls.isArray() ||
                Map.class.isAssignableFrom(cls);
    }

    private static boolean isNavigableType(Class<?> cls) {
        return !cls.isPrimitive() &&
                !cls.isEnum() &&
                !isContainerType(cls) &&
                !void.class.equals(cls) &&
                !Void.class.equals(cls) &&
                !String.class.equals(cls);
    }

    /**
     * Compares the names from their ends and accepts fewer than three unmatched characters in the
     * shorter name. For setName vs getName, 6 of 7 characters match, leaving 1, so they pair. For
     * setName vs getFullName, only "Name" matches, leaving 7-4=3, so they do not.
     */
    private static boolean isSameSuffix(String word1, String word2) {
        String reversed1 = StringUtils.reverse(word1);
        String reversed2 = StringUtils.reverse(word2);
        int length1 = reversed1.length();
        int length2 = reversed2.length();
        int minLength = Math.min(length1, length2);
        int index = 0;
        while (index < minLength && (reversed1.charAt(index) == reversed2.charAt(index))) {
            ++index;
        }
        return minLength - index < 3;
    }

    private static boolean isStringGetter(Method m) {
        // Any zero-argument method returning String qualifies, whatever its name.
        Class<?>[] params = m.getParameterTypes();
        return m.getReturnType().equals(String.class) && params.length == 0;
    }

    private static boolean isStringSetter(Method m) {
        // Any method taking a single String qualifies, regardless of its name or return type.
        Class<?>[] params = m.getParameterTypes();
        return params.length == 1 && String.class.equals(params[0]);
    }

    private static boolean isTraversableField(Field f, Object targetObj) {
        Object obj = readField(f, targetObj);
        // The current value's runtime class decides when a value is present, so a field declared
        // Object that holds a bean is descended into. A null value falls back to the declared
        // type.
        Class<?> cls = (obj != null) ? obj.getClass() : f.getType();
        return isNavigableType(cls);
    }

    private static boolean isTraversableMethod(Method m, Object targetObj) {
        Class<?>[] paramTypes = m.getParameterTypes();
        // Only methods named get… with no parameters lead deeper; isXxx accessors are never
        // followed.
        if (paramTypes.length != 0 || !m.getName().startsWith("get")) {
            return false;
        }
        Object obj = invokeGetter(m, targetObj);
        Class<?> returnValueType = (obj != null) ? obj.getClass() : m.getReturnType();
        return isNavigableType(returnValueType);
    }

    private static <T> List<T> appendReference(List<T> oldList, T obj) {
        // Builds a fresh list each time, so sibling branches never share or alter each other's
        // chain.
        List<T> newList = Lists.newArrayListWithExpectedSize(oldList.size() + 1);
        newList.addAll(oldList);
        newList.add(obj);
        return newList;
    }

}
