/*
 * Puts EmptyDataInterceptor in an OkHttpClient whose second interceptor answers every request with
 * a canned body, so nothing reaches the network. The returned text is then parsed with Gson into
 * the ResponseBody envelope or compared as a string.
 */
package com.nordatec.dsat.data.source.remote.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordatec.dsat.entity.ResponseBody;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;

/** Replies with "data":"" must still read as an envelope whose data is null. */
public class EmptyDataInterceptorTest {
    private static String fetch(String serverBody) throws IOException {
        // Interceptors run in the order they are added, so EmptyDataInterceptor gets the canned
        // reply. The fake one never calls proceed and so ends the chain.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new EmptyDataInterceptor())
                .addInterceptor(chain -> new Response.Builder()
                        .request(chain.request())
                        .protocol(Protocol.HTTP_1_1)
                        .code(200)
                        .message("OK")
                        .body(okhttp3.ResponseBody.create(MediaType.parse("application/json"), serverBody))
                        .build())
                .build();
        // try-with-resources closes the response; the URL is never contacted.
        try (Response response = client.newCall(new Request.Builder().url("https://api.transit.example/x").build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void emptyDataReadsAsNull() throws IOException {
        String body = fetch("{\"header\":{\"status\":\"003\"},\"data\":\"\"}");
        // The anonymous TypeToken keeps the generic type. A "" where Gson expects a List would
        // otherwise fail the parse.
        ResponseBody<List<String>> reply = new Gson().fromJson(body, new TypeToken<ResponseBody<List<String>>>() {}.getType());
        assertEquals("003", reply.getHeader().getStatus());
        assertNull(reply.getData());
    }

    @Test
    public void otherRepliesPassUnchanged() throws IOException {
        String list = "{\"header\":{\"status\":\"000\"},\"data\":[\"a\"]}";
        assertEquals(list, fetch(list));
        // A body that is not JSON at all passes through unchanged.
        assertEquals("not json", fetch("not json"));
    }
}
