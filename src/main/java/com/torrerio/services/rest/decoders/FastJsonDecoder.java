/*
 * Reads request bodies declared as application/fastjson and decodes strings with the fastjson
 * library, partly through the FastJSONUtils helper. As a JAX-RS provider it is chosen by its
 * @Consumes type. readFrom buffers the stream into text and parses it to the requested class. The
 * toList, toMap, toObject and toSet methods serve callers that already hold a string.
 */
package com.torrerio.services.rest.decoders;

import com.alibaba.fastjson.JSON;
import com.torrerio.services.util.FastJSONUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.Consumes;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.Provider;

import org.apache.commons.io.IOUtils;
import org.restlet.data.MediaType;

@Consumes({"application/fastjson"})
@Provider
public class FastJsonDecoder
        extends Decoder
        implements MessageBodyReader<Object> {
    // Static so it is already set when the base-class initializer calls createSupportedMediaTypes
    // during construction.
    private static final MediaType FASTJSON_MEDIA_TYPE = new MediaType("application/fastjson");

    @Override
    protected List<MediaType> createSupportedMediaTypes() {
        return Arrays.asList(FASTJSON_MEDIA_TYPE);
    }

    @Override
    public boolean isReadable(Class<?> clazz, Type type, Annotation[] antns, javax.ws.rs.core.MediaType mt) {
        // Accepts every Java type; only the @Consumes media type limits when the runtime picks
        // this reader.
        return true;
    }

    @Override
    public Object readFrom(Class<Object> type, Type genericType, Annotation[] antns, javax.ws.rs.core.MediaType mt, MultivaluedMap<String, String> mm, InputStream in) throws IOException, WebApplicationException {
        // The whole body is buffered into one string before parsing. The
        // body is decoded as UTF-8.
        return FastJSONUtils.parse(IOUtils.toString(in, "UTF-8"), type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> List<T> toList(String string, Class<T> elementClass) throws Exception {
        return JSON.parseArray(string, elementClass);
    }

    /* (non-Javadoc)
     * @see com.torrerio.services.rest.decoders.Decoder#toMap(java.lang.String, java.util.Map)
     */
    @SuppressWarnings("unchecked")
    @Override
    public Map<String, Object> toMap(String string, Map<String, Class> nameMapping) {
        // The nameMapping argument is not used; the text is parsed as a plain Map.
        return FastJSONUtils.parse(string, Map.class);
    }

    /* (non-Javadoc)
     * @see com.torrerio.services.rest.decoders.Decoder#toObject(java.lang.String, java.lang.Class)
     */
    @Override
    public <T> T toObject(String string, Class<T> targetClass) throws Exception {
        return FastJSONUtils.parse(string, targetClass);
    }

    /* (non-Javadoc)
     * @see com.torrerio.services.rest.decoders.Decoder#toSet(java.lang.String, java.lang.Class)
     */
    @Override
    public Set toSet(String string, Class elementClass) throws Exception {
        // Elements are collected into a HashSet, so ones equal under equals and hashCode collapse.
        // For example, [1,1,2] read with Integer gives two elements.
        return new HashSet(JSON.parseArray(string, elementClass));
    }
}
