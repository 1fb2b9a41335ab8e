/*
 * Base class for providers that fetch data over HTTP through a Restlet client. Every request
 * variant funnels into executeRequestForByteArray(Request, CacheModel), which escapes the URL,
 * adds the token and proxy-node query parameters, and reads or fills a RestProviderCache according
 * to the CacheModel. It also turns failed statuses into RestRequestException. The typed variants
 * then decode the buffered bytes as Java-serialized objects or JSON, chosen by the extension of
 * the resource path. Subclasses supply settings through getRestProviderSetting; the setting and
 * cache are created lazily on the first request, and dispose stops the client and closes the
 * cache.
 */
package com.torrerio.services.providers;

import com.torrerio.services.components.spi.Disposable;
import com.torrerio.services.components.spi.RestProviderSetting;
import com.torrerio.services.components.spi.ServiceRuntimeException;
import com.torrerio.services.rest.MethodResult;
import com.torrerio.services.rest.decoders.JsonDecoder;
import com.torrerio.services.rest.util.JavaStreamConverter;
import com.torrerio.services.rest.util.JsonConverter;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.components.commontypes.util.ResourceManager;
import com.torrerio.services.util.RestProviderCache;
import com.torrerio.services.util.Tool;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.restlet.Client;
import org.restlet.Context;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.data.Parameter;
import org.restlet.data.Protocol;
import org.restlet.data.Status;
import org.restlet.representation.Representation;
import org.restlet.util.Series;
import org.slf4j.cal10n.LocLogger;

/**
 * 服务使用到 REST 请求的基类
 * 
 */
public abstract class RestProviderBase implements Disposable {

    /**
     * Static, so the double-checked creation in getClient is serialized across all instances, even
     * though each instance keeps its own client.
     */
    public static final ReentrantLock lock = new ReentrantLock();
    // 请求错误时可以缓存或使用缓存的重试时间
    private static final int CACHE_ON_DISCONNECTED_MINUTES = 30;
    private static final String UTF8_ENCODING = "UTF-8";
    /**
     * Resource bundle holding the localized error texts used in checkResponseStatus and dispose.
     */
    protected static final ResourceManager message = new ResourceManager("com.torrerio.services.providers.RestProviderBaseResource");
    protected static final LocLogger logger = LogUtil.getLocLogger(RestProviderBase.class, message);
    protected static final JavaStreamConverter javaConverter = new JavaStreamConverter();
    protected static final JsonDecoder jsonDecoder = new JsonDecoder();
    /**
     * Compared against the lowercased result of extractExtension, so ".JAVA" in a path also
     * selects Java deserialization.
     */
    protected static final String JAVA_POSTFIX = ".java";
    protected static final String JSON_POSTFIX = ".json";

    // 获取请求数据时产生的错误代码需要使用缓存时，用这类错误代码
    // 408=Request timeout
    // 504=Gateway timeout
    private static final int[] RETRY_ERROR_CODES = new int[] { 408, 504, 1001 };

    /**
     * The greedy leading ".*" backtracks to the last dot, so group 1 runs from that dot to the end
     * of the path. For example, "/rest/data/datasources.JSON" yields ".JSON", which becomes
     * ".json", and a path with no dot fails to match.
     */
    private static final Pattern EXTENSION_PATTERN = Pattern.compile(".*((\\..*)\\??.*)$", Pattern.CASE_INSENSITIVE);

    /**
     * Requests whose host domain exactly matches one of these entries get the token as "ak"; every
     * other host gets it as "token".
     */
    private static final String[] SUPERMAP_ONLINE_HOSTS = new String[] { "www.isupermap.com", "www.supermaponline.com",
            "www.supermapol.com", "ol.torrerio.com", "online.torrerio.com" };

    /**
     * Epoch milliseconds of the last retryable failure under WHENDISCONNECTED; 0 means no recent
     * failure. Any successful network fetch resets it to 0.
     */
    private long lastFailureTime = 0;

    protected final JsonConverter jsonConverter = new JsonConverter();
    /**
     * Created on first use by getClient and stopped in dispose.
     */
    private Client client = null;
    /**
     * Stays null unless the setting has useCache true, so every cache access is guarded by
     * isCacheEnabled.
     */
    private RestProviderCache cache = null;
    // setting 设置缓存一直来自 getRestProviderSetting
    private RestProviderSetting setting = null;

    // Rest 请求异常
    protected static class RestRequestException extends Exception {
        private static final long serialVersionUID = 1L;
        public int code;
        public String errorMessage;
        public Exception exception;

        public RestRequestException(int code, String errorMsg, Exception exception) {
            super(errorMsg, exception);
            this.code = code;
            this.errorMessage = errorMsg;
            this.exception = exception;
        }

        public RestRequestException(Exception exception) {
            super(exception);
            this.exception = exception;
        }
    }

    // 缓存使用的类型
    public enum CacheModel {
        NOT, ALWAYS, WHENDISCONNECTED;
    }

    /**
     * May return null; with no setting, no token or referer is added and caching stays off.
     */
    protected abstract RestProviderSetting getRestProviderSetting();

    /**
     * A wrapped exception wins over the code. Code 400 becomes IllegalArgumentException and any
     * other code of 400 or more becomes ServiceRuntimeException. Below 400 with no wrapped cause
     * the method returns normally, so callers cannot rely on it always throwing.
     */
    public void handleExeption(RestRequestException e) {
        if (e.exception != null) {
            throw new ServiceRuntimeException(e.exception);
        }
        if (e.code >= 400) {
            switch (e.code) {
            case 400:
                throw new IllegalArgumentException(e.errorMessage);
            default:
                throw new ServiceRuntimeException(e);
            }
        }
    }

    /**
     * A null setting is ignored, leaving this.setting null so that isCacheEnabled asks
     * getRestProviderSetting again on the next call. The cache is created only when caching is
     * switched on, with the root URL as its key.
     */
    protected void init(RestProviderSetting setting) {
        if (setting == null) {
            return;
        }
        this.setting = setting;
        if (this.setting.getUseCache()) {
            String key = this.setting.getRestServiceRootURL();
            cache = new RestProviderCache(key, setting.getCacheConfig());
        }
    }

    /**
     * @param url
     *            URL的格式为：http://localhost/iserver/services/data-world/rest/data
     */
    protected String rectifyRestServiceRootURL(String url) {
        String restURL = url.trim();
        while (restURL.endsWith("/")) {
            restURL = restURL.substring(0, restURL.length() - 1);
        }
        return restURL;
    }

    /**
     * These short overloads pass false, which maps to CacheModel.NOT, so they always hit the
     * network.
     */
    protected <T> T executeRequest(Request request, Class<T> clazz) throws RestRequestException {
        return executeRequest(request, clazz, false);
    }

    protected byte[] executeRequestForByteArray(Request request) throws RestRequestException {
        return executeRequestForByteArray(request, false);
    }

    protected <T> List<T> executeRequestForList(Request request, Class<T> type) throws RestRequestException {
        return executeRequestForList(request, type, false);
    }

    protected InputStream executeRequestForStream(Request request) throws RestRequestException {
        return executeRequestForStream(request, false);
    }

    protected String executeRequestForText(Request request) throws RestRequestException {
        return executeRequestForText(request, false);
    }

    /**
     * 将请求参数进行编码
     *
     * @param request
     */
    private static void encodeResourceRef(Request request) {
        // java.net.URI rejects raw braces and brackets, which appear in JSON-valued query
        // parameters, so those are percent-escaped first. For example, "?ids=[1,2]" becomes
        // "?ids=%5B1,2%5D". Any other illegal character still makes the URI constructor fail,
        // surfacing as an unchecked IllegalArgumentException rather than RestRequestException.
        String resourceRefString = request.getResourceRef().toString();
        resourceRefString = StringUtils.replaceEach(resourceRefString, new String[] { "{", "}" }, new String[] { "%7B", "%7D" });
        resourceRefString = StringUtils.replaceEach(resourceRefString, new String[] { "[", "]" }, new String[] { "%5B", "%5D" });
        URI uri = null;
        try {
            uri = new URI(resourceRefString);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
        request.setResourceRef(uri.toString());
    }

    private String getResourceExtension(Request request) {
        return this.extractExtension(request.getResourceRef().getPath());
    }

    /**
     * Without a token nothing is added, not even the referer. A "token" or "ak" parameter already
     * in the URL is left as is, so an explicit value in the request overrides the configured
     * token.
     */
    private void appendToken(Request request) {
        String token = getToken();
        if (StringUtils.isEmpty(token)) {
            return;
        }

        final String referer = getReferer();
        if (StringUtils.isNotEmpty(referer)) {
            request.setReferrerRef(referer);
        }

        Series<Parameter> series = request.getResourceRef().getQueryAsForm();
        if (series != null && (series.getNames().contains("token") || series.getNames().contains("ak"))) {
            return;
        }

        String host = request.getResourceRef().getHostDomain();

        if (ArrayUtils.contains(SUPERMAP_ONLINE_HOSTS, host)) {
            request.getResourceRef().addQueryParameter("ak", token);
        } else {
            request.getResourceRef().addQueryParameter("token", token);
        }
    }

    /**
     * Skipped when the URL already names a proxy node. This parameter is added after the cache-key
     * copy is taken, so it never becomes part of a cache key.
     */
    private void appendProxyNode(Request request) {
        Series<Parameter> series = request.getResourceRef().getQueryAsForm();
        if (series != null && series.getNames().contains("currentProxyNode")) {
            return;
        }
        
        String currentProxyNode = Tool.getProxyNode();
        request.getResourceRef().addQueryParameter("currentProxyNode", currentProxyNode);
    }
    
    /**
     * @param useDatabase
     *            是否首先从缓存中获取
     */
    protected <T> T executeRequest(Request request, Class<T> type, boolean useDatabase) throws RestRequestException {
        // true maps to ALWAYS and false to NOT; the boolean overloads never select
        // WHENDISCONNECTED.
        CacheModel cacheModel = CacheModel.NOT;
        if (useDatabase) {
            cacheModel = CacheModel.ALWAYS;
        }
        return executeRequest(request, type, cacheModel);
    }

    protected byte[] executeRequestForByteArray(Request request, boolean useDatabase) throws RestRequestException {
        CacheModel cacheModel = CacheModel.NOT;
        if (useDatabase) {
            cacheModel = CacheModel.ALWAYS;
        }
        return executeRequestForByteArray(request, cacheModel);
    }

    protected <T> List<T> executeRequestForList(Request request, Class<T> type, boolean useDatabase) throws RestRequestException {
        CacheModel cacheModel = CacheModel.NOT;
        if (useDatabase) {
            cacheModel = CacheModel.ALWAYS;
        }
        return executeRequestForList(request, type, cacheModel);
    }

    /**
     * The whole body is already buffered in memory, so the returned stream needs no network
     * resources and closing it is optional.
     */
    protected InputStream executeRequestForStream(Request request, boolean useDatabase) throws RestRequestException {

        byte[] bytes = executeRequestForByteArray(request, useDatabase);
        return new ByteArrayInputStream(bytes);
    }

    protected String executeRequestForText(Request request, boolean useDatabase) throws RestRequestException {
        byte[] bytes = executeRequestForByteArray(request, useDatabase);
        String text = null;
        try {
            // The IOException catch covers the UnsupportedEncodingException that this String
            // constructor declares.
            text = new String(bytes, UTF8_ENCODING);
        } catch (IOException e) {
            throw new RestRequestException(e);
        }
        return text;
    }

    private String getToken() {
        RestProviderSetting setting = getRestProviderSetting();
        if (setting == null) {
            return null;
        }

        return setting.getToken();
    }

    /**
     * Builds the setting and cache lazily. While getRestProviderSetting keeps returning null,
     * every call retries it and reports caching as off.
     */
    private boolean isCacheEnabled() {
        if (setting == null) {
            init(getRestProviderSetting());
        }

        if (setting == null) {
            return false;
        }

        return setting.getUseCache();

    }

    protected InputStream executeRequestForStream(Request request, CacheModel cacheModel) throws RestRequestException {
        InputStream inputStream = null;
        byte[] bytes = this.executeRequestForByteArray(request, cacheModel);
        inputStream = new ByteArrayInputStream(bytes);
        return inputStream;
    }

    /**
     * Decodes based on the path extension: ".java" uses the Java stream converter and ".json" the
     * JSON decoder. Any other extension, including the ".html" default for paths without a dot,
     * returns null even though the request succeeded.
     */
    protected <T> T executeRequest(Request request, Class<T> type, CacheModel cacheModel) throws RestRequestException {

        byte[] buffer = executeRequestForByteArray(request, cacheModel);

        T result = null;
        InputStream inputStream = null;
        String resultStr = null;

        String resourceExtension = this.getResourceExtension(request);
        try {
            if (resourceExtension.equals(JAVA_POSTFIX)) {
                inputStream = new ByteArrayInputStream(buffer);
                result = javaConverter.toObject(inputStream, type);
            } else if (resourceExtension.equals(JSON_POSTFIX)) {
                resultStr = new String(buffer, "UTF-8");
                result = jsonDecoder.toObject(resultStr, type);
            }
        } catch (IOException e) {
            throw new RestRequestException(e);
        } catch (JSONException e) {
            throw new RestRequestException(e);
        }

        return result;
    }

    /**
     * @param cacheModel
     *            缓存的使用方式
     */
    protected byte[] executeRequestForByteArray(Request request, CacheModel cacheModel) throws RestRequestException {
        // The three URL steps must run in this order. Escaping comes first so the copied Request
        // holds a valid URI. The token goes in before the copy, so cache keys differ per token.
        // The proxy node goes in after the copy.
        byte[] bytes = null;

        Response response = null;
        Representation representation = null;
        InputStream inputStream = null;

        encodeResourceRef(request);
        appendToken(request);

        // 这时候request要用于缓存中的key，所以复制一份request，防止被proxyNode污染。
        Request origRequest = new Request(request);
        appendProxyNode(request);

        // Makes sure a cache object exists before any cache read or write below whenever caching
        // is on.
        if (isCacheEnabled() && cache == null) {
            init(getRestProviderSetting());
        }

        if (isCacheEnabled()) {
            // Under NOT, bytes stays null here, so the network is always used.
            if (cacheModel == CacheModel.ALWAYS) {
                // 首先从缓存中获取
                bytes = cache.getCache(origRequest);
            } else if (cacheModel == CacheModel.WHENDISCONNECTED) {
                // 如果上次远程连接失败，并且在缓存的有效时间内，就从缓存中获取请求的数据
                if (lastFailureTime > 0 && System.currentTimeMillis() - lastFailureTime < CACHE_ON_DISCONNECTED_MINUTES
                        * 60 * 1000) {
                    // For example, after a failure at time t, a call at t+10 minutes is served
                    // from the cache when there is a hit, while a call at t+31 minutes goes back
                    // to the network.
                    bytes = cache.getCache(origRequest);
                } else {
                    bytes = null;
                }
            }

            // A null or zero-length cached value counts as a miss, so an empty cached body never
            // short-circuits the network call.
            if (ArrayUtils.isNotEmpty(bytes)) {
                return bytes;
            }
        }

        try {
            response = getClient().handle(request);
            // Throws before the entity is read when the status is not a success; the finally block
            // still releases the response.
            checkResponseStatus(request.getResourceRef().getPath(), response);
            representation = response.getEntity();
            inputStream = representation.getStream();

            // 获取 REST 请求的数据
            bytes = readBytes(inputStream);

            // 写入缓存操作
            if ((cacheModel == CacheModel.ALWAYS || cacheModel == CacheModel.WHENDISCONNECTED) && isCacheEnabled()) {
                // With NOT nothing is written, so ALWAYS and WHENDISCONNECTED calls never see
                // results fetched under NOT.
                cache.cache(origRequest, bytes);
            }

            // 请求成功的话，重置最后一次请求失败的时间
            lastFailureTime = 0;
        } catch (IOException e) {
            // Read failures are wrapped with code 0 and never fall back to the cache.
            throw new RestRequestException(e);
        } catch (RestRequestException e) {
            // 如果失败并且错误属于连接问题的话，就从缓存中取
            if (cacheModel == CacheModel.WHENDISCONNECTED && ArrayUtils.contains(RETRY_ERROR_CODES, e.code)
                    && isCacheEnabled()) {
                // Starts the 30-minute window in which later WHENDISCONNECTED calls try the cache
                // before the network.
                lastFailureTime = System.currentTimeMillis();
                bytes = cache.getCache(origRequest);
                // Only null is treated as a miss here, so an empty cached array is returned as the
                // result. The rethrown wrapper carries the original error as its cause, so
                // handleExeption turns it into ServiceRuntimeException.
                if (bytes == null) {
                    // 如果从缓存中获取不到结果的话，就重新抛出异常
                    throw new RestRequestException(e);
                }
            } else {
                // Non-retryable codes, or any failure under another cache model, propagate
                // unchanged and leave lastFailureTime untouched.
                throw e;
            }
        } finally {
            // Runs on every path, including early throws, so the stream, entity and response are
            // always released.
            IOUtils.closeQuietly(inputStream);
            if (representation != null) {
                representation.release();
            }
            releaseResponse(response);
        }
        return bytes;
    }

    /**
     * The ".java" branch deserializes a raw List and ignores type. The ".json" branch decodes each
     * element as type. Any other extension yields null.
     */
    protected <T> List<T> executeRequestForList(Request request, Class<T> type, CacheModel cacheModel)
            throws RestRequestException {
        List<T> result = null;

        InputStream inputStream = null;
        String resultStr = null;

        String resourceExtension = this.getResourceExtension(request);
        byte[] buffer = executeRequestForByteArray(request, cacheModel);
        if (resourceExtension.equals(JAVA_POSTFIX)) {
            inputStream = new ByteArrayInputStream(buffer);
            result = javaConverter.toObject(inputStream, List.class);
        } else if (resourceExtension.equals(JSON_POSTFIX)) {
            try {
                resultStr = new String(buffer, "UTF-8");
                result = jsonDecoder.toList(resultStr, type);
            } catch (IOException e) {
                throw new RestRequestException(e);
            } catch (Exception e) {
                throw new RestRequestException(e);
            }
        }

        return result;
    }

    protected String executeRequestForText(Request request, CacheModel cacheModel) throws RestRequestException {
        byte[] bytes = executeRequestForByteArray(request, cacheModel);
        String text = null;
        try {
            text = new String(bytes, UTF8_ENCODING);
        } catch (IOException e) {
            throw new RestRequestException(e);
        }
        return text;
    }

    private byte[] readBytes(InputStream inputStream) throws IOException {
        return IOUtils.toByteArray(inputStream);
    }

    private void releaseResponse(Response response) {
        if (response != null) {
            response.release();
        }
    }

    /**
     * Throws on every non-success status. It prefers the server's own error text: a deserialized
     * MethodResult for ".java" paths, and an "errorMsg" field for ".json" paths. Without a body it
     * falls back to the localized REQUEST_NOT_SUCCESS text with code, description and URL.
     */
    private void checkResponseStatus(String path, Response response) throws RestRequestException {
        String error = null;
        Status status = response.getStatus();
        if (!status.isSuccess()) {
            String resourceExtension = extractExtension(path);
            String desc = status.getDescription();
            int code = status.getCode();

            if (response.getEntity() == null) {
                error = message.getMessage("REQUEST_NOT_SUCCESS", code, desc, response.getRequest().getResourceRef().toString());
                throw new RestRequestException(code, error, null);
            } else {
                if (resourceExtension.equals(JAVA_POSTFIX)) {
                    InputStream inputStream = null;
                    MethodResult methodResult = null;
                    Representation representation = response.getEntity();
                    if (representation == null) {
                        error = message.getMessage("REQUEST_NOT_SUCCESS", code, desc, response.getRequest().getResourceRef()
                                .toString());
                        throw new RestRequestException(code, error, null);
                    }
                    try {
                        inputStream = representation.getStream();
                        methodResult = javaConverter.toObject(inputStream, MethodResult.class);
                        if (methodResult != null) {
                            desc = methodResult.getError().getErrorMsg();
                            code = methodResult.getError().getCode();
                        }
                    } catch (IOException e) {
                        // On a read failure the HTTP status code and description are kept and the
                        // exception is logged.
                        logger.error(e.getMessage());
                    } finally {
                        representation.release();
                    }
                } else if (resourceExtension.equals(JSON_POSTFIX)) {
                    String responseText = response.getEntityAsText();
                    if (responseText == null) {
                        error = message.getMessage("REQUEST_NOT_SUCCESS", code, desc, response.getRequest().getResourceRef()
                                .toString());
                        throw new RestRequestException(code, error, null);
                    }
                    try {
                        JSONObject responseJSON = new JSONObject(responseText);
                        // {"error":{"errorMsg":"x"}} gives "x" and {"errorMsg":"y"} gives "y". A
                        // body with neither, or one that is not JSON, throws JSONException, which
                        // leads to the localized message with that exception attached.
                        desc = responseJSON.has("error") ? responseJSON.getJSONObject("error").getString("errorMsg")
                                : responseJSON.getString("errorMsg");
                    } catch (JSONException e) {
                        error = message
                                .getMessage("REQUEST_NOT_SUCCESS", code, desc, response.getRequest().getResourceRef().toString());
                        throw new RestRequestException(code, error, e);
                    }
                }
                // Reached for ".java" and ".json" paths once their error text is extracted, and
                // for any other extension with the plain HTTP description.
                throw new RestRequestException(code, desc, null);
            }
        }
    }

    private String getReferer() {
        RestProviderSetting setting = getRestProviderSetting();
        if (setting == null) {
            return null;
        }
        return setting.getHTTPReferer();
    }

    private String extractExtension(String path) {

        Matcher matcher = EXTENSION_PATTERN.matcher(path.trim());
        // Paths without a dot default to ".html", which neither decoder handles.
        return matcher.matches() ? matcher.group(1).toLowerCase() : ".html";
    }

    private Client getClient() {
        if (client == null) {
            lock.lock();
            try {
                if (client == null) {
                    client = new Client(new Context(), Protocol.HTTP);
                    // Silences the Restlet client's own logger; failures surface only through
                    // RestRequestException.
                    client.getContext().getLogger().setLevel(Level.OFF);
                }
            } finally {
                lock.unlock();
            }
        }
        return client;
    }

    /**
     * Does nothing when no cache was ever created.
     */
    public void clearCache() {
        if (cache != null) {
            cache.clearCache();
        }
    }

    @Override
    public void dispose() {
        if (client != null) {
            try {
                // A stop failure is logged rather than thrown, so the cache below is still closed.
                client.stop();
            } catch (Exception e) {
                String error = message.getMessage("STOP_CLIENT_EXCEPTION", e.getMessage());
                logger.error(error);
            }
        }

        if (cache != null) {
            cache.close();
        }
    }
}
