// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.maps;

import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

public class Util {

    /**
     * POSTs body to url and returns the response text; see post(String, HttpEntity, int).
     */
    public static String post(String url, HttpEntity body) throws IOException {
        return post(url, body, -1);
    }

    /**
     * POSTs body (with its content type) to url and returns the response text, read as UTF-8.
     * A timeout above 0 limits connecting and reading, in milliseconds; -1 keeps the defaults.
     * An HTTP error status throws an IOException carrying the status and the response text.
     */
    public static String post(String url, HttpEntity body, int timeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (timeout > 0) {
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
            }
            Header contentType = body.getContentType();
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType.getValue());
            }
            OutputStream out = connection.getOutputStream();
            try {
                body.writeTo(out);
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : read(in);
            if (status >= 400) {
                throw new IOException("HTTP " + status + " from " + url + ": " + text);
            }
            return text;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * A JSON request body in UTF-8 (Content-Type application/json; charset=UTF-8).
     */
    public static StringEntity newJsonUTF8StringEntity(String text) {
        return new StringEntity(text, ContentType.APPLICATION_JSON);
    }

    /**
     * The map extent covered by a rectangle of the map view's pixels.
     */
    public static BoundingBox createBoundingBoxFromRect(Rect rect, MapView mapView) {
        Projection projection = mapView.getProjection();
        return new BoundingBox(projection.fromPixels(rect.left, rect.top),
                projection.fromPixels(rect.right, rect.bottom));
    }
}
