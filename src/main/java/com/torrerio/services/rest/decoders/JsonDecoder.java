/*
 * Decodes application/json and application/jsonp text into Java objects through JsonConverter,
 * both as a JAX-RS body reader and through direct calls. A per-instance converter holds type
 * restrictions added by addTypeRestrict and serves toArray, toList, toMap, toObject and toSet.
 * readFrom builds a fresh converter for each request body. Argument errors raise
 * IllegalArgumentException with messages looked up by key, and a body that fails to parse becomes
 * a 400 response.
 */
package com.torrerio.services.rest.decoders;

import com.torrerio.services.rest.HttpException;
import com.torrerio.services.rest.util.JsonConverter;
import com.torrerio.services.rest.util.JsonDecoderResolver;
import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.Consumes;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.Provider;

import org.json.JSONArray;
import org.json.JSONException;
import org.restlet.data.MediaType;
import org.restlet.data.Status;

@Consumes({"application/json"})
@Provider
public class JsonDecoder
        extends Decoder
        implements MessageBodyReader<Object> {
    // Supplies the message texts for the argument errors and for the bad-request error in
    // readFrom.
    private ResourceManager resourceManager = new ResourceManager("resource/CommonsUtilsRest");
    private JsonConverter converter = new JsonConverter();

    public JsonDecoder() {
    }

    public Object toArray(JSONArray jsonArray, Class arrayElementType) throws JSONException {
        // The element type is checked before the array, so a null type throws even when jsonArray
        // is null.
        if (arrayElementType == null) {
            throw new IllegalArgumentException(this.resourceManager.getMessage("JsonDecoder.argument.arrayElementType.null"));
        }
        Object arrayObject = null;
        if (jsonArray == null) {
            return null;
        }
        arrayObject = this.converter.toArray(jsonArray, arrayElementType);
        return arrayObject;
    }

    public Object toArray(String string, Class arrayElementType) throws JSONException {
        // A null string returns null before the element type is checked. Text that is not a JSON
        // array makes the JSONArray constructor throw JSONException.
        if (string == null) {
            return null;
        }
        JSONArray jsonArray = new JSONArray(string);
        return this.toArray(jsonArray, arrayElementType);
    }

    public void addResolvers(List<JsonDecoderResolver> decoderResolvers) {
        if (decoderResolvers == null) {
            return;
        }
        for (JsonDecoderResolver decoderResolver : decoderResolvers) {
            // Registered through a static JsonConverter method, not on this instance's converter
            // field.
            JsonConverter.addDecoderResolver(decoderResolver);
        }
    }

    public void addTypeRestrict(Class cls, String fieldName, JsonConverter.FieldInfo fieldInfo) {
        // Applies only to this instance's converter; readFrom parses with a converter of its own.
        this.converter.addTypeRestrict(cls, fieldName, fieldInfo);
    }

    @Override
    protected List<MediaType> createSupportedMediaTypes() {
        ArrayList<MediaType> mediaTypes = new ArrayList<MediaType>();
        mediaTypes.add(MediaType.APPLICATION_JSON);
        // Both types are listed, so isDecoderAllow accepts either one by exact equality.
        mediaTypes.add(new MediaType("application/jsonp"));
        return mediaTypes;
    }

    @Override
    public boolean isReadable(Class<?> clazz, Type type, Annotation[] antns, javax.ws.rs.core.MediaType mt) {
        return true;
    }

    @Override
    public Object readFrom(Class<Object> type, Type genericType, Annotation[] antns, javax.ws.rs.core.MediaType mt, MultivaluedMap<String, String> mm, InputStream in) throws IOException, WebApplicationException {
        BufferedReader bufReader = new BufferedReader(new InputStreamReader(in, "utf-8"));
        StringBuilder builder = new StringBuilder();
        String line = null;
        // readLine strips line endings, so lines are joined without separators: a body of {"a":1,
        // then a newline, then "b":2} becomes {"a":1,"b":2}.
        while ((line = bufReader.readLine()) != null) {
            builder.append(line);
        }
        JsonConverter converter = new JsonConverter();
        try {
            return converter.to(builder.toString(), type);
        } catch (JSONException e) {
            // Only JSONException is mapped to a 400 bad request; other exceptions from the
            // converter propagate unchanged.
            throw new HttpException(Status.CLIENT_ERROR_BAD_REQUEST, this.resourceManager.getMessage("requestEntity.notValid"), e);
        }
    }

    @Override
    public <T> List<T> toList(String string, Class<T> elementClass) throws JSONException {
        // Unlike toMap and toObject, null text is an argument error here rather than a null
        // result.
        if (string == null) {
            throw new IllegalArgumentException(this.resourceManager.getMessage("JsonDecoder.argument.text.null"));
        }
        if (elementClass == null) {
            throw new IllegalArgumentException(this.resourceManager.getMessage("JsonDecoder.argument.elementClass.null"));
        }
        return this.converter.toList(string, elementClass);
    }

    @Override
    public Map<String, Object> toMap(String string, Map<String, Class> nameClassMapping) {
        if (string == null) {
            return null;
        }
        // The mapping is required whenever text is present; null text has already returned null
        // before this check.
        if (nameClassMapping == null) {
            throw new IllegalArgumentException(this.resourceManager.getMessage("JsonDecoder.argument.nameClassMapping.null"));
        }
        return this.converter.toMap(string, nameClassMapping);
    }

    @Override
    public <T> T toObject(String string, Class<T> targetClass) throws JSONException {
        // Null text yields null, and the target class is only required when there is text to
        // parse.
        if (string == null) {
            return null;
        }
        if (targetClass == null) {
            throw new IllegalArgumentException(this.resourceManager.getMessage("JsonDecoder.toObject.argument.targetClass.null"));
        }
        return this.converter.toObject(string, targetClass);
    }

    @Override
    public Set toSet(String string, Class elementClass) throws JSONException {
        // Same argument rules as toList: both the text and the element class must be non-null.
        if (string == null) {
            throw new IllegalArgumentException(this.resourceManager.getMessage("JsonDecoder.argument.text.null"));
        }
        if (elementClass == null) {
            throw new IllegalArgumentException(this.resourceManager.getMessage("JsonDecoder.argument.elementClass.null"));
        }
        return this.converter.toSet(string, elementClass);
    }
}
