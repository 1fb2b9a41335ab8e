/*
 * Serializes objects to JSON for Restlet representations and JAX-RS responses. Both paths first
 * normalize the value with toFormatedObject, which passes JSON objects and arrays through, tries
 * to parse strings as JSON, and otherwise asks the JsonConverter. toRepresentation wraps the
 * result in a representation tagged with the requested media type. writeTo renders it with
 * toFormatedString and streams it as UTF-8. Subclasses can turn on two-space indentation by
 * overriding isindent.
 */
package com.torrerio.services.rest.encoders;

import com.torrerio.services.rest.util.JsonConverter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.restlet.data.CharacterSet;
import org.restlet.data.MediaType;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.representation.StringRepresentation;

/**
 * JSON编码器，用于对映射为JSON的对象序列化，并为JAX-RS返回表现形式 <br>
 * 可以设置是否对JSONObject缩进输出
 */
@Produces({"application/json"})
@Provider
public class JsonEncoder
        extends Encoder
        implements MessageBodyWriter {
    private JsonConverter converter = new JsonConverter();

    public JsonEncoder() {
    }

    @Override
    protected List<MediaType> createSupportedMediaTypes() {
        ArrayList<MediaType> mediaTypes = new ArrayList<MediaType>();
        mediaTypes.add(MediaType.APPLICATION_JSON);
        return mediaTypes;
    }

    @Override
    public long getSize(Object t, Class clazz, Type type, Annotation[] antns, javax.ws.rs.core.MediaType mt) {
        return -1;
    }

    @Override
    public boolean isWriteable(Class clazz, Type type, Annotation[] antns, javax.ws.rs.core.MediaType mt) {
        // JAX-RS MediaType.equals compares parameters too, so application/json with a charset
        // parameter is not writable here.
        if (javax.ws.rs.core.MediaType.APPLICATION_JSON_TYPE.equals(mt)) {
            return true;
        }
        return false;
    }

    // Hook for subclasses: returning true makes toFormatedString indent JSONObject and JSONArray
    // output by two spaces.
    protected boolean isindent() {
        return false;
    }

    protected Object toFormatedObject(Object obj) {
        Object result = null;
        if ((obj instanceof JSONArray) || (obj instanceof JSONObject)) {
            return obj;
        }
        // Strings are tried first as an object and then as an array. "[1,2]" fails as an object
        // and becomes a JSONArray, while "hello" fails both and falls through to the converter.
        if ((obj instanceof String)) {
            try {
                result = new JSONObject((String) obj);
            } catch (JSONException e) {
                try {
                    result = new JSONArray((String) obj);
                } catch (JSONException localJSONException1) {
                }
            }
        }

        if (result == null) {
            result = this.converter.toFormatedObject(obj);
        }

        return result;
    }

    protected String toFormatedString(Object json) {
        String result = null;
        if (this.isindent()) {
            try {
                if ((json instanceof JSONObject)) {
                    result = ((JSONObject) json).toString(2);
                } else if ((json instanceof JSONArray)) {
                    result = ((JSONArray) json).toString(2);
                } else {
                    // Values that are neither a JSONObject nor a JSONArray are printed with
                    // toString, indented or not.
                    result = json.toString();
                }
            } catch (JSONException e) {
                // Indenting can throw JSONException, which is reported as a
                // WebApplicationException.
                throw new WebApplicationException(e);
            }
        } else {
            result = json.toString();
        }

        return result;
    }

    @Override
    public Representation toRepresentation(MediaType mediaType, Object object) {
        Representation representation = null;
        // A null object or an unsupported media type yields a null representation rather than an
        // error.
        if ((object != null) && (this.isEncodeAllow(mediaType))) {
            Object objForJsonRep = this.toFormatedObject(object);
            if (objForJsonRep != null) {
                if ((objForJsonRep instanceof JSONArray)) {
                    JSONArray jsonArray = (JSONArray) objForJsonRep;
                    representation = new JsonRepresentation(jsonArray);
                } else if ((objForJsonRep instanceof JSONObject)) {
                    JSONObject jsonObject = (JSONObject) objForJsonRep;
                    representation = new JsonRepresentation(jsonObject);
                } else if ((objForJsonRep.getClass().isPrimitive()) || ((objForJsonRep instanceof String))) {
                    String json = objForJsonRep.toString();
                    representation = new StringRepresentation(json);
                    ((StringRepresentation) representation).setCharacterSet(CharacterSet.UTF_8);
                } else if (JsonConverter.isEncapsulation(object.getClass())) {
                    // Here the original object's toString is sent, not the converted value.
                    representation = new StringRepresentation(object.toString());
                    ((StringRepresentation) representation).setCharacterSet(CharacterSet.UTF_8);
                }

                if (representation != null) {
                    // The representation is tagged with the requested media type, not a fixed JSON
                    // type.
                    representation.setMediaType(mediaType);
                }
            }

        }

        return representation;
    }

    @Override
    public void writeTo(Object t, Class clazz, Type type, Annotation[] antns, javax.ws.rs.core.MediaType mt, MultivaluedMap mm, OutputStream stream) throws IOException, WebApplicationException {
        // Null input, or a value the formatting step turns into null, leaves the body empty and
        // sets no Content-Type header.
        if (t == null) {
            return;
        }

        Object formatedObject = this.toFormatedObject(t);

        if (formatedObject == null) {
            return;
        }
        // The header is set before any body bytes are written and adds a UTF-8 charset to the
        // negotiated type, giving for example application/json;charset=UTF-8.
        mm.putSingle("Content-Type", mt.toString() + ";charset=UTF-8");

        String json = this.toFormatedString(formatedObject);

        Writer writer = new BufferedWriter(new OutputStreamWriter(stream, "utf-8"));
        if (null != json) {
            writer.write(json, 0, json.length());
        }
        // Closing flushes the buffered text; it also closes the underlying response stream.
        writer.close();
    }
}
