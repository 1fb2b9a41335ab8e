/*
 * Runs a buffer feature query against a REST data service on a background thread and reports the
 * outcome to a listener. process checks its inputs and submits a DoGetFeaturesTask to the
 * executor. The task calls doGetFeatures, which turns the parameters into a JSON body and puts the
 * paging and other settings in the query string. It then POSTs to featureResults.json and parses
 * the reply into a GetFeaturesResult. The parsed result is stored in lastResult, which the worker
 * threads and getLastResult callers share, and is passed to the listener with a complete or failed
 * status.
 */
package com.torrerio.imobilelite.data;

import com.torrerio.imobilelite.commons.Credential;
import com.torrerio.imobilelite.commons.EventStatus;
import com.torrerio.imobilelite.commons.utils.ServicesUtil;
import com.torrerio.imobilelite.maps.Util;
import com.torrerio.imobilelite.resources.DataCommon;
import com.torrerio.services.components.commontypes.QueryParameter;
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
import java.util.concurrent.ExecutorService;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.restlet.data.MediaType;

public class GetFeaturesByBufferService {
    private static final String LOG_TAG = "com.torrerio.imobilelite.data.getfeaturesbybufferservice";
    private static ResourceManager resource = new ResourceManager("com.torrerio.imobilelite.DataCommon");

    private String baseUrl;
    /**
     * Starts as an empty result, so a query that fails before any success still hands the listener
     * a non-null object.
     */
    private GetFeaturesResult lastResult;
    /**
     * Every process call on this instance uses this one executor, so several queries can run at
     * once, and each successful one overwrites lastResult.
     */
    private ExecutorService executors = Tool.newIdleEndingPool(5);

    public GetFeaturesByBufferService(String url) {
        // The endpoint path and query string are appended directly to this normalized URL.
        this.baseUrl = ServicesUtil.getFormatUrl(url);
        this.lastResult = new GetFeaturesResult();
    }
    
    /**
     * If encoding the body throws IOException, that happens before the try block, so the exception
     * reaches the caller and the listener is not notified.
     */
    private GetFeaturesResult doGetFeatures(GetFeaturesByBufferParameters param,final GetFeaturesByGeometryService.GetFeaturesEventListener listener) throws IOException {
        String fromIndex = String.valueOf(param.fromIndex);
        String toIndex = String.valueOf(param.toIndex);
        String returnContent = String.valueOf(param.returnContent);
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("datasetNames", param.datasetNames);
        QueryParameter queryParameter = new QueryParameter();
        queryParameter.fields = param.fields;
        paramMap.put("queryParameter", queryParameter);
        paramMap.put("bufferDistance", param.bufferDistance);
        paramMap.put("geometry", param.geometry);
        paramMap.put("attributeFilter", param.attributeFilter);
        // The mode follows the filter: a filter such as "a > 1" gives BUFFER_ATTRIBUTEFILTER,
        // while null or "" gives BUFFER.
        if (param.attributeFilter != null && !"".equals(param.attributeFilter)) {
            paramMap.put("getFeatureMode", "BUFFER_ATTRIBUTEFILTER");
        } else {
            paramMap.put("getFeatureMode", "BUFFER");
        }
        JsonEncoder encoder = new JsonEncoder();
        String body = encoder.toRepresentation(MediaType.APPLICATION_JSON, paramMap).getText();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("returnContent", returnContent));
        params.add(new BasicNameValuePair("fromIndex", fromIndex));
        params.add(new BasicNameValuePair("toIndex", toIndex));
        // The query string carries _method=POST in addition to the request actually being sent as
        // a POST.
        params.add(new BasicNameValuePair("_method", "POST"));
        // The credential is added only when the global Credential.CREDENTIAL is set, as one extra
        // name=value query parameter.
        if (Credential.CREDENTIAL != null) {
            params.add(new BasicNameValuePair(Credential.CREDENTIAL.name,
                    Credential.CREDENTIAL.value));
        }
        // For example, fromIndex 0, toIndex 19 and returnContent true encode to
        // returnContent=true&fromIndex=0&toIndex=19&_method=POST.
        String paramStr = URLEncodedUtils.format(params, "UTF-8");
        String requestUrl = baseUrl + "/featureResults.json?" + paramStr;
        try {
            String requestByPost = Util.post(requestUrl, new StringEntity(body, "UTF-8"));
            JsonConverter converter = new JsonConverter();
            GetFeaturesResult result = converter.to(requestByPost, GetFeaturesResult.class);
            // lastResult is replaced only after the reply has been parsed without error.
            lastResult = result;
            listener.onGetFeaturesStatusChanged(lastResult, EventStatus.PROCESS_COMPLETE);
        } catch (Exception e) {
            // For any failure in the request or in parsing, the listener gets the previous
            // lastResult, which is not the failed query's result.
            listener.onGetFeaturesStatusChanged(lastResult, EventStatus.PROCESS_FAILED);
            resource.getMessage(getClass().getSimpleName(), new Serializable[] { DataCommon.DATA_EXCEPTION,
                    e.getMessage() });
        }
        // After a failure this returns the earlier result, or the initial empty one.
        return lastResult;
    }

    /**
     * 
     * @return GetFeatureService Service执行最后返回的结果；可用于调用再次结果。
     */
    public GetFeaturesResult getLastResult() {
        // Until a query succeeds, this is the empty result created in the constructor.
        return lastResult;
    }

    /**
     * Returns without notifying the listener when baseUrl is null or empty, or when param or its
     * geometry is null; the listener itself must be non-null.
     */
    public void process(GetFeaturesByBufferParameters param,GetFeaturesByGeometryService.GetFeaturesEventListener listener) {
        if (baseUrl == null || "".equals(baseUrl) || param == null) {
            return;
        }
        if (param.geometry == null) {
            return;
        }

        // The Future goes to the listener after submission, so the task may already be running
        // when setProcessFuture is called.
        listener.setProcessFuture(executors.submit(new DoGetFeaturesTask(param, listener)));

    }
    
    /**
     * <p>
     * 类功能描述：需要新开一个线程运行的task
     * </p>
     */
    class DoGetFeaturesTask implements Runnable {
        private GetFeaturesByBufferParameters params;
        private GetFeaturesByGeometryService.GetFeaturesEventListener listener;

        DoGetFeaturesTask(GetFeaturesByBufferParameters params,GetFeaturesByGeometryService.GetFeaturesEventListener listener) {
            this.params = params;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                doGetFeatures(params,listener);
            } catch (IOException e) {
                // An IOException is only printed here, and the listener receives no status for
                // this query.
                e.printStackTrace();
            }
        }

    }
}
