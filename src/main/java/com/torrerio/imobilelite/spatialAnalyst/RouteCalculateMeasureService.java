/*
 * Computes where a point falls along a route by posting the point and route to a remote geometry
 * endpoint on a worker thread, then reports the outcome to a caller-supplied listener. process
 * checks its inputs and submits a DoRouteCalculateMeasureTask to the executor. The task calls
 * doRouteCalculateMeasure, which builds the query string and JSON body, posts them, decodes the
 * reply and calls the listener with a complete or failed status. The listener keeps the task's
 * Future so a caller can block in waitUntilProcessed. lastResult is shared between worker threads
 * and callers of getLastResult.
 */
package com.torrerio.imobilelite.spatialAnalyst;

import com.torrerio.imobilelite.commons.Credential;
import com.torrerio.imobilelite.commons.EventStatus;
import com.torrerio.imobilelite.commons.utils.ServicesUtil;
import com.torrerio.imobilelite.maps.Util;
import com.torrerio.imobilelite.resources.SpatialAnalystCommon;
import com.torrerio.services.rest.encoders.JsonEncoder;
import com.torrerio.services.rest.util.JsonConverter;
import com.torrerio.services.components.commontypes.util.ResourceManager;
import com.torrerio.services.util.Tool;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.restlet.data.MediaType;

/**
 * 查找点在路由对象上的位置服务。
 * <p>
 * 该类负责将设置的查询参数通过 URL 传递到服务端，并接收服务端返回的查找点在路由对象上的位置结果数据。
 * </p>
 */
public class RouteCalculateMeasureService {
    private static ResourceManager resource = new ResourceManager("com.torrerio.imobilelite.SpatialAnalystCommon");
    private static final String LOG_TAG = RouteCalculateMeasureService.class.getName();
    /**
     * Volatile because worker threads write it while other threads read it through getLastResult.
     * It holds the empty result made by the constructor until the first non-empty reply arrives.
     */
    private volatile RouteCalculateMeasureResult lastResult;
    private String baseUrl;
    private ExecutorService executors = Tool.newIdleEndingPool(5);
    /**
     * Passed to Util.post unchanged on each request until setTimeout replaces it.
     */
    private int timeout = -1;

    /**
     * 构造查找点在路由对象上的位置的服务实例。
     *
     * @param url 服务地址。
     *            请求资源的 URL 地址 。
     */
    public RouteCalculateMeasureService(String url) {
        this.baseUrl = ServicesUtil.getFormatUrl(url);
        this.lastResult = new RouteCalculateMeasureResult();
    }


    /**
     * The returned result is discarded by the task, so the listener is the only way a caller sees
     * it. Encoding the body runs before the try block, so an IOException there escapes to run()
     * and the listener is not called.
     */
    private RouteCalculateMeasureResult doRouteCalculateMeasure(RouteCalculateMeasureParameters routeCalculateMeasureParameters,
                                                                RouteCalculateMeasureEventListener eventListener) throws IOException {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("asynchronousReturn", "false"));
        parameters.add(new BasicNameValuePair("returnContent", "true"));

        // Added only when a global credential is set, with its name used as the query key.
        if (Credential.CREDENTIAL != null) {
            parameters.add(new BasicNameValuePair(Credential.CREDENTIAL.name, Credential.CREDENTIAL.value));
        }

        Map<String, Object> params = new HashMap<String, Object>();
        // These keys become the fields of the JSON body, while the flags above travel in the query
        // string.
        params.put("point", routeCalculateMeasureParameters.point);
        params.put("isIgnoreGap", routeCalculateMeasureParameters.isIgnoreGap);
        params.put("sourceRoute", routeCalculateMeasureParameters.sourceRoute);
        params.put("tolerance", routeCalculateMeasureParameters.tolerance);

        //转json格式字符串
        JsonEncoder encoder = new JsonEncoder();
        String data = encoder.toRepresentation(MediaType.APPLICATION_JSON, params).getText();
        // For a base URL B and no credential, this gives
        // B/geometry/calculatemeasure.json?asynchronousReturn=false&returnContent=true.
        String url = this.baseUrl + "/geometry/calculatemeasure.json" + '?' + URLEncodedUtils.format(parameters, "UTF-8");

        RouteCalculateMeasureResult result = new RouteCalculateMeasureResult();
        try {
            // The timeout is read at call time, so setTimeout affects requests that have not yet
            // reached this line.
            String response = Util.post(url, Util.newJsonUTF8StringEntity(data), timeout);

            if (!StringUtils.isEmpty(response)) {
                JsonConverter converter = new JsonConverter();
                // An empty response leaves lastResult as it was, and the listener gets an empty
                // result for this request, never null.
                result = converter.to(response, RouteCalculateMeasureResult.class);
                // Written only after a non-empty reply has been decoded, so a failed post leaves
                // the previous value.
                lastResult = result;
            }
            eventListener.onRouteCalculateMeasureStatusChanged(result, EventStatus.PROCESS_COMPLETE);
        } catch (Exception ex) {
            // On failure the listener gets the result of this request, which may be empty.
            eventListener.onRouteCalculateMeasureStatusChanged(result, EventStatus.PROCESS_FAILED);
            resource.getMessage(this.getClass().getSimpleName(), new Serializable[]{SpatialAnalystCommon.SPATIALANALYST_EXCEPTION, ex.getMessage()});
        }

        return result;
    }


    /**
     * <p><strong>获取查找点在路由对象上的位置服务上次结果。</strong></p>
     */
    public RouteCalculateMeasureResult getLastResult() {
        return this.lastResult;
    }

    /**
     * 执行查找点在路由对象上的位置服务。
     *
     * @param routeCalculateMeasureParameters 查找点在路由对象上的位置服务的查询参数类。
     * @param eventListener                   查找点在路由对象上的位置服务结果监听器。
     */
    public void process(RouteCalculateMeasureParameters routeCalculateMeasureParameters, RouteCalculateMeasureEventListener eventListener) {
        // Each of these early returns skips both the listener callback and setProcessFuture, so
        // waitUntilProcessed on a fresh listener returns at once.
        if (null == this.baseUrl || "".equals(this.baseUrl)) {
            return;
        }

        if (null == routeCalculateMeasureParameters) {
            return;
        }

        if (routeCalculateMeasureParameters.point == null) {
            return;
        }

        if (routeCalculateMeasureParameters.sourceRoute == null) {
            return;
        }

        // The Future replaces any earlier one stored in the listener, so waiting covers only the
        // latest submission.
        eventListener.setProcessFuture(executors.submit(new DoRouteCalculateMeasureTask(routeCalculateMeasureParameters, eventListener)));
    }

    /**
     * 设置连接超时时间
     *
     * @param timeout 设置连接超时时间
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    //执行查找点在路由对象上的位置任务线程类
    class DoRouteCalculateMeasureTask implements Runnable {
        private RouteCalculateMeasureParameters params;
        private RouteCalculateMeasureEventListener listener;

        DoRouteCalculateMeasureTask(RouteCalculateMeasureParameters params, RouteCalculateMeasureEventListener listener) {
            this.params = params;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                // An IOException reaching this point comes from encoding the body and is only
                // printed.
                RouteCalculateMeasureService.this.doRouteCalculateMeasure(this.params, this.listener);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * <p><strong>查找点在路由对象上的位置监听器。</strong></p>
     */
    public static abstract class RouteCalculateMeasureEventListener {
        /**
         * Stays null until process submits a task.
         */
        private Future<?> future;
        private AtomicBoolean processed = new AtomicBoolean(false);

        private boolean isProcessed() {
            return this.processed.get();
        }

        /**
         * <p><strong>状态改变事件处理器。</strong>当查找点在路由对象上的位置服务的状态发生改变时，会触发此事件。</p>
         */
        public abstract void onRouteCalculateMeasureStatusChanged(Object sourceObject, EventStatus status);

        /**
         * 设置异步线程
         *
         * @param future 异步任务
         */
        protected void setProcessFuture(Future<?> future) {
            this.future = future;
        }

        /**
         * 等待异步操作完成
         *
         * @throws InterruptedException 等待时线程被中断
         * @throws ExecutionException   异步任务执行出错
         */
        public void waitUntilProcessed() throws InterruptedException, ExecutionException {
            if (this.future == null) {
                return;
            }

            // Blocks until the task's run() ends. If the request was sent, the listener has been
            // called with the result by then.
            this.future.get();
        }
    }
}
