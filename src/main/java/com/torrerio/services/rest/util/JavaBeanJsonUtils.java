/*
 * Converts between Java objects and JSON text built with org.json. Encoding runs through
 * toFormatedObject, which first asks a registered encoder resolver and otherwise falls back to
 * convertToJsonValue; that handles containers, simple values and enums, and sends any other object
 * to beanToJson, whose putValue recurses back into toFormatedObject for nested values. Decoding
 * starts in toObject(String, Class, DecoderSetting), which unescapes the text and then uses a
 * decoder resolver, array or enum handling, or commonObjectDecoder, which builds the target and
 * fills its public fields or setters key by key. The resolver registries are static and shared by
 * every instance, and the static helpers all go through one shared instance; fieldInfoMap is held
 * per instance.
 */
package com.torrerio.services.rest.util;

import com.torrerio.internal.java.beans.BeanInfo;
import com.torrerio.internal.java.beans.IntrospectionException;
import com.torrerio.internal.java.beans.Introspector;
import com.torrerio.internal.java.beans.PropertyDescriptor;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.cal10n.LocLogger;

/**
 * Instances share the static resolver registries but each keeps its own fieldInfoMap, so type
 * restrictions added to one instance are not seen by the shared instance behind the static
 * methods.
 */
public class JavaBeanJsonUtils {
    public static final String ELEMENT_SIGN_FIELDNAME = "name";
    /**
     * Message key used for every null-argument error, with the offending argument's name passed as
     * the message parameter.
     */
    private static final String NULL_ARGUMENT_KEY = "CommonUtil.checkArgument.null";
    private static final String NULL_TEXT = "null";
    /**
     * Keyed by the resolver's class name, so registering a second resolver of the same class
     * replaces the first; a HashMap has no defined iteration order, so when several resolvers
     * accept a class the one found first is not predictable.
     */
    private static Map<String, JsonEncoderResolver> encoderResolvers = new HashMap<String, JsonEncoderResolver>();
    /**
     * Same keying as encoderResolvers: one decoder resolver per resolver class, looked up by
     * iterating the values.
     */
    private static Map<String, JsonDecoderResolver> decoderResolvers = new HashMap<String, JsonDecoderResolver>();
    private static ResourceManager resourceManager = new ResourceManager("com.torrerio.services.commons");
    private static LocLogger logger = LogUtil.getLocLogger(JavaBeanJsonUtils.class, resourceManager);
    /**
     * Shared instance behind parseJson, parseJsonToList and toJson; it is built with the
     * no-argument constructor and so starts with an empty fieldInfoMap.
     */
    private static JavaBeanJsonUtils instance;

    static {
        instance = new JavaBeanJsonUtils();
    }

    /**
     * Maps a declaring class to its field names and their FieldInfo; filled by addTypeRestrict and
     * by the toObject and commonObjectDecoder overloads that take a map.
     */
    private Map<Class<?>, Map<String, JsonConverter.FieldInfo>> fieldInfoMap = new ConcurrentHashMap<Class<?>, Map<String, JsonConverter.FieldInfo>>();

    public JavaBeanJsonUtils() {
    }

    /**
     * Resolvers passed here go into the static maps, so they become visible to every instance,
     * including the shared one used by the static methods; a null map is skipped.
     */
    public JavaBeanJsonUtils(Map<String, JsonEncoderResolver> encoders, Map<String, JsonDecoderResolver> decoders) {
        if (encoders != null) {
            encoderResolvers.putAll(encoders);
        }
        if (decoders != null) {
            decoderResolvers.putAll(decoders);
        }

    }

    /**
     * Delegates to to on the shared instance, which goes through toObject(String, Class) and
     * therefore through special-character unescaping.
     */
    public static <T> T parseJson(String jsonStr, Class<T> elementClass) throws JSONException {
        return instance.to(jsonStr, elementClass);
    }

    /**
     * toList rejects blank text, so an empty string fails here instead of returning an empty list.
     */
    public static <T> List<T> parseJsonToList(String jsonStr, Class<T> elementClass) throws JSONException {
        return instance.toList(jsonStr, elementClass);
    }

    /**
     * A null argument becomes JSONObject.NULL, whose text is null; a String argument comes back
     * unquoted, since convertToJsonValue returns it unchanged and its toString is the raw text,
     * e.g. toJson("abc") gives abc, not "abc".
     */
    public static String toJson(Object object) {
        Object jsObject = instance.toFormatedObject(object);
        return jsObject.toString();
    }

    public static void addDecoderResolver(JsonDecoderResolver resolver) {
        // Null is rejected with a localized IllegalArgumentException; a resolver whose class is
        // already registered replaces the earlier one.
        if (resolver == null) {
            throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(NULL_ARGUMENT_KEY,
                    "resolver"));
        }
        decoderResolvers.put(resolver.getClass().getName(), resolver);
    }

    public static void addEncoderResolver(JsonEncoderResolver resolver) {
        // Same rule as addDecoderResolver: null is rejected and the resolver class name is the
        // key.
        if (resolver == null) {
            throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(NULL_ARGUMENT_KEY,
                    "resolver"));
        }
        encoderResolvers.put(resolver.getClass().getName(), resolver);
    }

    /**
     * 添加类型的字段限制信息
     *
     * @param type 类型
     */
    public void addTypeRestrict(Class type, String fieldName, JsonConverter.FieldInfo info) {
        // All three arguments are required; the message keys name the argument that was null, with
        // info reported as restrict.
        if (type == null) {
            throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(NULL_ARGUMENT_KEY,
                    "type"));
        }
        if (fieldName == null) {
            throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(NULL_ARGUMENT_KEY,
                    "fieldName"));
        }
        if (info == null) {
            throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(NULL_ARGUMENT_KEY,
                    "restrict"));
        }
        Map<String, JsonConverter.FieldInfo> currentMap;
        // The per-type map is created the first time a type is seen; a later call with the same
        // type and field name replaces the earlier FieldInfo.
        if (fieldInfoMap.containsKey(type)) {
            currentMap = fieldInfoMap.get(type);
        } else {
            currentMap = new ConcurrentHashMap();
            fieldInfoMap.put(type, currentMap);
        }
        currentMap.put(fieldName, info);
    }

    public boolean hasFixedEncoderResolver(Object obj) {
        // obj must be non-null, because findEncoderResolver calls getClass on it before checking
        // any resolver.
        JsonEncoderResolver resolver = findEncoderResolver(obj);
        return resolver != null;
    }

    /**
     * 将转义后的特殊字符还原；&lt; 表示字符 “<” ，&gt; 表示字符“>”
     *
     * @param string 特殊字符
     * @return 返回转换后的特殊字符
     */
    protected String specialCharConverter(String string) {
        // Percent-encoded entities are replaced before "%25" becomes "%", so "%2526gt;" ends as
        // "%26gt;" rather than ">". The replacement runs over the whole JSON text, so string
        // values containing "&lt;" also arrive as "<".
        String returnString = string;
        returnString = returnString.replace("%26gt;", ">");
        returnString = returnString.replace("%26lt;", "<");
        returnString = returnString.replace("%25", "%");
        returnString = returnString.replace("&gt;", ">");
        returnString = returnString.replace("&lt;", "<");
        return returnString;
    }

    public <T> T to(String jsonStr, Class<T> elementClass) throws JSONException {
        // Only adds a typed signature over toObject(String, Class), so both paths behave
        // identically.
        return toObject(jsonStr, elementClass);
    }

    /**
     * 将JSONArray转换为指定元素类型的数组
     */
    public Object toArray(JSONArray jsonArray, Class elementClass) throws JSONException {
        Object output = null;
        // A null array or element class gives null rather than an exception, so callers can pass
        // optional values straight through.
        if (jsonArray == null || elementClass == null) {
            return null;
        }
        try {
            // An empty JSON array still yields a zero-length array of the element type (the else
            // branch), never null.
            if (jsonArray.length() > 0) {
                output = Array.newInstance(elementClass, jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (JSONObject.NULL.equals(jsonArray.get(i))) {
                        continue;
                    }
                    if (elementClass.equals(int.class)) {
                        Array.setInt(output, i, jsonArray.getInt(i));
                    } else if (elementClass.equals(short.class)) {
                        // short and byte values are read as int and narrowed by the cast, so
                        // out-of-range numbers wrap: 300 stored into a byte array becomes 44 (300
                        // − 256).
                        Array.setShort(output, i, (short)jsonArray.getInt(i));
                    } else if (elementClass.equals(byte.class)) {
                        Array.setByte(output, i, (byte)jsonArray.getInt(i));
                    } else if (elementClass.equals(char.class)) {
                        String value = jsonArray.getString(i);
                        if (StringUtils.isNotBlank(value)) {
                            Array.setChar(output, i, value.trim().charAt(0));
                        }
                    } else if (elementClass.equals(boolean.class)) {
                        Array.setBoolean(output, i, jsonArray.getBoolean(i));
                    } else if (elementClass.equals(long.class)) {
                        Array.setLong(output, i, jsonArray.getLong(i));
                    } else if (elementClass.equals(float.class)) {
                        Array.setFloat(output, i, (float)jsonArray.getDouble(i));
                    } else if (elementClass.equals(double.class)) {
                        Array.setDouble(output, i, jsonArray.getDouble(i));
                    } else if (elementClass.equals(String.class)) {
                        Array.set(output, i, jsonArray.isNull(i) ? null : jsonArray.getString(i));
                    } else if (elementClass.isEnum()) {
                        // The element text must be the exact constant name; an unknown name makes
                        // Enum.valueOf throw IllegalArgumentException, which this method does not
                        // catch.
                        Object currentEnum = Enum.valueOf(elementClass, jsonArray.getString(i));
                        Array.set(output, i, currentEnum);
                    } else {
                        // Any other element type is re-serialized to text and decoded again by
                        // toObject(String, Class), so nested arrays and beans are handled
                        // recursively.
                        Array.set(output, i, toObject(jsonArray.get(i).toString(), elementClass));
                    }
                }
            } else {
                output = Array.newInstance(elementClass, 0);
            }
        } catch (JSONException ex) {
            // The JSONException is logged and then rethrown, so callers still see the failure.
            logger.warn(ex.getMessage(), ex.getCause());
            throw ex;
        }
        return output;
    }

    public <T> T toObject(String jsonStr, Class<T> elementClass) throws JSONException {
        // Goes through the three-argument overload with no DecoderSetting, so no reference object
        // is involved.
        Object ret = (T) toObject(jsonStr, elementClass, null);
        // Class.cast is skipped for primitive classes because a primitive Class object rejects the
        // boxed value the decoder returns; for other types a mismatched result fails here with
        // ClassCastException.
        if (!elementClass.isPrimitive()) {
            ret = elementClass.cast(ret);
        }
        return (T) ret;
    }

    public <T> T commonObjectDecoder(String jsonStr, Class<T> javaType, DecoderSetting setting) throws JSONException {
        // Passes no ignore set, so every matching key is assigned.
        return commonObjectDecoder(jsonStr, javaType, null, setting);
    }

    /**
     * @param setting 解析java类型元数据必要的信息 其中reference代表给定javaType的实例化对象
     */
    public Object toObject(String jsonStr, Class javaType, DecoderSetting setting) throws JSONException {
        Object output = null;
        // Null text decodes to null before the type is checked; a null type is rejected only for
        // non-null text.
        if (jsonStr == null) {
            return null;
        }
        if (javaType == null) {
            throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(NULL_ARGUMENT_KEY,
                    "targetClass"));
        }
        // Unescaping runs on the whole text before parsing and again on every nested call through
        // this method, so nested text is unescaped once per level of recursion.
        jsonStr = specialCharConverter(jsonStr);
        // Encapsulated types are handed to JsonConverter before the null check and before
        // trimming, so they receive the untrimmed text, including the literal null.
        if (JsonConverter.isEncapsulation(javaType)) {
            return JsonConverter.getEncapsulation(jsonStr, javaType);
        }
        // The comparison happens before trimming, so " null" with surrounding spaces is not caught
        // here and reaches the later branches.
        if ("null".equals(jsonStr)) {
            return null;
        }

        jsonStr = jsonStr.trim();
        // Asking to keep existing elements requires a reference object to keep them from;
        // otherwise an IllegalArgumentException with no message is thrown.
        if (setting != null && setting.elementRemain && setting.reference == null) {
            throw new IllegalArgumentException();
        }
        Object reference = setting != null ? setting.reference : null;
        // decode by the resolver
        JsonDecoderResolver resolver = findDecoderResolver(javaType);
        // The resolver receives the setting only when a reference exists; otherwise the
        // two-argument form is used.
        if (resolver != null) {
            if (reference != null) {
                output = resolver.toObject(jsonStr, javaType, setting);
            } else {
                output = resolver.toObject(jsonStr, javaType);
            }
        } else if (javaType.isArray()) {
            Class elementClass = javaType.getComponentType();
            // Array targets must be JSON arrays; the component type then drives toArray element by
            // element.
            JSONArray jsonArray = new JSONArray(jsonStr);
            output = toArray(jsonArray, elementClass);
        } else if (Enum.class.isAssignableFrom(javaType)) {
            // The trimmed text must be the bare constant name, e.g. RED and not "RED" with quotes,
            // or valueOf throws IllegalArgumentException.
            output = Enum.valueOf(javaType, jsonStr);
        } else if (List.class.isAssignableFrom(javaType)) {
            // List, Set and Map targets are refused at the top level because no element type is
            // available here; they decode as bean fields through their generic arguments, or
            // through toList, toSet and toMap.
            throw new JSONException(
                    resourceManager.getMessage("JsonConverter.commonObjectDecoder.decodeList.unsupported", javaType
                            .getClass().toString()));
        } else if (Set.class.isAssignableFrom(javaType)) {
            throw new JSONException(
                    resourceManager.getMessage("JsonConverter.commonObjectDecoder.decodeSet.unsupported", javaType
                            .getClass().toString()));
        } else if (Map.class.isAssignableFrom(javaType)) {
            throw new JSONException(
                    resourceManager.getMessage("JsonConverter.commonObjectDecoder.decodeMap.unsupported", javaType
                            .getClass().toString()));
        } else {
            // When no resolver produces a value, the text is decoded as a bean by
            // commonObjectDecoder with the same setting.
            output = decodeByResolver(jsonStr, javaType);
            if (output == null) {
                output = commonObjectDecoder(jsonStr, javaType, setting);
            }
        }
        return output;
    }

    /**
     * 该方法将设置过反映泛型信息的类型解析器fieldInfoMap提供给工具，以支持类的泛型字段递归解析。
     */
    public Object toObject(String jsonStr, Class targetClass, DecoderSetting setting,
            Map<Class<?>, Map<String, JsonConverter.FieldInfo>> fieldInfoMap) throws JSONException {
        // putAll replaces the whole field map of any class already present, so FieldInfo entries
        // added earlier with addTypeRestrict for that class are dropped.
        if (fieldInfoMap != null) {
            this.fieldInfoMap.putAll(fieldInfoMap);
        }
        return toObject(jsonStr, targetClass, setting);
    }

    private Object decodeByResolver(String json, Class clazz) throws JSONException {
        // Returns null both when no resolver accepts the class and when the chosen resolver itself
        // returns null, and the caller treats both cases the same way.
        JsonDecoderResolver resolver = findDecoderResolver(clazz);
        if (resolver == null) {
            return null;
        }

        return resolver.toObject(json, clazz);
    }

    /**
     * Writes public fields first, then readable and writable properties; a name that is both
     * public field and property is put twice, and the property value overwrites the field value.
     */
    private JSONObject beanToJson(Object bean) {
        JSONObject json = new JSONObject();
        Class currentClass = bean.getClass();
        // getFields returns only public fields, including inherited ones; non-public state reaches
        // the JSON only through getter and setter pairs.
        Field[] fields = currentClass.getFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            String name = field.getName();
            try {
                Object value = field.get(bean);
                // Null field values are dropped only for the class recognised by isMethodResult;
                // every other bean writes them as JSON null.
                if (value == null && isMethodResult(bean)) {
                    continue;
                }
                putValue(json, name, value);
            } catch (IllegalAccessException e) {
                logger.warn(resourceManager.getMessage("JsonConverter.bean.IllegalAccessException", e.getMessage()), e
                        .getCause());
            }
        }

        try {
            BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
            PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
            for (int i = 0; i < descriptors.length; i++) {
                PropertyDescriptor propertyDescriptor = descriptors[i];
                String name = propertyDescriptor.getName();
                // For the class with this canonical name, the property named bounds is never
                // written.
                if (bean.getClass().getCanonicalName().equals("com.torrerio.services.components.commontypes.Geometry")
                        && name.equals("bounds")) {
                    continue;
                }
                Method readMethod = propertyDescriptor.getReadMethod();
                Method writeMethod = propertyDescriptor.getWriteMethod();
                // Properties need both a read and a write method, so getter-only computed values
                // are never written; class is excluded because every object has getClass.
                if (!"class".equals(name) && readMethod != null && writeMethod != null) {
                    Object temp = readMethod.invoke(bean);
                    if (temp == null) {
                        // 为MethodResult时不输出null值
                        if (!isMethodResult(bean)) {
                            putValue(json, name, null);
                        }
                        continue;
                    }
                    // For encapsulated bean types every property value is written; for other beans
                    // a value equal to the bean itself is left out, so a getter returning this
                    // does not recurse forever.
                    if (bean.getClass().isPrimitive() || JsonConverter.isEncapsulation(bean.getClass())) {
                        // 基本类型及已封装的类型直接写入
                        putValue(json, name, temp);
                    } else if (!temp.equals(bean)) {
                        // 防止循环调用，只有方法返回对象不等于自身时才进行序列化
                        putValue(json, name, temp);
                    }

                }

            }
        } catch (Exception e) {
            // Any failure, including one thrown by a getter, ends the property pass; it is logged
            // and the partly filled object is still returned.
            logger.warn(resourceManager.getMessage("JsonConverter.bean.SerializeException", e.getMessage()), e
                    .getCause());
        }
        return json;
    }

    /**
     * 将值按其类型转换后以指定键放入JSON对象
     */
    private void putValue(JSONObject json, String key, Object object) {
        // Dispatches on the value's runtime type and puts a JSON-ready form under key; containers
        // and beans recurse through toFormatedObject.
        try {
            if (object == null) {
                // A null value keeps its key with JSON null, rather than omitting the key as
                // JSONObject would for a plain null.
                json.put(key, JSONObject.NULL);
            } else if (object.getClass().isPrimitive()) {
                json.put(key, object);
            } else if (object instanceof Boolean || object instanceof Integer || object instanceof Byte
                    || object instanceof Short || object instanceof java.lang.Long
                    || object instanceof java.lang.Float && !((Float)object).isNaN()
                    || object instanceof Double && !((Double)object).isNaN() || object instanceof java.lang.Character
                    || object instanceof String) {
                // ⑴：JAVA简单类型直接转为JSON对象。
                json.put(key, object);
            } else if (object instanceof Double && ((Double)object).isNaN() || object instanceof Float
                    && ((Float)object).isNaN()) {
                json.put(key, "NaN");
            } else if (object.getClass().isArray()) {
                // ⑵：当类型不属于简单类型时，判断类型是否为数组、 键值对容器、集合类型、Enum。
                // Array类型的特殊性不能保证toString是可读的，故需转换为对象数组。
                int n = Array.getLength(object);
                // Each element goes through toFormatedObject, so a null element becomes JSON null
                // and nested beans become nested objects.
                JSONArray jArray = new JSONArray();
                for (int i = 0; i < n; i++) {
                    Object temp = Array.get(object, i);
                    temp = toFormatedObject(temp);
                    jArray.put(temp);
                }
                json.put(key, jArray);
            } else if (object instanceof Iterator) {
                // ⑶：集合类型处理
                Iterator it = (Iterator)object;
                // 将集合中的元素作为数组元素JSONArray的元素进行转出
                JSONArray jArray = new JSONArray();
                while (it.hasNext()) {
                    Object temp = it.next();
                    temp = toFormatedObject(temp);
                    jArray.put(temp);
                }
                json.put(key, jArray);
            } else if (object instanceof Iterable) {
                // ⑶：集合类型处理
                Iterator it = ((Iterable)object).iterator();
                // 将集合中的元素作为数组元素JSONArray的元素进行转出
                JSONArray jArray = new JSONArray();
                if (it != null) {
                    while (it.hasNext()) {
                        Object temp = it.next();
                        temp = toFormatedObject(temp);
                        jArray.put(temp);
                    }
                }
                json.put(key, jArray);
            } else if (object instanceof Map) {
                // ⑷：如果是Map类型，依旧转换为JSONObject
                Map map = (Map)object;
                // Keys are written with toString, so keys that print the same text collide, e.g.
                // Integer 1 and String "1", and the entry iterated last wins.
                Iterator it = map.entrySet().iterator();
                // 将集合中的元素作为JSONObject的元素进行转出
                JSONObject subJsObject = new JSONObject();
                if (it != null) {
                    while (it.hasNext()) {
                        Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>)it.next();
                        Object entryKey = entry.getKey();
                        Object entryValue = entry.getValue();
                        // ⑹：递归调用进行下一步转换
                        entryValue = toFormatedObject(entryValue);
                        subJsObject.put(entryKey.toString(), entryValue);
                    }
                }
                json.put(key, subJsObject);
            } else if (object instanceof Enum) {
                // Enums are written by name() here, whereas convertToJsonValue first tries
                // isCustomEnum and then toString.
                json.put(key, ((Enum)object).name());
            } else {
                // ⑸：如果不是以上特殊对象，就使用通用转换。
                Object jsonObject = toFormatedObject(object);
                json.put(key, jsonObject);
            }
        } catch (JSONException ex) {
            // A failing put is logged and the key is left out; the object being built is otherwise
            // unaffected.
            logger.warn(ex.getMessage(), ex.getCause());
        }
    }

    public <T> T commonObjectDecoder(String jsonStr, Class<T> targetClass, Set<String> ignoreProperties,
            DecoderSetting setting, Map<Class<?>, Map<String, JsonConverter.FieldInfo>> fieldInfoMap)
            throws JSONException {
        // Merges the given FieldInfo entries the same way as the toObject overload, replacing
        // whole per-class maps, before decoding.
        if (fieldInfoMap != null) {
            this.fieldInfoMap.putAll(fieldInfoMap);
        }
        return commonObjectDecoder(jsonStr, targetClass, ignoreProperties, setting);
    }

    public <T> T commonObjectDecoder(String jsonStr, Class<T> targetClass, Set<String> ignoreProperties,
            DecoderSetting setting) throws JSONException {
        T object=null;
        // Returns null for null text, for abstract targets and for an empty string; for the empty
        // string no instance is ever created.
        if (jsonStr == null) {
            return null;
        }
        if (targetClass == null) {
            throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(NULL_ARGUMENT_KEY,
                    "targetClass"));
        }
        // Interfaces also carry the abstract modifier, so both interfaces and abstract classes
        // give null instead of an instantiation error.
        if(Modifier.isAbstract(targetClass.getModifiers())) {
            return null; //接口、抽象类的话jsonString转对象的时候，根本没法解析，直接就是类型转换错误的exception了
        }
        if (!jsonStr.equals("")) {
            jsonStr = jsonStr.trim();
            JSONObject json = null;
            try {
                // The text must be a JSON object; a parse error propagates as JSONException
                // through the rethrow below.
                json = new JSONObject(jsonStr);
                Object reference = setting == null ? null : setting.reference;
                if (reference != null) {
                    // 目标类型没有以自身为参数的公开构造函数时，退回到默认构造函数
                    try {
                        // A public copy constructor taking the target type is tried first so the
                        // new object starts from the reference's state; without one, a warning is
                        // logged and the no-argument constructor is used.
                        Constructor<T> constructor = targetClass.getConstructor(targetClass);
                        object = constructor.newInstance(reference);
                    } catch (SecurityException | NoSuchMethodException e) {
                        logger.warn(resourceManager.getMessage("JsonConverter.commonObjectDecoder.targetClass.unsopported",
                                targetClass.getName()));
                        object = targetClass.newInstance();
                    }
                } else {
                    object = targetClass.newInstance();
                }
                // Each JSON key is matched to a public field by exact name first and to a setter
                // property second; keys with neither are skipped.
                Iterator it = json.keys();
                while (it.hasNext()) {
                    String name = (String)it.next();
                    JsonField jsonField = null;
                    try {
                        Field field = targetClass.getField(name);
                        // The final-field and ignoreProperties checks apply only on the
                        // public-field path; names resolved through findWriteField are not checked
                        // against ignoreProperties.
                        if (Modifier.isFinal(field.getModifiers())) {
                            continue;// final Field 不能赋值；
                        }
                        if (ignoreProperties != null && ignoreProperties.contains(field.getName())) {
                            continue;// 忽略需要需要忽略的Field；
                        }
                        jsonField = new JsonField(field, object);
                    } catch (NoSuchFieldException ex) {
                        jsonField = findWriteField(targetClass, name, object);
                    }
                    if (jsonField == null) {
                        continue; // 既没有公开方法也没有公开属性可以进行赋值操作时;
                    }
                    Class fieldType = jsonField.getType();
                    // JSON null sets reference-typed members to null and leaves primitives at
                    // whatever the construction gave them.
                    if (JSONObject.NULL.equals(json.get(name))) {
                        // 对json数据中的null进行支持
                        if ((fieldType.equals(String.class) || !fieldType.isPrimitive())) {
                            jsonField.set(object, (Object) null);
                        }
                        continue;
                    }
                    if (fieldType.equals(int.class)) {
                        jsonField.setInt(object, json.getInt(name));
                    } else if (fieldType.equals(short.class)) {
                        // Narrowing wraps out-of-range values: 70000 stored into a short becomes
                        // 4464 (70000 − 65536).
                        jsonField.setShort(object, (short)json.getInt(name));
                    } else if (fieldType.equals(byte.class)) {
                        jsonField.setByte(object, (byte)json.getInt(name));
                    } else if (fieldType.equals(char.class)) {
                        // A char member takes the first character after trimming; a blank string
                        // leaves it unchanged.
                        String value = json.getString(name);
                        if (StringUtils.isNotBlank(value)) {
                            jsonField.setChar(object, value.trim().charAt(0));
                        }
                    } else if (fieldType.equals(boolean.class)) {
                        jsonField.setBoolean(object, json.getBoolean(name));
                    } else if (fieldType.equals(long.class)) {
                        jsonField.setLong(object, json.getLong(name));
                    } else if (fieldType.equals(float.class)) {
                        jsonField.setFloat(object, (float)json.getDouble(name));
                    } else if (fieldType.equals(double.class)) {
                        jsonField.setDouble(object, json.getDouble(name));
                    } else if (fieldType.equals(String.class)) {
                        jsonField.set(object, json.getString(name));
                    } else if (Enum.class.isAssignableFrom(fieldType)) {
                        // 这里不能进行强制Object.string的转换，否则各种类型对象的toString都不同，不适用于所有的Enum对象
                        jsonField.set(object, Enum.valueOf(fieldType, json.get(name).toString()));
                    } else if (fieldType.isArray()) {
                        Class elementClass = fieldType.getComponentType();
                        Object currentValue = json.get(name);
                        // Array members accept only a JSON array; any other value aborts the whole
                        // decode with a JSONException.
                        if (currentValue instanceof JSONArray) {
                            Object arrayValue = toArray((JSONArray)currentValue, elementClass);
                            jsonField.set(object, arrayValue);
                        } else {
                            throw new JSONException(
                                    resourceManager.getMessage("JsonConverter.commonObjectDecoder.field.notArray", name));
                        }
                    } else if (List.class.isAssignableFrom(fieldType)) {
                        // The element type comes from the field's or setter's generic signature; a
                        // raw List, or one whose argument count is not one, is logged and the key
                        // skipped.
                        Class[] typeArgs = getTypeArguments(jsonField);
                        if (typeArgs == null || typeArgs.length != 1) {
                            logger.info(resourceManager.getMessage(
                                    "JsonConverter.commonObjectDecoder.decodeList.notgeneric", targetClass.getClass()
                                            .toString()));
                            continue;
                        }
                        // The JSONArray is turned back into text and re-parsed by toList, which
                        // keeps JSON nulls as null entries.
                        List listObject = toList(json.get(name).toString(), typeArgs[0]);
                        jsonField.set(object, listObject);
                    } else if (Set.class.isAssignableFrom(fieldType)) {
                        Class[] typeArgs = getTypeArguments(jsonField);
                        if (typeArgs == null || typeArgs.length != 1) {
                            logger.info(resourceManager.getMessage(
                                    "JsonConverter.commonObjectDecoder.decodeSet.notgeneric", targetClass.getClass()
                                            .toString()));
                            continue;
                        }
                        // toSet builds a TreeSet, so elements must be mutually comparable and
                        // duplicates by compareTo collapse into one.
                        Set setObject = toSet(json.get(name).toString(), typeArgs[0]);
                        jsonField.set(object, setObject);
                    } else if (Map.class.isAssignableFrom(fieldType)) {
                        Class[] typeArgs = getTypeArguments(jsonField);
                        // Maps need exactly two type arguments, key and value; otherwise the key
                        // is skipped with an info log.
                        if (typeArgs == null || typeArgs.length != 2) {
                            logger.info(resourceManager.getMessage(
                                    "JsonConverter.commonObjectDecoder.decodeMap.notgeneric", targetClass.getClass()
                                            .toString()));
                            continue;
                        }
                        Object currentValue = json.get(name);
                        Class keyClass = typeArgs[0];
                        Class valueClass = typeArgs[1];
                        Map mapValue = decodeMap(currentValue.toString(), keyClass, valueClass);
                        jsonField.set(object, mapValue);
                    } else {
                        Object currentValue = json.get(name);
                        // A raw JSON value of an encapsulated class is converted to the member
                        // type; if that conversion yields null, the raw value itself is assigned.
                        if (JsonConverter.isEncapsulation(currentValue.getClass())) {
                            Object encapsulatedObejct = JsonConverter.getEncapsulation(currentValue.toString(),
                                    jsonField.getType());
                            if (encapsulatedObejct != null) {
                                currentValue = encapsulatedObejct;
                            }
                            jsonField.set(object, currentValue);
                        } else {
                            // 源对象不为空时，从源对象上获取相应的属性值作为子对象解析的参照
                            Object fieldValue = null;
                            DecoderSetting childSetting = null;
                            // setting is non-null whenever reference is, so fieldSettingMap can be
                            // read; the member's current value becomes the child's reference,
                            // letting nested objects be merged rather than rebuilt.
                            if (reference != null && (fieldValue = jsonField.getValue()) != null) {
                                childSetting = new DecoderSetting();
                                childSetting.reference = fieldValue;
                                childSetting.elementRemain = isElementRemain(targetClass, name, setting.fieldSettingMap);
                            }
                            // The nested text goes back through toObject, so resolvers, arrays and
                            // enums apply at every depth.
                            jsonField.set(object, toObject(currentValue.toString(), fieldType, childSetting));
                        }
                    }
                }
            } catch (JSONException ex) {
                // Parse errors propagate, while the reflective failures below are only logged; in
                // those cases the loop stops and the partly filled object, or null if construction
                // failed, is returned.
                throw ex;
            } catch (IllegalAccessException ex) {
                logger.warn(ex.getMessage(), ex.getCause());
            } catch (InstantiationException ex) {
                logger.warn(resourceManager.getMessage("JsonConverter.commonObjectDecoder.InstantiationException",
                        targetClass.getName()), ex.getCause());
            } catch (InvocationTargetException ex) {
                logger.warn(resourceManager.getMessage("JsonConverter.commonObjectDecoder.InvocationTargetException",
                        ex.getMessage()), ex.getCause());
            }
        }
        return object;
    }

    /**
     * 判断指定集合属性是否是元素自增加的
     *
     * @param clazz 判断属性所属类型
     * @param name  集合属性名
     * @return {@code true}元素将在集合现有的基础上增加，否则集合值将被覆盖
     */
    private boolean isElementRemain(Class clazz, String name, Map<Class, List<CollectionFieldDecoderSetting>> setting) {
        // Any missing level (no setting, no entry for the class, no matching field name) means
        // false; the first entry with a matching fieldName decides.
        if (setting == null) {
            return false;
        } else {
            List<CollectionFieldDecoderSetting> list = setting.get(clazz);
            if (list == null) {
                return false;
            } else {
                for (CollectionFieldDecoderSetting item : list) {
                    if (item != null && name.equals(item.fieldName)) {
                        return item.elementRemain;
                    }
                }
                // 遍历结束如果还是没有找到符合条件的属性
                return false;
            }
        }
    }

    private JsonField findWriteField(Class<?> targetClass, String name, Object object) {
        BeanInfo bi = null;
        try {
            // An introspection failure is logged and leaves bi null, so the method returns null
            // and the caller skips the key.
            bi = Introspector.getBeanInfo(targetClass);
        } catch (IntrospectionException e) {
            logger.warn(e.getMessage(), e.getCause());
        }
        if (bi != null) {
            PropertyDescriptor[] pds = bi.getPropertyDescriptors();
            for (int i = 0; i < pds.length; i++) {
                PropertyDescriptor pd = pds[i];
                String pName = pd.getName();
                Method writeMethod = pd.getWriteMethod();
                // Getter-only properties are skipped because a JsonField here must be able to
                // write.
                if (pName == null || pName.equals("") || "class".equals(pName) || writeMethod == null) {
                    // 跳过无名、class 及没有写方法的属性
                    continue;
                }
                if (pName.equals(name)) {
                    // 找到同名且有写方法的属性时，以写方法生成JsonField
                    JsonField jsonField = new JsonField(writeMethod, object);
                    return jsonField;
                }
            }
        }
        return null;
    }

    private JsonDecoderResolver findDecoderResolver(Class clazz) {
        // Returns the first resolver whose canDecoder accepts the class, in the HashMap's
        // iteration order; null entries are skipped.
        if (decoderResolvers == null || decoderResolvers.size() == 0) {
            return null;
        }
        Iterator<JsonDecoderResolver> decodeValues = decoderResolvers.values().iterator();
        while (decodeValues.hasNext()) {
            JsonDecoderResolver resolver = decodeValues.next();
            if (resolver == null) {
                continue;
            }
            try {
                // An exception from canDecoder is swallowed and counted as a refusal, so the
                // search moves on to the next resolver.
                if (resolver.canDecoder(clazz)) {
                    return resolver;
                }
            } catch (Exception e) {
            }
        }


        return null;
    }

    /**
     * 从fieldInfoMap中取出对应字段的FieldInfo对象。
     *
     * @param declaringClass Class
     * @param fieldName      String
     * @return FieldInfo
     */
    private JsonConverter.FieldInfo getFieldInfo(Class declaringClass, String fieldName) {
        // Returns null both when the class has no entries and when it has entries but none for
        // fieldName.
        if (!fieldInfoMap.containsKey(declaringClass)) {
            return null;
        }
        return fieldInfoMap.get(declaringClass).get(fieldName);
    }

    /**
     * 将jsonStr解析为Map
     *
     * @return 解析后的Map
     */
    private Map decodeMap(String jsonStr, Class keyClass, Class valueClass) throws JSONException {
        Map map = null;
        // Null text or the literal null gives a null map, and so does an empty object because the
        // map is created only when there is at least one key.
        if(jsonStr!=null && !jsonStr.equals("null")){
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.length() > 0) {
                JsonConverter converter = new JsonConverter();
                map = new HashMap();
                for(Iterator<String> keys = jsonObject.keys(); keys.hasNext();){
                    String key = keys.next();
                    Object newKey = key;
                    // Each value is read as text; key and value are left as strings when their
                    // target class is String and are otherwise passed to a new JsonConverter's
                    // toObject, e.g. key "1" with Integer keys goes through
                    // converter.toObject("1", Integer.class).
                    String oldValue = jsonObject.getString(key);
                    Object newValue = oldValue;
                    if(!keyClass.equals(String.class)){
                        newKey = converter.toObject(key, keyClass);
                    }
                    if(!valueClass.equals(String.class)){
                        newValue = converter.toObject(oldValue, valueClass);
                    }
                    map.put(newKey, newValue);
                }
            }
        }
        return map;
    }

    /**
     * 将jsonStr解析为List
     *
     * @return 解析后的List
     */
    public <T> List<T> toList(String jsonStr, Class<T> elementClass) throws JSONException {
        // Validate.notBlank throws NullPointerException for null text and IllegalArgumentException
        // for blank text, so the result is never null.
        Validate.notBlank(jsonStr, ResourceManager.getCommontypesResource().getMessage(NULL_ARGUMENT_KEY, "jsonStr"));
        Validate.notNull(elementClass, ResourceManager.getCommontypesResource().getMessage(NULL_ARGUMENT_KEY,
                "elementClass"));
        List<T> list = new ArrayList<T>();
        JSONArray jsonArray = new JSONArray(jsonStr);
        for (int i = 0; i < jsonArray.length(); i++) {
            // JSON nulls are kept as null entries, so list positions match the array's; toArray
            // and toSet drop them instead.
            if (JSONObject.NULL.equals(jsonArray.get(i))) {
                list.add(null);
                continue;
            }
            // Each element's text is decoded by toObject, which checks the result against
            // elementClass.
            list.add(toObject(jsonArray.getString(i), elementClass));
        }
        return list;
    }

    /**
     * 按给定的属性名与Java类型，将JSON字符串中对应的属性解析为对象，Map中的key为属性名称。
     */
    public Map<String, Object> toMap(String jsonStr, Map<String, Class> jsValues) {
        // Only names listed in jsValues are decoded; names missing from the JSON are left out,
        // while a JSON null maps to a null value.
        Map<String, Object> output = new HashMap<String, Object>();
        try {
            // The text is parsed before jsValues is checked, so invalid JSON is logged even when
            // nothing was requested.
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsValues == null || jsValues.size() <= 0) {
                return output;
            }
            Iterator<Map.Entry<String, Class>> itor = jsValues.entrySet().iterator();
            if (itor == null || !itor.hasNext()) {
                return output;
            }

            while (itor.hasNext()) {
                Map.Entry<String, Class> entry = itor.next();
                String name = entry.getKey();
                Class javaType = entry.getValue();
                if (javaType == null) {
                    continue;
                }
                if (!jsonObject.has(name)) {
                    continue;
                }
                Object jsValue = jsonObject.get(name);
                if (JSONObject.NULL.equals(jsValue)) {
                    output.put(name, null);
                    continue;
                }
                output.put(name, toObject(jsValue.toString(), javaType));
            }
        } catch (Exception ex) {
            logger.warn(ex.getMessage(), ex.getCause());
        }
        return output;
    }

    @SuppressWarnings("unchecked")
    public Set toSet(String jsonStr, Class elementClass) throws IllegalArgumentException, JSONException {
        // Created before the argument checks, but only returned after all elements are added; the
        // set iterates in natural sort order.
        Set set = new TreeSet();
        if (jsonStr == null) {
            throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(NULL_ARGUMENT_KEY,
                    "jsonStr"));
        }
        if (elementClass == null) {
            throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(NULL_ARGUMENT_KEY,
                    "elementClass"));
        }
        JSONArray jsonArray = new JSONArray(jsonStr);
        for (int i = 0; i < jsonArray.length(); i++) {
            // JSON nulls are skipped, since a TreeSet with natural ordering cannot hold null.
            if (!JSONObject.NULL.equals(jsonArray.get(i))) {
                set.add(toObject(jsonArray.getString(i), elementClass));
            }
        }
        return set;
    }

    private Class[] getTypeArguments(JsonField field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        // Reads the generic type of the field or setter behind the JsonField; raw types return
        // null.
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType)type;
            Type[] ags = pt.getActualTypeArguments();
            if (ags != null && ags.length > 0) {
                Class[] classes = new Class[ags.length];
                for (int i = 0; i < ags.length; i++) {
                    // Each argument is cast to Class, so wildcard or parameterized arguments such
                    // as List<List<String>> throw ClassCastException, which propagates out of
                    // commonObjectDecoder.
                    classes[i] = (Class)ags[i];
                }
                return classes;
            }
        }
        return null;
    }

    /**
     * Default encoder used when no resolver applies: Map first, then arrays, Iterator, Iterable,
     * boxed numbers, Boolean and String, enums, Method, and finally beanToJson for anything else.
     */
    private Object convertToJsonValue(Object object) {
        Object output = null;
        if (object == null) {
            return null;
        }
        try {

            if (object instanceof Map) {
                // ⑶：如果是Map类型，依旧转换为JSONObject
                Map map = (Map)object;
                Iterator it = map.entrySet().iterator();
                // 将集合中的元素作为JSONObject的元素进行转出
                JSONObject jsObject = new JSONObject();
                // The container is assigned before it is filled, so if a put throws, the partly
                // filled container is what gets returned.
                output = jsObject;
                if (it != null) {
                    while (it.hasNext()) {
                        Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>)it.next();
                        Object entryKey = entry.getKey();
                        Object entryValue = entry.getValue();
                        // ⑹：递归调用进行下一步转换
                        entryValue = toFormatedObject(entryValue);
                        jsObject.put(entryKey.toString(), entryValue);
                    }
                }
            } else if (object.getClass().isArray()) {
                // ⑵：当类型不属于简单类型时，判断类型是否为数组、 键值对容器、集合类型、Enum、Method。
                // Array类型的特殊性不能保证toString是可读的，故需转换为对象数组。
                int arrayLength = Array.getLength(object);
                JSONArray subJsonArray = new JSONArray();
                output = subJsonArray;
                for (int i = 0; i < arrayLength; i++) {
                    Object eObject = Array.get(object, i);
                    eObject = toFormatedObject(eObject);
                    subJsonArray.put(eObject);
                }

            } else if (object instanceof Iterator) {
                // ⑶：集合类型处理
                Iterator it = (Iterator)object;
                // 将集合中的元素作为数组元素JSONArray的元素进行转出
                JSONArray jsonArray = new JSONArray();
                output = jsonArray;
                while (it.hasNext()) {
                    Object eObject = it.next();
                    eObject = toFormatedObject(eObject);
                    jsonArray.put(eObject);
                }
            } else if (object instanceof Iterable) {
                // ⑶：集合类型处理
                Iterator it = ((Iterable)object).iterator();
                // 将集合中的元素作为数组元素JSONArray的元素进行转出
                JSONArray jsonArray = new JSONArray();
                output = jsonArray;
                if (it != null) {
                    while (it.hasNext()) {
                        Object eObject = it.next();
                        eObject = toFormatedObject(eObject);
                        jsonArray.put(eObject);
                    }
                }
            } else if (object instanceof Boolean || object instanceof Byte || object instanceof Short
                    || object instanceof Integer || object instanceof java.lang.Long
                    || object instanceof java.lang.Float || object instanceof Double || object instanceof String) {
                output = object;
            } else if (JsonConverter.isCustomEnum(object)) {
                output = object.toString();
            } else if (object instanceof Enum) {
                output = ((Enum)object).name();
            } else if (object instanceof Method) {
                output = ((Method)object).getName();
            } else {
                output = beanToJson(object);
            }
        } catch (JSONException ex) {
            logger.warn(ex.getMessage(), ex.getCause());
        }
        return output;
    }

    private Object encodeWithResolver(Object object) {
        // A resolver that accepts the object but returns null is treated the same as having no
        // resolver, so the default conversion runs.
        JsonEncoderResolver resolver = findEncoderResolver(object);
        if (resolver == null) {
            return null;
        }
        Object output = resolver.toFormatedObject(object);
        return output;
    }

    // 首先利用自定义的Json编码解析器进行转换，如果没有找到合适自定义的编码器，则使用默认的转换器
    public Object toFormatedObject(Object object) {
        Object output = null;
        // Null becomes JSONObject.NULL so it can be stored in JSON arrays and objects as a JSON
        // null value.
        if (object == null) {
            return JSONObject.NULL;
        }

        output = encodeWithResolver(object);
        if (output == null) {
            output = convertToJsonValue(object);
        }

        return output;
    }

    /**
     * @param obj
     * @return 是否为methodResult
     */
    private boolean isMethodResult(Object obj) {

        // Matches by exact canonical name only, so subclasses of that class are not treated as
        // method results.
        String objectName = obj.getClass().getCanonicalName();
        if (objectName.equals("com.torrerio.services.rest.MethodResult")) {
            return true;
        } else {
            return false;
        }
    }

    private JsonEncoderResolver findEncoderResolver(Object obj) {

        // Resolvers are asked about the exact runtime class; as with decoding, exceptions from
        // canEncoder count as a refusal and the first acceptor in map order wins.
        Class currentClass = obj.getClass();
        Iterator<JsonEncoderResolver> iterator = encoderResolvers.values().iterator();
        while (iterator.hasNext()) {
            JsonEncoderResolver resolver = iterator.next();
            try {
                if (resolver.canEncoder(currentClass)) {
                    return resolver;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }
}
