/*
 * Sends surface analyses, such as interpolation or isoline extraction, to a spatial-analysis REST
 * service on a background thread pool. process checks the base URL and parameter, then submits a
 * DoSurfaceAnalystTask and stores its Future on the listener. The task's doSurfaceAnalyst chooses
 * the URL and body fields from the parameter's runtime subtype, POSTs JSON, parses the reply into
 * a SurfaceAnalystResult, updates lastResult and notifies the listener. waitUntilProcessed blocks
 * on the stored Future.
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.restlet.data.MediaType;

/**
 * 表面分析服务类，提供插值分析、提取等值线、提取等值面、等值线编辑、要素集转为点串、某些点插值分析、 趋势线分析、格网阈值分析等分析服务。<br/>
 * 此服务的URL地址一般为 http://{ip}:{port}/iserver/service/spatialanalyst-{spatialanalystName}/surfaceanalyst
 * <br/>
 */
public class SurfaceAnalystService {
  private static final String LOG_TAG = SurfaceAnalystService.class.getName();

  private static ResourceManager resource = new ResourceManager("com.torrerio.imobilelite.SpatialAnalystCommon");

  /**
   * Set to an empty result by the constructor and replaced only after a non-empty response has
   * been parsed.
   */
  private SurfaceAnalystResult lastResult;

  private String url;

  private ExecutorService executors = Tool.newIdleEndingPool(5);

  /**
   * Passed unchanged to Util.post on each request; setTimeout affects later requests only.
   */
  private int timeout = -1;

  private String baseUrl;

  /**
   * 表面分析服务类构造函数。
   * 
   * @param url - 分析服务的URL，该URL地址的服务类型只能为空间分析(SPATIALANALYST)。
   */
  public SurfaceAnalystService(String url) {
    this.baseUrl = ServicesUtil.getFormatUrl(url);
    lastResult = new SurfaceAnalystResult();
  }

  private SurfaceAnalystResult doSurfaceAnalyst(SurfaceAnalystParameters surfaceAnalystParameter,
      final SurfaceAnalystEventListener listener) throws IOException {
    // The analysis method's JSON form is lowercased and URL-encoded so it can serve as the path
    // segment in front of ".json".
    String surfaceAnalystMethod = JsonConverter.toJson(surfaceAnalystParameter.surfaceAnalystMethod).toLowerCase();
    String encodeSurfaceAnalystMethod = URLEncoder.encode(surfaceAnalystMethod, "utf-8");
    List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
    paramList.add(new BasicNameValuePair("asynchronousReturn", "false"));
    paramList.add(new BasicNameValuePair("returnContent", "true"));
    // The credential pair is added only when Credential.CREDENTIAL is set; the other two query
    // fields are sent on every request.
    if (Credential.CREDENTIAL != null) {
      paramList.add(new BasicNameValuePair(Credential.CREDENTIAL.name, Credential.CREDENTIAL.value));
    }
    HashMap<String, Object> surfaceParam = new HashMap<String, Object>();
    // Stays null unless the parameter is a DatasetSurfaceAnalystParameters or a
    // GeometrySurfaceAnalystParameters.
    String url = null;
    // These three fields are sent for both input forms; the subtype branches below add their own
    // fields.
    surfaceParam.put("resolution", surfaceAnalystParameter.resolution);
    surfaceParam.put("resultSetting", surfaceAnalystParameter.resultSetting);
    surfaceParam.put("extractParameter", surfaceAnalystParameter.extractParameter);

    // The dataset form builds {base}/datasets/{dataset}/{method}.json?query; String.valueOf turns
    // a null dataset into the text "null" before it is encoded.
    if (surfaceAnalystParameter instanceof DatasetSurfaceAnalystParameters) {
      DatasetSurfaceAnalystParameters parameter = (DatasetSurfaceAnalystParameters) surfaceAnalystParameter;
      String dataset = URLEncoder.encode(String.valueOf(parameter.dataset), "utf-8");
      url =
          baseUrl + "/datasets/" +
              dataset + "/" +
              encodeSurfaceAnalystMethod + ".json?" +
              URLEncodedUtils.format(paramList, "UTF-8");
      // The filter and z-value field name apply only to the dataset form.
      surfaceParam.put("filterQueryParameter", parameter.filterQueryParameter);
      surfaceParam.put("zValueFieldName", parameter.zValueFieldName);
    } else if (surfaceAnalystParameter instanceof GeometrySurfaceAnalystParameters) {
      GeometrySurfaceAnalystParameters parameter = (GeometrySurfaceAnalystParameters) surfaceAnalystParameter;
      url =
          baseUrl + "/geometry/" +
              encodeSurfaceAnalystMethod + ".json?" +
              URLEncodedUtils.format(paramList, "UTF-8");
      surfaceParam.put("points", parameter.points);
      surfaceParam.put("zValues", parameter.zValues);
    }

    JsonEncoder jsonEncoder = new JsonEncoder();
    String text = jsonEncoder.toRepresentation(MediaType.APPLICATION_JSON, surfaceParam).getText();
    // Starts as the previous result, so an empty response or a failure reports the last known
    // result.
    SurfaceAnalystResult analystResult = lastResult;
    try {
      final String result = Util.post(url, Util.newJsonUTF8StringEntity(text), timeout);

      if (!StringUtils.isEmpty(result)) {
        JsonConverter converter = new JsonConverter();
        analystResult = converter.to(result, SurfaceAnalystResult.class);
        lastResult = analystResult;
      }
      // Completion is reported even for an empty response, with the unchanged previous result.
      listener.onSurfaceAnalystStatusChanged(analystResult, EventStatus.PROCESS_COMPLETE);
    } catch (Exception e) {
      // The exception is reported as PROCESS_FAILED and is not rethrown.
      listener.onSurfaceAnalystStatusChanged(analystResult, EventStatus.PROCESS_FAILED);
      resource.getMessage(getClass().getSimpleName(),
          new Serializable[] { SpatialAnalystCommon.SPATIALANALYST_EXCEPTION, e.getMessage() });
    }
    return analystResult;
  }

  /**
   * 返回插值分析时的结果数据。
   * 
   * @return 表面分析结果
   */
  public SurfaceAnalystResult getLastResult() {
    return lastResult;
  }

  /**
   * 提交表面分析任务。
   * 
   * @param surfaceAnalystParameter - 表面分析参数类，包括表面分析需要的参数信息和结果返回设置信息。
   * @param listener - 表面分析事件监听器
   */
  public void process(SurfaceAnalystParameters surfaceAnalystParameter, final SurfaceAnalystEventListener listener) {
    if (StringUtils.isEmpty(baseUrl)) {
      return;
    }
    // A null parameter returns silently with no callback and no Future; the fields inside it are
    // not checked here.
    if (surfaceAnalystParameter == null) {
      return;
    }
    // The listener must not be null here; the stored Future is what waitUntilProcessed waits on.
    listener.setProcessFuture(executors.submit(new DoSurfaceAnalystTask(surfaceAnalystParameter, listener)));
  }

  /**
   * 设置分析服务超时时间。
   * 
   * @param timeout - 指定的超时时间。
   */
  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  class DoSurfaceAnalystTask implements Runnable {

    private SurfaceAnalystParameters params;

    private SurfaceAnalystEventListener listener;

    DoSurfaceAnalystTask(final SurfaceAnalystParameters params, final SurfaceAnalystEventListener listener) {
      this.params = params;
      this.listener = listener;
    }

    /**
     * Both catch blocks only print the stack trace, so failures before doSurfaceAnalyst's own try
     * block, such as encoding the URL or body, never reach the listener or Future.get.
     */
    @Override
    public void run() {
      try {
        doSurfaceAnalyst(params, listener);
      } catch (IOException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 表面分析事件监听器类。
   */
  public abstract static class SurfaceAnalystEventListener {
    private AtomicBoolean processed = new AtomicBoolean(false);

    private boolean isProcessed() {
      return processed.get();
    }

    private Future<?> future;

    public abstract void onSurfaceAnalystStatusChanged(Object result, EventStatus status);

    protected void setProcessFuture(Future<?> future) {
      this.future = future;
    }

    /**
     * Returns at once when no task was submitted; otherwise it blocks until run has returned.
     */
    public void waitUntilProcessed() throws InterruptedException, ExecutionException {
      if (future == null) {
        return;
      }
      future.get();
    }
  }
}
