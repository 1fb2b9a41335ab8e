/*
 * Runs route-locator analysis against a spatial-analysis REST service on a background thread pool.
 * process checks the base URL and parameters, then submits a DoRouteLocatorTask and hands its
 * Future to the listener. The task calls doRouteLocator, which builds a query string and a JSON
 * body, POSTs them, parses the reply into a RouteLocatorResult, updates lastResult and reports
 * PROCESS_COMPLETE or PROCESS_FAILED to the listener. waitUntilProcessed lets a caller block on
 * the Future that process stored.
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
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.restlet.data.MediaType;

/**
 * 线对象内插点服务类，提供线对象内插点分析服务。<br/>
 * 此服务的URL地址一般为 http://{ip}:{port}/iserver/service/spatialanalyst-{spatialanalystName}/restjsr/spatialanalyst
 * <br/>
 */
public class RouteLocatorService {

  private static final String LOG_TAG = RouteLocatorService.class.getName();

  private static ResourceManager resource = new ResourceManager("com.torrerio.imobilelite.SpatialAnalystCommon");

  /**
   * Set to an empty result by the constructor and replaced only when a non-empty response has been
   * parsed, so getLastResult returns that empty object until then.
   */
  private RouteLocatorResult lastResult;

  private ExecutorService executors = Tool.newIdleEndingPool(5);

  /**
   * Passed unchanged to Util.post on every request; setTimeout affects only requests made after
   * the call.
   */
  private int timeout = -1;

  private String baseUrl;

  /**
   * 线对象内插点服务类构造函数。
   * 
   * @param url - 分析服务的URL，该URL地址的服务类型只能为空间分析(SPATIALANALYST)。
   */
  public RouteLocatorService(String url) {
    // A null or empty formatted URL makes process return without submitting anything.
    this.baseUrl = ServicesUtil.getFormatUrl(url);
    this.lastResult = new RouteLocatorResult();
  }

  private RouteLocatorResult doRouteLocator(RouteLocatorParameters routeLocatorParameter,
      final RouteLocatorEventListener listener) throws IOException {
    List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
    // Every request carries asynchronousReturn=false and returnContent=true, plus the credential
    // pair when Credential.CREDENTIAL is set; URLEncodedUtils joins them as
    // "asynchronousReturn=false&returnContent=true[&name=value]".
    paramsList.add(new BasicNameValuePair("asynchronousReturn", "false"));
    paramsList.add(new BasicNameValuePair("returnContent", "true"));
    if (Credential.CREDENTIAL != null) {
      paramsList.add(new BasicNameValuePair(Credential.CREDENTIAL.name, Credential.CREDENTIAL.value));
    }
    // The parameter fields are copied into a map keyed by their JSON field names, and that map is
    // encoded as the POST body.
    Map<String, Object> routeParam = new HashMap<String, Object>();
    routeParam.put("endMeasure", routeLocatorParameter.endMeasure);
    routeParam.put("isIgnoreGap", routeLocatorParameter.isIgnoreGap);
    routeParam.put("measure", routeLocatorParameter.measure);
    routeParam.put("offset", routeLocatorParameter.offset);
    routeParam.put("sourceRoute", routeLocatorParameter.sourceRoute);
    routeParam.put("startMeasure", routeLocatorParameter.startMeasure);
    routeParam.put("type", routeLocatorParameter.type);
    JsonEncoder jsonEncoder = new JsonEncoder();
    String text = jsonEncoder.toRepresentation(MediaType.APPLICATION_JSON, routeParam).getText();
    String format = URLEncodedUtils.format(paramsList, "UTF-8");
    String url = baseUrl + "/geometry/routelocator.json?" + format;
    // Starts as the previous result, so an empty response or a failed request reports and returns
    // the last known result instead of a new one.
    RouteLocatorResult current = lastResult;
    try {
      final String result = Util.post(url, Util.newJsonUTF8StringEntity(text), timeout);

      if (!StringUtils.isEmpty(result)) {
        JsonConverter converter = new JsonConverter();
        current = converter.to(result, RouteLocatorResult.class);
        lastResult = current;
      }
      // Completion is reported even when the response was empty, with the previous result.
      listener.onRouteLocatorStatusChanged(current, EventStatus.PROCESS_COMPLETE);
    } catch (Exception e) {
      // Any exception is reported as PROCESS_FAILED with whatever current holds at that point and
      // is not rethrown, so the task itself ends normally.
      listener.onRouteLocatorStatusChanged(current, EventStatus.PROCESS_FAILED);
      resource.getMessage(getClass().getSimpleName(),
          new Serializable[] { SpatialAnalystCommon.SPATIALANALYST_EXCEPTION, e.getMessage() });

    }
    return current;
  }

  /**
   * 返回线对象内插点分析时的结果数据。
   * 
   * @return 线对象分析结果
   */
  public RouteLocatorResult getLastResult() {
    return lastResult;
  }

  /**
   * 提交线对象内插点分析任务。
   * 
   * @param routeLocatorParameter - 线对象内插点分析参数。
   * @param listener - 线对象内插点分析事件监听器
   */
  public void process(RouteLocatorParameters routeLocatorParameter, final RouteLocatorEventListener listener) {
    if (baseUrl == null || "".equals(baseUrl)) {
      return;
    }
    // A null parameter object or a missing sourceRoute returns silently: no task runs, no callback
    // fires and no Future is set on the listener.
    if (routeLocatorParameter == null || routeLocatorParameter.sourceRoute == null) {
      return;
    }
    // The listener is dereferenced here, so it must not be null; storing the Future lets
    // waitUntilProcessed block until this task finishes.
    listener.setProcessFuture(executors.submit(new DoRouteLocatorTask(routeLocatorParameter, listener)));
  }

  /**
   * 设置分析服务超时时间。
   * 
   * @param timeout - 指定的超时时间。
   */
  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  class DoRouteLocatorTask implements Runnable {

    private RouteLocatorParameters params;

    private RouteLocatorEventListener listener;

    DoRouteLocatorTask(final RouteLocatorParameters params, final RouteLocatorEventListener listener) {
      this.params = params;
      this.listener = listener;
    }

    @Override
    public void run() {
      try {
        doRouteLocator(params, listener);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 线对象内插点分析事件监听器类。
   */
  public abstract static class RouteLocatorEventListener {
    private AtomicBoolean processed = new AtomicBoolean(false);

    private boolean isProcessed() {
      return processed.get();
    }

    private Future<?> future;

    public abstract void onRouteLocatorStatusChanged(Object result, EventStatus status);

    protected void setProcessFuture(Future<?> future) {
      this.future = future;
    }

    /**
     * Returns at once when process never submitted a task, for example after one of its early
     * returns; otherwise it waits until run has returned.
     */
    public void waitUntilProcessed() throws InterruptedException, ExecutionException {
      if (future == null) {
        return;
      }
      future.get();
    }
  }
}
