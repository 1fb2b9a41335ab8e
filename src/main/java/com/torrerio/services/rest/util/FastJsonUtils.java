/*
 * Converts between Java objects and JSON text with fastjson, letting pluggable resolvers take over
 * decoding and encoding of particular classes. Decoder resolvers are wrapped as JsonDeserializer
 * instances inside one shared static FastJSONParserConfig. Its createJavaBeanDeserializer hands a
 * target class to the first resolver that claims it, and otherwise falls back to fastjson's own
 * bean deserializer. Encoder resolvers become JsonEncoderFilter value filters in a shared static
 * list that toJson attaches to every serializer it builds. Both registries are static, so
 * resolvers added through the constructor or the static add methods affect every instance and
 * every later call.
 */
package com.torrerio.services.rest.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.awt.image.BufferedImage;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.slf4j.cal10n.LocLogger;

public class FastJsonUtils {
    /**
     * Message key looked up in the common resource bundle when a null resolver is rejected by the
     * static add methods.
     */
    private static final String checkArgumentNullKey = "CommonUtil.checkArgument.null";
    /**
     * Shared by all instances; registration order in it decides which decoder resolver wins when
     * several claim the same class.
     */
    private static FastJSONParserConfig parserConfig = new FastJSONParserConfig();
    /**
     * Appended in registration order and never cleared; toJson installs every entry as a value
     * filter.
     */
    private static List<JsonEncoderFilter> encoderFilters = new ArrayList<>();
    private static ResourceManager resourceManager = new ResourceManager("com.torrerio.services.commons");
    private static LocLogger logger;

    static {
        logger = LogUtil.getLocLogger(FastJsonUtils.class, resourceManager);
        // Registered before any other resolver, so for BufferedImage targets it is asked first and
        // later resolvers claiming that class are never reached.
        parserConfig.addIserverDeserializer(new BufferedImageDecorderResolver());
    }

    /**
     * 内部类，只包含BufferedImage的反序列化动态侦测
     */
    static private class BufferedImageDecorderResolver implements JsonDecoderResolver {

        @Override
        public Object toObject(String json, Class clz)
                throws JSONException {
            return JavaBeanJsonUtils.parseJson(json, clz);
        }

        @Override
        public Object toObject(String json, Class clz,
                               DecoderSetting decoderSetting) throws JSONException {
            // The decoder setting is ignored; both overloads end in JavaBeanJsonUtils.parseJson.
            return toObject(json, clz);
        }

        @Override
        public boolean canDecoder(Class clz) {
            // Claims BufferedImage and any subclass of it.
            return BufferedImage.class.isAssignableFrom(clz);
        }
    }

    /**
     * Registers nothing itself; the instance relies on whatever the static registries already
     * hold.
     */
    public FastJsonUtils() {

    }


    /**
     * A fresh parser over the shared config is built per call, so registered resolvers are
     * consulted for the target class and for nested bean classes it contains.
     */
    public <T> T fromJson(String json, Class<T> clz) throws JSONException {
        try {
            DefaultJSONParser parser = new DefaultJSONParser(json, parserConfig, JSON.DEFAULT_PARSER_FEATURE);
            try {
                T res = parser.parseObject(clz);
                return res;
            } finally {
                try {
                    // A close failure is logged at debug and swallowed so it cannot replace the
                    // parsed result or the parse exception.
                    parser.close();
                } catch (RuntimeException e) {
                    logger.debug(e.getMessage(), e);
                }
            }
        } catch (com.alibaba.fastjson.JSONException e) {
            // Only the message is carried over to the org.json exception; the fastjson cause is
            // not attached.
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * Resolvers go into the static registries, so constructing twice with the same collections
     * registers them twice; for decoding only the first match is used, while every encoder filter
     * runs.
     */
    @SuppressWarnings({"unused", "static-access"})
    public FastJsonUtils(Collection<JsonEncoderResolver> encoderResolvers,
                            Collection<JsonDecoderResolver> decoderResolvers) {
        this.addEncoderFilters(encoderResolvers);
        this.addDecoderResolvers(decoderResolvers);
    }

    private void addEncoderFilters(Collection<JsonEncoderResolver> encoderResolver) {
        for (JsonEncoderResolver resolver : encoderResolver) {
            encoderFilters.add(new JsonEncoderFilter(resolver));
        }
    }

    /**
     * Uses fastjson's global default config, not parserConfig, so decoder resolvers are not
     * consulted; the key and value classes become the actual type arguments, e.g. String.class and
     * Integer.class yield Map<String, Integer>.
     */
    public <T, V> Map<T, V> fromJson(String json, Class<T> clzK,
                                     Class<V> clzV) {
        TypeReference<Map<T, V>> type = new TypeReference<Map<T, V>>(clzK, clzV) {
        };
        return JSON.parseObject(json, type);
    }

    /**
     * Appended after existing entries, so resolvers registered earlier keep priority for classes
     * they both claim.
     */
    public static void addDecoderResolver(JsonDecoderResolver resolver) {

        if (resolver == null) {
            throw new IllegalArgumentException(
                    ResourceManager.getCommontypesResource().getMessage(checkArgumentNullKey, "resolver"));
        }
        parserConfig.addIserverDeserializer(resolver);
    }

    /**
     * Appended to the shared filter list, so it applies to every later toJson call on any
     * instance.
     */
    public static void addEncoderResolver(JsonEncoderResolver resolver) {
        if (resolver == null) {
            throw new IllegalArgumentException(
                    ResourceManager.getCommontypesResource().getMessage(checkArgumentNullKey, "resolver"));
        }
        encoderFilters.add(new JsonEncoderFilter(resolver));

    }

    private void addDecoderResolvers(Collection<JsonDecoderResolver> resolvers) {
        for (JsonDecoderResolver resolver : resolvers) {
            parserConfig.addIserverDeserializer(resolver);
        }
    }

    public <T> T parseJsonToGenericsObject(String text, TypeReference<T> type) {
        // Also parses with fastjson's global config, bypassing the registered decoder resolvers.
        return JSON.parseObject(text, type);
    }

    @SuppressWarnings("serial")
    public String toJson(Object o, PropertyFilter... extraFilters) {
        // A new writer and serializer are built per call, so filters never leak between calls.
        SerializeWriter out = new SerializeWriter();
        JSONSerializer serializer = new JSONSerializer(out);

        serializer.getValueFilters().addAll(encoderFilters);
        // Drops the bounds property only when the source's exact canonical class name matches
        // Geometry; a subclass of it has another name and keeps bounds.
        serializer.getPropertyFilters().add(new PropertyFilter() {

            @Override
            public boolean apply(Object source, String propName, Object value) {
                if (source.getClass().getCanonicalName().equals("com.torrerio.services.components.commontypes.Geometry")
                        && propName.equals("bounds")) {
                    return false;
                }
                return true;
            }
        });
        // Caller filters are added after the built-in one and can suppress further properties.
        for (PropertyFilter filter : extraFilters) {
            serializer.getPropertyFilters().add(filter);
        }
        serializer.write(o);
        return out.toString();
    }

    /**
     * Gives one encoder resolver the chance to replace each serialized property value.
     */
    private static class JsonEncoderFilter implements ValueFilter {
        private JsonEncoderResolver resolver;

        public JsonEncoderFilter(JsonEncoderResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public Object process(Object object, String name, Object value) {
            if (value != null) {
                // The resolver's value replaces the original only when non-null; otherwise the
                // custom-enum check still applies.
                if (resolver != null && resolver.canEncoder(value.getClass())) {
                    Object filterValue = resolver.toFormatedObject(value);
                    if (filterValue != null) {
                        return filterValue;
                    }
                }

                if (JsonConverter.isCustomEnum(value)) {
                    // Custom enum values are written as their String.valueOf text.
                    return String.valueOf(value);
                }
            }
            return value;
        }
    }

    private static class FastJSONParserConfig extends ParserConfig {
        private List<JsonDeserializer> deserializers = new ArrayList<>();

        public void addIserverDeserializer(JsonDecoderResolver resolver) {
            deserializers.add(new JsonDeserializer(resolver));
        }

        @SuppressWarnings("rawtypes")
        @Override
        public ObjectDeserializer createJavaBeanDeserializer(Class<?> clazz, Type type) {
            // The first resolver whose canDecoder accepts the class wins; an Error thrown by a
            // check is logged at debug and the next resolver is tried.
            for (JsonDeserializer serializer : deserializers) {
                try {
                    if (serializer.canDecoder(clazz)) {
                        return serializer;
                    }
                } catch (Error exception) {
                    logger.debug(String.valueOf(serializer.resolver.getClass()) + " get an error when parse class :  "
                            + clazz + " ; error message is : " + exception.getMessage(), exception);
                }
            }
            // With no resolver claiming the class, fastjson builds its usual bean deserializer.
            return super.createJavaBeanDeserializer(clazz, type);
        }

        /**
         * Adapts a JsonDecoderResolver to fastjson's deserializer interface by handing it the raw
         * JSON text.
         */
        private class JsonDeserializer implements ObjectDeserializer {
            private JsonDecoderResolver resolver;

            public JsonDeserializer(JsonDecoderResolver resolver) {
                this.resolver = resolver;
            }

            public boolean canDecoder(@SuppressWarnings("rawtypes") Class<?> clz) {
                return resolver.canDecoder(clz);
            }

            @Override
            public <T> T deserialze(DefaultJSONParser parse, Type type, Object fieldName) {
                try {
                    // The current value is read as a generic fastjson value and re-serialized to
                    // text for the resolver.
                    String json = parse.parse().toString();
                    // A Class target is passed directly; a type variable uses its first bound, so
                    // T extends BufferedImage resolves to BufferedImage; any other Type yields
                    // null.
                    if (type instanceof Class) {
                        return (T) resolver.toObject(json, (Class) type);
                    } else if (type instanceof TypeVariable) {
                        Type[] typeBounds = ((TypeVariable<?>) type).getBounds();
                        if (typeBounds.length > 0) {
                            return (T) resolver.toObject(json, (Class) typeBounds[0]);
                        }
                    }
                    else {
                        return null;
                    }
                } catch (JSONException | NullPointerException e) {
                    return null;
                }
                return null;
            }

            @Override
            public int getFastMatchToken() {
                return 1;
            }
        }
    }
}
