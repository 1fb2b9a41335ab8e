/*
 * Reads each reply body into memory in full, rewrites it only when the top level is a JSON object
 * whose data is an empty string, and hands on a new body with the original content type.
 */
package com.nordatec.dsat.data.source.remote.retrofit;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The server may send "data":"" where the reply carries no data. Gson cannot turn "" into an
 * object or a list, so such an empty data member is dropped and the reply reads with data null.
 */
public class EmptyDataInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        MediaType contentType = body.contentType();
        // string() consumes the body, so every path below returns a rebuilt body rather than the
        // original one.
        String content = body.string();
        try {
            JsonElement element = JsonParser.parseString(content);
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                JsonElement data = object.get("data");
                // Only an empty primitive matches: {"data":"","x":1} becomes {"x":1}, while
                // "data":" " or "data":0 is kept as is.
                if (data != null && data.isJsonPrimitive() && data.getAsString().isEmpty()) {
                    object.remove("data");
                    content = object.toString();
                }
            }
        } catch (RuntimeException e) {
            // Not JSON: passed on unchanged for the converter to report.
        }
        return response.newBuilder().body(ResponseBody.create(contentType, content)).build();
    }
}
