/*
 * Writes responses as application/fastjson using the FastJSONUtils helper, in UTF-8 on both paths.
 * Output goes either into a Restlet StringRepresentation or straight to a JAX-RS output stream.
 */
package com.torrerio.services.rest.encoders;

import com.torrerio.services.util.FastJSONUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

import org.apache.commons.io.IOUtils;
import org.restlet.data.CharacterSet;
import org.restlet.data.MediaType;
import org.restlet.representation.Representation;
import org.restlet.representation.StringRepresentation;

@Produces({"application/fastjson"})
@Provider
public class FastJsonEncoder
        extends Encoder
        implements MessageBodyWriter {
    // Static so it exists when the base-class initializer calls createSupportedMediaTypes.
    private static final MediaType FASTJSON_MEDIA_TYPE = new MediaType("application/fastjson");

    @Override
    protected List<MediaType> createSupportedMediaTypes() {
        return Arrays.asList(FASTJSON_MEDIA_TYPE);
    }

    @Override
    public long getSize(Object t, Class clazz, Type type, Annotation[] antns, javax.ws.rs.core.MediaType mt) {
        // -1 tells the JAX-RS runtime that the length is not known in advance.
        return -1;
    }

    @Override
    public boolean isWriteable(Class clazz, Type type, Annotation[] antns, javax.ws.rs.core.MediaType mt) {
        // Any Java type is accepted; the @Produces type decides when the runtime uses this writer.
        return true;
    }

    @Override
    public Representation toRepresentation(MediaType mediaType, Object object) {
    	String fastJsonStr = FastJSONUtils.toFastJson(object);
    	
        // The mediaType argument is not consulted; the result always carries the fastjson type
        // with UTF-8.
        StringRepresentation stringRep = new StringRepresentation(fastJsonStr,FASTJSON_MEDIA_TYPE);
        stringRep.setCharacterSet(CharacterSet.UTF_8);
        return stringRep;
    }

    @Override
    public void writeTo(Object t, Class clazz, Type type, Annotation[] antns, javax.ws.rs.core.MediaType mt, MultivaluedMap mm, OutputStream out) throws IOException, WebApplicationException {
    	// The output stream is written but not closed, and no Content-Type charset header is added
    	// here.
    	IOUtils.write(FastJSONUtils.toFastJson(t).getBytes("utf-8"), out);
    }
}
