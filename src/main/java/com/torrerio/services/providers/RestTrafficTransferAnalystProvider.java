/*
 * Implements the transfer-analysis provider by turning each query into a GET request against a
 * REST service and decoding the JSON reply into the common types. A setting, given to the
 * constructor or through setProviderContext, supplies the root URL. Every request URL is that root
 * plus /traffictransferanalyst/, the service name and a resource path. The service name is fetched
 * lazily by getName and cached in cachedName, so the query methods may first trigger that lookup
 * request. Request failures go to the base class's handleExeption, and JSON decode failures become
 * ServiceRuntimeException.
 */
package com.torrerio.services.providers;

import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.TrafficTransferAnalystParameter;
import com.torrerio.services.components.commontypes.TransferGuide;
import com.torrerio.services.components.commontypes.TransferLine;
import com.torrerio.services.components.commontypes.TransferSolutions;
import com.torrerio.services.components.commontypes.TransferStopInfo;
import com.torrerio.services.components.spi.ProviderContext;
import com.torrerio.services.components.spi.ProviderContextAware;
import com.torrerio.services.components.spi.RestProviderSetting;
import com.torrerio.services.components.spi.ServiceRuntimeException;
import com.torrerio.services.components.spi.TrafficTransferAnalystProvider;
import com.torrerio.services.rest.util.JsonConverter;
import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.restlet.Request;
import org.restlet.data.Method;
import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;

public class RestTrafficTransferAnalystProvider extends RestProviderBase implements
        ProviderContextAware, TrafficTransferAnalystProvider {
    // 常量
    private static final String            TRAFFIC_ANALYST_PATH = "/traffictransferanalyst";
    /**
     * Separates each resource path from the query string that the callers build.
     */
    private static final String QUERY_PREFIX = "?";
    
    // 资源／因子
    private static ResourceManager         resourceManager      = new ResourceManager(
                                                                        "com.torrerio.services.providers.RTTPResource");
    private static LocLoggerFactory        loggerFactory        = new LocLoggerFactory(resourceManager);
    private static LocLogger               logger               = loggerFactory
                                                                        .getLocLogger(RestTrafficTransferAnalystProvider.class);
    // 变量
    private RestTrafficTransferAnalystProviderSetting setting;
    /**
     * Root URL with surrounding whitespace and trailing slashes removed by applySetting; it stays
     * null when the setting has no usable URL.
     */
    private String                                    restServiceRootUrl;
    /**
     * Empty until getName fetches the name; any blank value makes getName fetch again.
     */
    private String                                    cachedName           = "";
    private JsonConverter                             jsonConverter        = new JsonConverter();
    
    // 构造器
    public RestTrafficTransferAnalystProvider() {
    }
    
    /**
     * Applies the setting at once, so an instance built this way needs no setProviderContext call.
     */
    public RestTrafficTransferAnalystProvider(RestTrafficTransferAnalystProviderSetting setting) {
        applySetting(setting);
    }
    
    
    // 方法
    @Override
    public TransferGuide findTransferPath(Point2D startPoint, Point2D endPoint,
            TransferLine[] transferLine) {
        // Rejects a null or empty array and an array whose only element is null; longer arrays
        // that contain null elements still pass.
        if (transferLine == null
                || transferLine.length == 0
                || (transferLine.length == 1 && transferLine[0] == null)) {
            throw new IllegalArgumentException(resourceManager.getMessage("RTTP_FINDTRANSFERLINES_ILLEGAL"));
        }
        // points is a bracketed pair of the formatted start point followed by the formatted end
        // point.
        String GISParameter = String.format("transferLines=%s&points=[%s,%s]",
                jsonConverter.toFormatedObject(transferLine),
                jsonConverter.toFormatedObject(startPoint),
                jsonConverter.toFormatedObject(endPoint));
        return requestPath(GISParameter);
    }
    
    @Override
    public TransferGuide findTransferPath(long startID, long endID, TransferLine[] transferLine) {
        if (transferLine == null
                || transferLine.length == 0
                || (transferLine.length == 1 && transferLine[0] == null)) {
            throw new IllegalArgumentException(resourceManager.getMessage("RTTP_FINDTRANSFERLINES_ILLEGAL"));
        }
        // Stop IDs fill the same points slot as plain numbers, so IDs 12 and 34 give
        // points=[12,34].
        String GISParameter = String.format("transferLines=%s&points=[%d,%d]",
                jsonConverter.toFormatedObject(transferLine), startID, endID);
        return requestPath(GISParameter);
    }
    
    @Override
    public TransferSolutions findTransferSolutions(Point2D startPoint, Point2D endPoint,
            TrafficTransferAnalystParameter parameter) {
        // parameter and its transferTactic and transferPreference must be non-null. %f writes
        // walkingRatio with six decimals and a point separator, so 10.0 becomes "10.000000".
        String GISParameter = String
                .format(Locale.ROOT, "solutionCount=%d&transferTactic=%s&transferPreference=%s&walkingRatio=%f&points=[%s,%s]",
                        parameter.solutionCount, parameter.transferTactic.toString(),
                        parameter.transferPreference.toString(), parameter.walkingRatio,
                        jsonConverter.toFormatedObject(startPoint),
                        jsonConverter.toFormatedObject(endPoint));
        return extractExtension(GISParameter);
    }
    
    @Override
    public TransferSolutions findTransferSolutions(long startID, long endID,
            TrafficTransferAnalystParameter parameter) {
        // Same query as the point overload, except that the points list holds the two stop IDs.
        String GISParameter = String
                .format(Locale.ROOT, "solutionCount=%d&transferTactic=%s&transferPreference=%s&walkingRatio=%f&points=[%d,%d]",
                        parameter.solutionCount, parameter.transferTactic.toString(),
                        parameter.transferPreference.toString(), parameter.walkingRatio, startID,
                        endID);
        return extractExtension(GISParameter);
    }
    
    /**
     * If handleExeption returns instead of throwing, the caller gets the empty TransferSolutions
     * created before the request, not null.
     */
    private TransferSolutions extractExtension(String GISParameter) {
        // getName() here may itself send a request the first time it runs.
        String root = restServiceRootUrl + TRAFFIC_ANALYST_PATH + "/" + getName() + "/solutions.json" + QUERY_PREFIX;
        TransferSolutions transferGuide = new TransferSolutions();
        Request request = new Request(Method.GET, root + GISParameter);
        try {
            transferGuide = RestProviderBase.jsonDecoder.toObject(executeRequestForText(request, true), TransferSolutions.class);
        } catch (RestProviderBase.RestRequestException e) {
            handleExeption( e);
        } catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage("RTTP_DECODERENTITY_JSONEXCEPTION"), e);
        }
        return transferGuide;
    }
    
    private TransferGuide requestPath(String GISParameter) {
        String root = restServiceRootUrl;
        String name = getName();
        Request request = new Request(Method.GET, root + TRAFFIC_ANALYST_PATH + "/" + name + "/" + "path.json" + QUERY_PREFIX + GISParameter);
        // Stays null when the request exception is handled without throwing, so callers can
        // receive null.
        TransferGuide transferGuide = null;
        try {
            transferGuide = RestProviderBase.jsonDecoder.toObject( executeRequestForText(request, true),
                    TransferGuide.class);
        } catch (RestProviderBase.RestRequestException e) {
            handleExeption( e);
        } catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage("RTTP_DECODERENTITY_JSONEXCEPTION"), e);
        }
        return transferGuide;
    }
    
    // 方法
    @Override
    public void dispose() {
    }
    
    @Override
    public TransferStopInfo[] findStopsByKeyWord(String keyWord,boolean returnPosition) {
        // Only null or zero-length keywords are rejected; a blank keyword such as a single space
        // passes.
        if(keyWord==null||keyWord.length()==0) {
            throw new IllegalArgumentException(resourceManager.getMessage("RTTP_CHECK_PARAM_NULL","keyWord"));
        }
        
        StringBuilder urlBuilder = new StringBuilder().append(restServiceRootUrl).append(TRAFFIC_ANALYST_PATH).append("/").append(getName()).append("/stops/keyword");
        
        //对中文进行处理
        try {
            // Decoding also turns '+' into a space, so "a+b" becomes "a b" and then "a%20b".
            String temp = URLDecoder.decode(keyWord, "utf-8");
            if(temp.contains(" ")){
                temp = temp.replace(" ", "%20");
            }
            // A literal '+' can only come from an encoded %2B here, so "a%2Bb" also ends up as
            // "a%20b".
            if(temp.contains("+")) {
                temp = temp.replace("+", "%20");
            }
            keyWord = temp;
        } catch (UnsupportedEncodingException e) {
            
        }
        
        // The keyword becomes the last path segment, e.g.
        // .../stops/keyword/a%20b.json?returnPosition=true.
        urlBuilder.append(String.format("/%s.json?returnPosition=%s", keyWord, String.valueOf(returnPosition)));
        
        Request request = new Request(Method.GET, urlBuilder.toString());
        JSONArray array = null;
        TransferStopInfo[] stops = null ;
        try {
            // The reply is a JSON array with one entry per stop; each entry is read as text and
            // decoded on its own, so the result has the array's length.
            array = new JSONArray( executeRequestForText(request, true) );
            stops = new TransferStopInfo[array.length()];
            for( int i=0;i<array.length();i++ ){
                String info = array.getString( i );
                stops[i] = RestProviderBase.jsonDecoder.toObject(info, TransferStopInfo.class);
            }
        } catch (RestProviderBase.RestRequestException e) {
            handleExeption( e);
        } catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage("RTTP_DECODERENTITY_JSONEXCEPTION"), e);
        }
        // Null if the request exception is handled without throwing.
        return stops;
    }
        
    @Override
    public String getName() {
        // Fetches only while the cached name is null or blank; once it is set, later calls send no
        // request.
        if(cachedName==null||cachedName.trim().length()==0){
            String root = restServiceRootUrl;
            Request request = new Request(Method.GET, root + TRAFFIC_ANALYST_PATH + ".json");
            try {
                // The listing at /traffictransferanalyst.json is a JSON array of services and only
                // the first entry's name is used; an empty array raises JSONException, reported as
                // ServiceRuntimeException.
                cachedName = new JSONArray( executeRequestForText(request, RestProviderBase.CacheModel.WHENDISCONNECTED) ).getJSONObject(0).getString("name");
            } catch (RestProviderBase.RestRequestException e) {
                handleExeption( e);
            } catch (JSONException e) {
                throw new ServiceRuntimeException(resourceManager.getMessage("RTTP_DECODERENTITY_JSONEXCEPTION"), e);
            }
        }
        return cachedName;
    }
    
    @Override
    protected RestProviderSetting getRestProviderSetting() {
        return setting;
    }

    // 初始化
    @Override
    public void setProviderContext(ProviderContext context) {
        // The context config must be this provider's setting type; any other type fails the cast
        // with ClassCastException.
        RestTrafficTransferAnalystProviderSetting setting = (RestTrafficTransferAnalystProviderSetting) context.getConfig(Object.class);
        applySetting(setting);
    }

    private void applySetting(RestTrafficTransferAnalystProviderSetting setting) {
        this.setting = setting;
        // The base class is initialised before the URL is checked, so it receives the setting even
        // when the URL is rejected below.
        super.init(setting);
        String url = setting.restServiceRootURL;
        if(url!=null && url.trim().length()!=0) {
            url = url.trim();
            while(url.endsWith("/")) {
                url = url.substring(0, url.length()-1);
            }
            // A URL made only of slashes, such as "///", is empty after stripping and is rejected
            // like a blank one.
            if(url.length()==0){
                logger.error(resourceManager.getMessage("RTTP_INIT_URL_NULL"));
                // Returning here leaves restServiceRootUrl at its previous value, which is null
                // for a new instance.
                return;
            }
        } else {
            logger.error(resourceManager.getMessage("RTTP_INIT_URL_NULL"));
            return;
        }
        restServiceRootUrl = url;
    }
}
