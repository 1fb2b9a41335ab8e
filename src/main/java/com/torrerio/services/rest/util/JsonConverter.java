/*
 * Converts between JSON text and Java objects. The static block loads encoder and decoder
 * resolvers through LoadResolversHelper, builds the shared JavaBeanJsonUtils and FastJsonUtils
 * helpers from them, and then creates the singleton that the static helper methods use. Every
 * decoding path ends in toObject(text, clazz, setting). If a setting is given or any type restrict
 * is registered, that call goes to a fresh JavaBeanJsonUtils. Otherwise it handles null and empty
 * text and enums itself, and hands other types to decodeWithFastJson, which falls back to
 * JavaBeanJsonUtils when the fast parser throws. toArray, toList, toSet and toMap decode element
 * by element through toObject.
 */
package com.torrerio.services.rest.util;

import com.torrerio.services.util.LogUtil;
import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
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

public class JsonConverter {

  /**
   * Type hint for one field: the field's type and its element types. addTypeRestrict stores it,
   * and it travels inside typeRestricts to JavaBeanJsonUtils when decoding.
   */
  public static  class FieldInfo {
    public Class<?> type;
    public Class<?>[] elementTypes;
  }
  
  private static final String nullArgumentKey = "CommonUtil.checkArgument.null";
  private static final String fastJsonErrorKey = "JsonConverter.formatObjectWithFastJson.exception";
  /**
   * Class names for which encodeWithFastJson has already logged a failure, so that each failing
   * class is logged only once.
   */
  private static List<String> loggedFailedClasses = new ArrayList<String>();
  private static ResourceManager resourceManager = new ResourceManager("com.torrerio.services.commons");
  private static LocLogger logger = LogUtil.getLocLogger(JsonConverter.class, resourceManager);
  /**
   * Helpers created once in the static block; the public static methods call through instance.
   */
  private static JavaBeanJsonUtils javaBeanUtils;
  private static FastJsonUtils fastJsonUtils;
  private static JsonConverter instance;
  /**
   * Per-instance map from declaring class to field name to FieldInfo. As soon as it holds any
   * entry, every toObject call on this instance skips the fast path and uses JavaBeanJsonUtils.
   */
  private Map<Class<?>, Map<String, FieldInfo>> typeRestricts = new ConcurrentHashMap<Class<?>, Map<String, FieldInfo>>();
  static {
    Map<String, JsonEncoderResolver> encoders = new HashMap<String, JsonEncoderResolver>();
    Map<String, JsonDecoderResolver> decoders = new HashMap<String, JsonDecoderResolver>();
    LoadResolversHelper helper = new LoadResolversHelper();
    helper.loadResolvers(encoders, decoders);

    javaBeanUtils = new JavaBeanJsonUtils(encoders, decoders);
    fastJsonUtils = new FastJsonUtils(encoders.values(), decoders.values());
    instance = new JsonConverter();
  }

  public JsonConverter() {
  }

  /**
   * 添加指定类型指定字段的类型标签<br/>
   * 
   * @param type 定义类型字段的类型
   * @param fieldName 定义类型字段的字段名称
   * @param restrict 字段的类型标签
   */
  public void addTypeRestrict(Class<?> type, String fieldName, FieldInfo restrict) {
    if (type == null) {
      throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(
          nullArgumentKey, "type"));
    }
    if (fieldName == null) {
      throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(
          nullArgumentKey, "fieldName"));
    }
    if (restrict == null) {
      throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(
          nullArgumentKey, "restrict"));
    }
    Map<String, FieldInfo> restricts;
    // An existing inner map is reused, so earlier restricts for the same type are kept, and
    // putting the same fieldName again replaces its previous FieldInfo.
    if (this.typeRestricts.containsKey(type)) {
      restricts = this.typeRestricts.get(type);
    } else {
      restricts = new ConcurrentHashMap<String, FieldInfo>();
      this.typeRestricts.put(type, restricts);
    }
    restricts.put(fieldName, restrict);
  }
  
  /**
   * Undoes URL-encoded and HTML-entity escapes of the characters >, < and %. It makes a single
   * pass in this order, so "a&lt;b" becomes "a<b", but "%2526gt;" only drops to "%26gt;" because
   * the %25 replacement runs after the %26gt; replacement.
   */
  protected String specialCharConverter(String escapeJson) {
    String json = escapeJson.replace("%26gt;", ">");
    json = json.replace("%26lt;", "<");
    json = json.replace("%25", "%");
    json = json.replace("&gt;", ">");
    json = json.replace("&lt;", "<");
    return json;
  }

  /**
   * java对象转json对象
   *
   * @param bean bean对象
   * @return json String对象
   */
  public Object toFormatedObject(Object bean) {
    // Encoding goes to the shared javaBeanUtils; toJson calls toString on whatever this returns.
    return javaBeanUtils.toFormatedObject(bean);
  }

  /**
   * 通用对象解析回java对象，解析javaBean对象
   *
   * @param text
   * @param clazz
   * @return
   */
  public <T> T commonObjectDecoder(String text, Class<T> clazz, DecoderSetting setting) throws JSONException {
    // Same as the four-argument form with no ignored properties.
    return commonObjectDecoder(text, clazz, null, setting);
  }
  
  public <T> T commonObjectDecoder(String text, Class<T> clazz, Set<String> ignoreProperties, DecoderSetting setting) throws JSONException {
    // Null text returns null before clazz is checked, so a null class goes unnoticed when the text
    // is null.
    if (text == null) {
      return null;
    }
    if (clazz == null) {
      throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(
          nullArgumentKey, "targetClass"));
    }
    // A fresh JavaBeanJsonUtils is built for each call and receives this instance's typeRestricts.
    return new JavaBeanJsonUtils().commonObjectDecoder(text, clazz, ignoreProperties, setting, this.typeRestricts);
  }
  
  /**
   * 通用对象解析回java对象
   *
   * @param text
   * @param clazz
   * @return
   */
  public <T> T to(String text, Class<T> clazz) throws JSONException {
    // Alias for toObject(text, clazz).
    return toObject(text, clazz);
  }

  /**
   * 将json对象解析为java数组
   *
   * @param jsonArray json数组对象
   * @param clazz     对象类型
   * @return 返回的java数组
   */
  public Object toArray(JSONArray jsonArray, Class clazz) throws JSONException {
    // Returns null when jsonArray or clazz is null, and a zero-length array when the JSON array is
    // empty. JSON null elements are skipped, so the array keeps its default there: [1,null,3] with
    // int.class gives {1,0,3}. short and byte values are narrowed by cast, so 300 read as byte
    // gives 44 (300 - 256).
    int len;
    Object array = null;
    if ((jsonArray != null) && (clazz != null)) {
      try {
        len = jsonArray.length();
        if (len > 0) {
          array = Array.newInstance(clazz, len);
          for (int i = 0; i < len; i++) {
            if (!JSONObject.NULL.equals(jsonArray.get(i))) {
              if (clazz.equals(int.class)) {
                Array.setInt(array, i, jsonArray.getInt(i));
              } else if (clazz.equals(short.class)) {
                Array.setShort(array, i, (short) jsonArray.getInt(i));
              } else if (clazz.equals(byte.class)) {
                Array.setByte(array, i, (byte) jsonArray.getInt(i));
              } else if (clazz.equals(char.class)) {
                String temp = jsonArray.getString(i);
                if ((temp != null) && (!temp.trim().equals(""))) {
                  Array.setChar(array, i, temp.trim().charAt(0));
                }
              } else if (clazz.equals(boolean.class)) {
                Array.setBoolean(array, i, jsonArray.getBoolean(i));
              } else if (clazz.equals(long.class)) {
                Array.setLong(array, i, jsonArray.getLong(i));
              } else if (clazz.equals(float.class)) {
                Array.setFloat(array, i, (float) jsonArray.getDouble(i));
              } else if (clazz.equals(double.class)) {
                Array.setDouble(array, i, jsonArray.getDouble(i));
              } else if (clazz.equals(String.class)) {
                Array.set(array, i, jsonArray.isNull(i) ? null : jsonArray.getString(i));
              } else if (clazz.isEnum()) {
                Array.set(array, i, Enum.valueOf(clazz, jsonArray.getString(i)));
              } else {
                // Any other element type is turned back into text and decoded through toObject, so
                // nested objects take the full decoding path.
                Array.set(array, i, toObject(jsonArray.get(i).toString(), clazz));
              }
            }
          }
        } else {
          array = Array.newInstance(clazz, 0);
        }
      } catch (JSONException e) {
        logger.warn(e.getMessage(), e.getCause());
        throw e;
      }
    }
    return array;
  }

  /**
   * 将json数组解析为java列表
   *
   * @param jsonStr      json数组字符串
   * @param elementClass 对象类型
   * @return 返回的java集合
   */
  public <T> List<T> toList(String jsonStr, Class<T> elementClass) throws JSONException {
    // Validate.notBlank throws NullPointerException for null text and IllegalArgumentException for
    // blank text.
    Validate.notBlank(jsonStr, ResourceManager.getCommontypesResource().getMessage(nullArgumentKey, "jsonStr"));
    Validate.notNull(elementClass, ResourceManager.getCommontypesResource().getMessage(nullArgumentKey, "elementClass"));
    List<T> list = new ArrayList<T>();
    JSONArray jsonArray = new JSONArray(jsonStr);
    for (int i = 0, size = jsonArray.length(); i < size; i++) {
      // A JSON null element becomes a null list entry, so the list size always equals the array
      // length.
      if (JSONObject.NULL.equals(jsonArray.get(i))) {
        list.add(null);
      } else {
        list.add(toObject(jsonArray.getString(i), elementClass));
      }
    }
    return list;
  }

  /**
   * 将json数组解析为java集合
   *
   * @param jsonStr      json数组字符串
   * @param elementClass 对象类型
   * @return 返回的java集合
   */
  public <T> Set<T> toSet(String jsonStr, Class<T> elementClass) throws IllegalArgumentException, JSONException {
    // Elements go into a TreeSet, so they come back in natural order (a null entry first) and
    // entries equal by compareTo collapse into one.
    Set<T> set = new TreeSet<T>(new Comparator<T>() {
      @SuppressWarnings("unchecked")
      public int compare(T a, T b) {
        if (a == null) {
          return b == null ? 0 : -1;
        }
        if (b == null) {
          return 1;
        }
        return ((Comparable<T>) a).compareTo(b);
      }
    });
    // The set is built before the arguments are checked; a null argument throws
    // IllegalArgumentException here.
    if (jsonStr == null) {
      throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(nullArgumentKey, "jsonStr"));
    }
    if (elementClass == null) {
      throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(nullArgumentKey, "elementClass"));
    }
    JSONArray jsonArray = new JSONArray(jsonStr);
    for (int i = 0, size = jsonArray.length(); i < size; i++) {
      if (JSONObject.NULL.equals(jsonArray.get(i))) {
        set.add(null);
      } else {
        set.add(toObject(jsonArray.getString(i), elementClass));
      }
    }
    return set;
  }

  /**
   * 将json数组解析为java格式Map
   *
   * @param jsonStr json数组字符串
   * @param types   数据类型
   * @return 返回的java集合
   */
  public Map<String, Object> toMap(String jsonStr, Map<String, Class> types) {
    // Only keys named in types are read. Keys whose class is null or that are missing from the
    // JSON are left out, and a JSON null becomes a null entry. Example: {"a":"1","b":null,"c":2}
    // with types {a:Integer, b:String} gives {a:1, b:null}, because "1" goes through toObject and
    // getEncapsulation to Integer.valueOf. Any exception, including bad JSON or null jsonStr, is
    // logged and the map built so far is returned.
    Map<String, Object> returnMap = new HashMap<String, Object>();
    try {
      JSONObject jsonObject = new JSONObject(jsonStr);
      if ((types != null) && (types.size() > 0)) {
        Iterator<Map.Entry<String, Class>> iter = types.entrySet()
                .iterator();
        if (iter != null) {
          if (!iter.hasNext()) {
            return returnMap;
          }
        } else {
          return returnMap;
        }
        while (iter.hasNext()) {
          Map.Entry<String, Class> entry = iter.next();
          String key = entry.getKey();
          Class clazz = entry.getValue();
          if (clazz != null) {
            if (jsonObject != null) {
              if (jsonObject.has(key)) {
                Object value = jsonObject.get(key);
                if (JSONObject.NULL.equals(value)) {
                  returnMap.put(key, null);
                } else {
                  returnMap.put(key, toObject(jsonObject.get(key).toString(), clazz));
                }
              }
            }
          }
        }
      }
    } catch (Exception e) {
      logger.warn(e.getMessage(), e.getCause());
    }
    return returnMap;
  }

  /**
   * 通用对象解析回java对象
   *
   * @param text  json字符串
   * @param clazz 需要解析的javaBean对象类型
   * @return 返回的java对象
   */
  public <T> T toObject(String text, Class<T> clazz) throws JSONException {
    // Class.cast rejects a boxed value for a primitive class (int.class.cast(5) throws
    // ClassCastException), so primitives use an unchecked cast instead.
    Object javaObject = toObject(text, clazz, null);
    if (clazz.isPrimitive()) {
      return (T) javaObject;
    }
    return clazz.cast(javaObject);
  }
  
  /**
   * 通用对象解析回java对象
   *
   * @param text        json字符串
   * @param clazz       需要解析的javaBean对象类型
   * @return 返回的java对象
   */
  public Object toObject(String text, Class clazz, DecoderSetting setting) throws JSONException {
    Object javaObject = null;
    if (text == null) {
      return null;
    }
    if (clazz == null) {
      throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(
          nullArgumentKey, "targetClass"));
    }
    // This branch comes before the "null" and empty checks. With a setting or any restrict, even
    // those texts go to JavaBeanJsonUtils.
    if(setting != null || typeRestricts.size() > 0){
      javaObject = new JavaBeanJsonUtils().toObject(text, clazz, setting, this.typeRestricts);
    }
    else if (text.equals("null")) {
      return null;
    } else if (StringUtils.isEmpty(text)) {
      return null;
    } else {
      if (Enum.class.isAssignableFrom(clazz)) {
        // Enum text is unescaped first. Enum.valueOf throws IllegalArgumentException for a name
        // that matches no constant.
        return Enum.valueOf(clazz, this.specialCharConverter(text));
      } else {
        javaObject = this.decodeWithFastJson(text, clazz);
      }
    }
    return javaObject;
  }
  
  public static void addDecoderResolver(JsonDecoderResolver resolver) {
    if (resolver == null) {
      throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(
          nullArgumentKey, "resolver"));
    }
    // The resolver is handed to both helper classes, matching the two decoding paths that toObject
    // can take.
    JavaBeanJsonUtils.addDecoderResolver(resolver);
    FastJsonUtils.addDecoderResolver(resolver);
  }

  public static void addEncoderResolver(JsonEncoderResolver resolver) {
    if (resolver == null) {
      throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(
          nullArgumentKey, "resolver"));
    }
    JavaBeanJsonUtils.addEncoderResolver(resolver);
    FastJsonUtils.addEncoderResolver(resolver);
  }

  /**
   * 调用fastjson解析json字符串
   *
   * @param text  字符串
   * @param clazz 需要解析的javaBean对象类型
   * @return json对象
   */
  private <T> T decodeWithFastJson(String text, Class<T> clazz) throws JSONException {
    //格式化字符串。
    String str = specialCharConverter(text);
    // Wrapper, primitive, String and BigDecimal targets are parsed directly from the unescaped
    // text. Other types try the fast parser, and if it throws JSONException they fall back to
    // JavaBeanJsonUtils, which is given the original text rather than str.
    if (isEncapsulation(clazz)) {
      return (T) getEncapsulation(str, clazz);
    }
    try {
      return fastJsonUtils.fromJson(str, clazz);
    } catch (JSONException e) {
      logger.debug("FastJson cause an Exception when parse String : " + text + " , the exception is " + e.getMessage() + " .", e);
    }
    return new JavaBeanJsonUtils().toObject(text, clazz);
  }
  
  /**
   * 解析java封装类
   *
   * @param text  需要解析的字符串
   * @param clazz 对象类型
   * @return java封装类的实例
   */
  public static Object getEncapsulation(String text, Class clazz) {
    // Null or literal "null" text gives null, as does a class not listed here. Number parsing
    // errors (NumberFormatException) propagate. Boolean.valueOf returns false for anything except
    // a case-insensitive "true", so "yes" gives false. For Character, the first character of the
    // trimmed text is used, and blank text gives null.
    Object obj = null;
    if ((text != null) && (!text.equals("null"))) {
      if ((clazz.equals(Integer.class)) || (clazz.equals(int.class))) {
        obj = Integer.valueOf(text);
      } else if ((clazz.equals(Boolean.class)) || (clazz.equals(boolean.class))) {
        obj = Boolean.valueOf(text);
      } else if ((clazz.equals(Short.class)) || (clazz.equals(short.class))) {
        obj = Short.valueOf(text);
      } else if ((clazz.equals(Byte.class)) || (clazz.equals(byte.class))) {
        obj = Byte.valueOf(text);
      } else if ((clazz.equals(Long.class)) || (clazz.equals(long.class))) {
        obj = Long.valueOf(text);
      } else if ((clazz.equals(Float.class)) || (clazz.equals(float.class))) {
        obj = Float.valueOf(text);
      } else if ((clazz.equals(Double.class)) || (clazz.equals(double.class))) {
        obj = Double.valueOf(text);
      } else if ((clazz.equals(Character.class)) || (clazz.equals(char.class))) {
        String temp = text.trim();
        if (!temp.equals("")) {
          obj = temp.charAt(0);
        }
      } else if (clazz.equals(String.class)) {
        obj = text;
      } else if (clazz.equals(BigDecimal.class)) {
        obj = new BigDecimal(text);
      }

    }
    return obj;
  }

  /**
   * 判断给定的类是否为自定义枚举类
   *
   * @param object 对象
   * @return true为符合要求，false为不符合要求。
   */
  public static boolean isCustomEnum(Object object) {
    // True when the object's class has a public static final field, declared or inherited, whose
    // type is exactly that class. This is the constant-instance pattern, as in a class Color with
    // a public static final Color RED.
    if (object != null) {
      Field[] fields = object.getClass().getFields();
      if (fields != null && fields.length > 0) {
        for (Field field : fields) {
          Class<?> clazz = field.getType();
          int modifier = field.getModifiers();
          if (object.getClass().equals(clazz) && Modifier.isStatic(modifier) && Modifier.isFinal(modifier)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * 将json格式的字符串解析成java list
   *
   * @param jsonStr      字符串
   * @param elementClass 需要解析的javaBean对象类型
   * @return list
   */
  public static <T> List<T> parseJsonToList(String jsonStr, Class<T> elementClass) throws JSONException {
    // Runs on the private singleton. Nothing in this class adds restricts to it, so the static
    // helpers always decode on the setting-free path.
    return instance.toList(jsonStr, elementClass);
  }

  /**
   * 将对象序列化json
   *
   * @param object 对象
   * @return json字符串
   */
  public static String toJson(Object object) {
    return instance.toFormatedObject(object).toString();
  }

  /**
   * 将json格式的字符串解析成java对象
   *
   * @param jsonStr 字符串
   * @param clazz   需要解析的javaBean对象类型
   * @return java对象
   */
  public static <T> T parseJson(String jsonStr, Class<T> clazz) throws JSONException {
    // Same singleton path as parseJsonToList, applied to a single object.
    return instance.to(jsonStr, clazz);
  }

  /**
   * 判断给定的类是否为封装类
   *
   * @param clazz 类型
   * @return true为符合要求，false为不符合要求。
   */
  public static boolean isEncapsulation(Class clazz) {
    // Only the eight primitives, their wrappers, String and BigDecimal count; a type such as
    // BigInteger goes through the fast parser instead.
    return (clazz.equals(Integer.class)) || (clazz.equals(int.class)) || (clazz.equals(Boolean.class)) || (clazz.equals(boolean.class))
            || (clazz.equals(Short.class)) || (clazz.equals(short.class)) || (clazz.equals(Byte.class)) || (clazz.equals(byte.class))
            || (clazz.equals(Long.class)) || (clazz.equals(long.class)) || (clazz.equals(Float.class)) || (clazz.equals(float.class))
            || (clazz.equals(Double.class)) || (clazz.equals(double.class)) || (clazz.equals(Character.class)) || (clazz.equals(char.class))
            || (clazz.equals(String.class)) || (clazz.equals(BigDecimal.class));
  }

  /**
   * 调用fastjson格式化java对象。
   *
   * @param object java对象
   * @return 格式化后的对象
   */
  private Object encodeWithFastJson(Object object) {
    // Null becomes JSONObject.NULL and scalar types are returned unchanged. Constant-pattern
    // classes without a fixed encoder resolver become their toString. Everything else is
    // serialized by the fast helper and parsed back into JSONObject or JSONArray. Any exception
    // yields null and is logged once per class.
    Object returnObj = null;
    try {
      if (object == null) {
        returnObj = JSONObject.NULL;
      } else {
        Class clazz = object.getClass();
        if (isEncapsulation(clazz)) {
          returnObj = object;
        } else {
          if (isCustomEnum(object) && !javaBeanUtils.hasFixedEncoderResolver(object)) {
            returnObj = object.toString();
          } else {
            //parse json into JavaObject
            String str = fastJsonUtils.toJson(object);
            if (str != null) {
              returnObj = parseJsonContainer(str, object.getClass());
            }
          }
        }
      }
    } catch (Exception e) {
      if (!(loggedFailedClasses.contains(object.getClass().getName()))) {
        loggedFailedClasses.add(object.getClass().getName());
        logger.debug(resourceManager.getMessage(fastJsonErrorKey, object.getClass().getName(), e.getMessage()));
      }
    }
    return returnObj;
  }

  /**
   * 解析json容器类型。
   *
   * @param json  json框架序列化后的字符串
   * @param clazz 用来创建json对象的类型，决定json对象的实际类型是JSONObject还是JSONArray
   * @return JSONObject、JSONArray
   */
  private Object parseJsonContainer(String json, Class clazz) {
    Object returnObj = null;
    try {
      // Iterables, iterators and arrays serialize to JSON arrays, so they are parsed as JSONArray;
      // maps and beans become JSONObject.
      if (Iterable.class.isAssignableFrom(clazz) || Iterator.class.isAssignableFrom(clazz) || clazz.isArray()) {
        returnObj = new JSONArray(json);
      } else {
        returnObj = new JSONObject(json);
      }
    } catch (JSONException e) {
      // unparsable json yields null
    }
    return returnObj;
  }
}
