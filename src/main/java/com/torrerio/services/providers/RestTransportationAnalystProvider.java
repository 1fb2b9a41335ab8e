/*
 * Runs transportation-network analyses by turning each call into an HTTP request to a REST
 * network-analysis service and parsing the JSON reply into the common result types. Every analysis
 * URL starts from getClient, which joins the configured root URL, the networkanalyst segment and
 * the name of the first network dataset returned by getNetworkDataName. Overloads that take node
 * IDs or Point2D coordinates feed shared private helpers, which send whichever array is non-null.
 * JSON parse errors are rethrown as ServiceRuntimeException, while request failures go to the
 * inherited handleExeption. The projection and the weight-name lists come from one getToken
 * request and are kept in fields, and the provider must be configured with a non-blank root URL
 * before any request.
 */
package com.torrerio.services.providers;

import com.torrerio.services.components.commontypes.ClosestFacilityPath;
import com.torrerio.services.components.commontypes.ClosestFacilityPaths;
import com.torrerio.services.components.commontypes.LocationAnalystParameter;
import com.torrerio.services.components.commontypes.LocationAnalystResult;
import com.torrerio.services.components.commontypes.MTSPPath;
import com.torrerio.services.components.commontypes.MTSPPaths;
import com.torrerio.services.components.commontypes.Path;
import com.torrerio.services.components.commontypes.Paths;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.PrjCoordSys;
import com.torrerio.services.components.commontypes.ServiceAreaResult;
import com.torrerio.services.components.commontypes.ServiceAreaResults;
import com.torrerio.services.components.commontypes.TSPPath;
import com.torrerio.services.components.commontypes.TSPPaths;
import com.torrerio.services.components.commontypes.TransportationAnalystParameter;
import com.torrerio.services.components.spi.ProviderContext;
import com.torrerio.services.components.spi.ProviderContextAware;
import com.torrerio.services.components.spi.RestProviderSetting;
import com.torrerio.services.components.spi.ServiceRuntimeException;
import com.torrerio.services.components.spi.TransportationAnalystProvider;
import com.torrerio.services.providers.resource.RTAPResource;
import com.torrerio.services.rest.util.JsonConverter;
import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.restlet.Request;
import org.restlet.data.Method;
import org.restlet.representation.StringRepresentation;

public class RestTransportationAnalystProvider extends RestProviderBase implements ProviderContextAware, TransportationAnalystProvider {


    /**
     * Leaves providerSetting and restServiceRootUrl null, so setProviderContext must run before
     * any analysis call; otherwise every URL would begin with the text "null".
     */
    public RestTransportationAnalystProvider() {
        super();
    }

    public RestTransportationAnalystProvider(RestTransportationAnalystProviderSetting setting) {
        configure(setting);
    }

    /**
     * Shared by the setting constructor and setProviderContext. A null root URL, or one that is
     * only whitespace (for example "   ", which trims to length 0), raises ServiceRuntimeException
     * with the INVALID_SERVICE_URL message, and restServiceRootUrl is then left unchanged.
     */
    private void configure(RestTransportationAnalystProviderSetting setting) {
        // init and the providerSetting assignment both run before the URL check, so they take
        // effect even when the check then throws.
        init(setting);
        providerSetting = setting;
        String restServiceRootURL = setting.restServiceRootURL;
        if (restServiceRootURL == null || restServiceRootURL.trim().length() == 0) {
            throw new ServiceRuntimeException(resourceManager.getMessage(RTAPResource.INVALID_SERVICE_URL));
        }
        // Reads the URL through providerSetting, the same object as setting, and stores it as
        // returned by the inherited rectifyRestServiceRootURL; every URL built later starts from
        // this value.
        restServiceRootUrl = rectifyRestServiceRootURL(providerSetting.restServiceRootURL);
    }

    /**
     * 多配送中心选址及配送路径分析。
     *
     * @param nodes     用户输入的网络节点点数组，返回值中 index 的取值范围由 nodes 决定。
     * @param centers   配送中心点点数组。
     * @param isMinTotal 如果为 true，方案是耗费总和最小的；如果为 false，
     *                  方案是各个配送中心到它们所服务的结点中的最大耗费的最大值最小的。
     * @param parameter 最佳路径分析参数。
     * @return 多配送中心选址及配送路径分析结果。
     * @see com.torrerio.services.components.commontypes.MTSPPath
     */
    @Override
    public MTSPPaths<Point2D> findMTSPPath(Point2D[] nodes, Point2D[] centers, boolean isMinTotal, TransportationAnalystParameter parameter) {
        // Every analysis URL is built through getClient, which first requests the network data
        // name. Query values are JSON text from toQueryValue. A null argument is sent as an empty
        // value, for example "&parameter=". Centers are placed before nodes in the query.
        String urlstring = String.format("%s/%s%s", getClient(), mtspPathSegment, ".json");
        StringBuilder stringBuilder = new StringBuilder(urlstring)
                .append(String.format("?centers=%s", toQueryValue(centers)))
                .append(String.format("&nodes=%s", toQueryValue(nodes)))
                .append(String.format("&hasLeastTotalCost=%s", String.valueOf(isMinTotal)))
                .append(String.format("&parameter=%s", toQueryValue(parameter)));

        // Stays null until the reply has parsed as a JSON object, which is why a request failure
        // returns null below.
        MTSPPaths<Point2D> mtspPaths = null;
        try {
            Request request = new Request(Method.GET, stringBuilder.toString());
            String mtspPathsString = executeRequestForText(request, true);
            JSONObject mtspPathsJson = new JSONObject(mtspPathsString);

            // A reply whose pathList key is missing or JSON null yields an empty MTSPPaths rather
            // than null.
            mtspPaths = new MTSPPaths<Point2D>();
            if (mtspPathsJson.has(pathListKey) && !mtspPathsJson.isNull(pathListKey)) {
                JSONArray faclityPathsArray = mtspPathsJson.getJSONArray(pathListKey);
                int length = faclityPathsArray.length();
                for (int index = 0; index < length; index++) {
                    JSONObject mtspPathJson = faclityPathsArray.getJSONObject(index);
                    // Passing Point2D as the element class makes parseMTSPPath decode each path's
                    // center and nodesVisited as coordinates.
                    MTSPPath<Point2D> mtspPath = parseMTSPPath(mtspPathJson, Point2D.class);
                    mtspPaths.add(mtspPath);
                }
            }
            return mtspPaths;
        } catch (RestRequestException e) {
            // If handleExeption returns instead of throwing, the caller gets null, unlike the
            // empty collection given for a reply without paths.
            handleExeption(e);
            return null;
        } catch (JSONException e) {
            throw new ServiceRuntimeException(e);
        }
    }

    /**
     * 标准化网络数据服务访问地址，目前是标准 REST 资源。
     * eg.  http://localhost:8090/iserver/services/{myname}/rest/networkanalyst/{networkdataname}
     * {myname} 为服务名称。
     *
     * @return 最佳路径分析服务地址
     */
    private String getClient() {
        // Calls getNetworkDataName on every use, so each analysis first requests the network list
        // under the ALWAYS cache model. With root R and first network "RoadNet", the result is
        // "R/networkanalyst/RoadNet".
        return String.format("%s/%s/%s", restServiceRootUrl, networkAnalystPath, getNetworkDataName());
    }

    /**
     * Requests R/networkanalyst.json and returns the "name" of the first array element only; later
     * entries are ignored. For a reply of [{"name":"A"},{"name":"B"}] the result is "A". An empty
     * array raises ServiceRuntimeException with NONETWORKDATA. A JSON error raises one with
     * REQUEST_NETWORKDATANAME_EXCETION plus the parser's message.
     */
    @Override
    public String getNetworkDataName() {
        String urlstring = String.format("%s/%s%s", restServiceRootUrl, networkAnalystPath, ".json");
        try {
            Request request = new Request(Method.GET, urlstring);
            String str = executeRequestForText(request, RestProviderBase.CacheModel.ALWAYS);

            JSONArray jsonArray = new JSONArray(str);
            if (jsonArray.length() == 0) {
                throw new ServiceRuntimeException(resourceManager.getMessage(RTAPResource.NONETWORKDATA));
            } else {
                return jsonArray.getJSONObject(0).getString("name");
            }
        } catch (RestRequestException e) {
            handleExeption(e);
            // When handleExeption returns, the name is null and getClient then builds a path
            // ending in "null".
            return null;
        } catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(RTAPResource.REQUEST_NETWORKDATANAME_EXCETION, e.getMessage()), e);
        }
    }

    /**
     * Unlike the other analyses, this builds its query from the fields of LocationAnalystParameter
     * and decodes the whole reply straight into LocationAnalystResult with executeRequest. Only
     * supplyCenters goes through toQueryValue. weightName and turnWeightField are inserted with
     * %s, so a null field becomes the literal text "null" rather than an empty value.
     */
    @Override
    public LocationAnalystResult findLocation(LocationAnalystParameter parameters) {
        String urlstring = String.format("%s/%s%s", getClient(), locationPath, ".json");

        StringBuilder stringBuilder = new StringBuilder(urlstring)
                .append(String.format("?supplyCenters=%s", toQueryValue(parameters.supplyCenters)))
                .append(String.format("&isFromCenter=%s", String.valueOf(parameters.isFromCenter)))
                .append(String.format("&expectedSupplyCenterCount=%d", parameters.expectedSupplyCenterCount))
                .append(String.format("&weightName=%s", parameters.weightName))
                .append(String.format("&turnWeightField=%s", parameters.turnWeightField));

        Request request = new Request(Method.GET, stringBuilder.toString());
        LocationAnalystResult result = null;
        try {
            result = executeRequest(request, LocationAnalystResult.class, true);
        } catch (RestRequestException e) {
            handleExeption(e);
        }
        // Null when the request failed and handleExeption returned.
        return result;
    }

    /**
     * Loads lazily: the first call runs getToken, which also fills both weight-name arrays, so a
     * later getWeightNames or getTurnWeightNames needs no request. If getToken's request failed
     * without throwing, the field stays null and the next call tries again.
     */
    @Override
    public PrjCoordSys getPrjCoordSys() {
        if (prjCoordSys == null) {
            getToken();
        }
        return prjCoordSys;
    }

    @Override
    public String[] getTurnWeightNames() {
        if (turnWeightFieldNames == null) {
            getToken();
        }
        // Returns a copy, so callers cannot change the cached array that later calls hand out.
        return turnWeightFieldNames == null ? null : turnWeightFieldNames.clone();
    }

    @Override
    public String[] getWeightNames() {
        if (weightNames == null) {
            getToken();
        }
        // Same lazy load and copy as getTurnWeightNames; both arrays are filled by the same
        // getToken call.
        return weightNames == null ? null : weightNames.clone();
    }

    /**
     * Reads the network dataset resource itself, client + ".json", with the WHENDISCONNECTED cache
     * model, and fills all three cached fields from that one reply. The keys prj,
     * turnWeightFieldNames and weightNames are read in that order. A missing key throws
     * JSONException, which is wrapped, and any field already assigned before the failure keeps its
     * value.
     */
    private void getToken() {

        String urlstring = String.format("%s%s", getClient(), ".json");
        try {
            Request request = new Request(Method.GET, urlstring);
            String result = executeRequestForText(request, RestProviderBase.CacheModel.WHENDISCONNECTED);
            JSONObject jsonObject = new JSONObject(result);

            JSONObject prjJson = jsonObject.getJSONObject("prj");
            // The prj object is serialized back to text and decoded by jsonDecoder into
            // PrjCoordSys.
            prjCoordSys = jsonDecoder.toObject(prjJson.toString(), PrjCoordSys.class);

            JSONArray turnWeightFieldNamesArray = jsonObject.getJSONArray("turnWeightFieldNames");
            List<String> editableList = new ArrayList<String>();
            if (turnWeightFieldNamesArray != null) {
                for (int i = 0; i < turnWeightFieldNamesArray.length(); i++) {
                    editableList.add(turnWeightFieldNamesArray.getString(i));
                }
            }
            // The array is sized from the list, so toArray fills it in place. For example,
            // ["TurnCost"] gives a length-1 array, and an empty JSON array gives a length-0 array
            // rather than null.
            turnWeightFieldNames = new String[editableList.size()];
            editableList.toArray(turnWeightFieldNames);

            JSONArray weightNamesArray = jsonObject.getJSONArray("weightNames");
            List<String> weightNamesList = new ArrayList<String>();
            if (weightNamesArray != null) {
                for (int i = 0; i < weightNamesArray.length(); i++) {
                    weightNamesList.add(weightNamesArray.getString(i));
                }
            }
            weightNames = new String[weightNamesList.size()];
            weightNamesList.toArray(weightNames);

        } catch (RestRequestException e) {
            handleExeption(e);
        } catch (JSONException e) {
            throw new ServiceRuntimeException(e);
        }
    }

    /**
     * Sends a PUT with no body to client/model.json and returns the reply's "succeed" flag. It
     * returns false when handleExeption returns. A reply without "succeed" raises
     * ServiceRuntimeException carrying the REQUEST_NETWORKDATANAME_EXCETION message.
     */
    @Override
    public boolean reloadModel() {
        String urlstring = String.format("%s/%s%s", getClient(), modelPath, ".json");
        try {
            Request request = new Request(Method.PUT, urlstring);
            String result = executeRequestForText(request);
            JSONObject jsonObject = new JSONObject(result);
            return jsonObject.getBoolean("succeed");
        } catch (RestRequestException e) {
            handleExeption(e);
            return false;
        } catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(RTAPResource.REQUEST_NETWORKDATANAME_EXCETION, e.getMessage()), e);
        }
    }

    /**
     * Reads a RestTransportationAnalystProviderSetting from the context and runs the same
     * configure step as the setting constructor, so the same URL check applies.
     */
    @Override
    public void setProviderContext(ProviderContext providerContext) {
        configure(providerContext.getConfig(RestTransportationAnalystProviderSetting.class));
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torrerio.services.providers.RestProviderBase#getRestProviderSetting()
     */
    @Override
    protected RestProviderSetting getRestProviderSetting() {
        // Hands the base class the setting stored by configure; it is null until configure has
        // run.
        return providerSetting;
    }

    /**
     * Both overloads delegate to requestWeightMatrix, putting their array in the matching slot and
     * null in the other.
     */
    @Override
    public double[][] computeWeightMatrix(Point2D[] nodes, TransportationAnalystParameter transportationAnalystParameter) {
        double[][] matrix = requestWeightMatrix(null, nodes, transportationAnalystParameter);
        return matrix;
    }

    @Override
    public double[][] computeWeightMatrix(int[] nodes, TransportationAnalystParameter transportationAnalystParameter) {

        double[][] matrix = requestWeightMatrix(nodes, null, transportationAnalystParameter);
        return matrix;
    }

    /**
     * Sends a PUT to client/edgeweight/{edge}/fromnode/{from}/tonode/{to}/weightfield/{name}.json
     * with the weight as the body. For example, edge 7, nodes 3 to 4, "Length" and 12.5 give
     * ".../edgeweight/7/fromnode/3/tonode/4/weightfield/Length.json" with body "12.5". The method
     * returns weight when the reply's succeed is true and 0 otherwise, including when
     * handleExeption returns.
     */
    @Override
    public double updateEdgeWeight(int edgeID, int fromNodeID, int toNodeID, String weightName, double weight) {

        String urlstring = String.format("%s/%s/%d/fromnode/%d/tonode/%d/weightfield/%s%s",
                getClient(), this.edgeWeightPath, edgeID, fromNodeID, toNodeID, weightName, ".json");
        // String.valueOf(double) always uses '.' as the decimal point, whatever the default
        // locale.
        String weightStr = String.valueOf(weight);
        Request request = new Request(Method.PUT, urlstring);
        request.setEntity(new StringRepresentation(weightStr));
        boolean succeed = false;
        try {
            String result = executeRequestForText(request);
            JSONObject jsonObject = new JSONObject(result);
            succeed = jsonObject.getBoolean("succeed");
        } catch (RestRequestException e) {
            handleExeption(e);
        } catch (JSONException e) {
            throw new ServiceRuntimeException(e);
        }
        return succeed ? weight : 0;
    }

    /**
     * Same scheme as updateEdgeWeight, with the turn node in the path followed by the from and to
     * edges: client/turnnodeweight/{node}/fromedge/{from}/toedge/{to}/weightfield/{name}.json. It
     * returns weight only when succeed is true.
     */
    @Override
    public double updateTurnNodeWeight(int nodeID, int fromEdgeID, int toEdgeID, String weightName, double weight) {
        String urlstring = String.format("%s/%s/%d/fromedge/%d/toedge/%d/weightfield/%s%s",
                getClient(), this.turnNodeWeightPath, nodeID, fromEdgeID, toEdgeID, weightName, ".json");
        String weightStr = String.valueOf(weight);
        Request request = new Request(Method.PUT, urlstring);
        request.setEntity(new StringRepresentation(weightStr));
        boolean succeed = false;

        try {
            String result = executeRequestForText(request);
            JSONObject jsonObject = new JSONObject(result);
            succeed = jsonObject.getBoolean("succeed");
        } catch (RestRequestException e) {
            handleExeption(e);
        } catch (JSONException e) {
            throw new ServiceRuntimeException(e);
        }
        return succeed ? weight : 0;
    }

    /**
     * The event ID goes out as a plain integer and the facility IDs as JSON. Locale.ROOT makes %f
     * write maxWeight with '.' and six fraction digits, so 1500.25 becomes "1500.250000" even
     * under a comma-decimal locale.
     */
    @Override
    public ClosestFacilityPaths<Integer> findClosestFacility(int[] facilities, int event, int expectFacilityCount, boolean fromEvent, double maxWeight, TransportationAnalystParameter parameter) {
        String urlstring = String.format("%s/%s%s", getClient(), closestFacilityPath, ".json");
        urlstring = String.format(Locale.ROOT, "%s?event=%d&facilities=%s&expectFacilityCount=%s&fromEvent=%s&maxWeight=%f&parameter=%s",
                urlstring,
                Integer.valueOf(event),
                toQueryValue(facilities),
                Integer.valueOf(expectFacilityCount),
                String.valueOf(fromEvent),
                Double.valueOf(maxWeight),
                toQueryValue(parameter));

        // Created before the request, so a failed request whose handleExeption returns yields an
        // empty collection rather than null.
        ClosestFacilityPaths<Integer> closestFacilityPaths = new ClosestFacilityPaths<Integer>();
        try {
            Request request = new Request(Method.GET, urlstring);
            String closestFacilityPathsString = executeRequestForText(request, true);
            JSONObject closestFacilityPathsJson = new JSONObject(closestFacilityPathsString);

            if (closestFacilityPathsJson.has("facilityPathList") && !closestFacilityPathsJson.isNull("facilityPathList")) {
                JSONArray faclityPathsArray = closestFacilityPathsJson.getJSONArray("facilityPathList");
                int length = faclityPathsArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject pathJsonObject = faclityPathsArray.getJSONObject(i);
                    // parseClosestFacilityPath returns null for element classes other than Integer
                    // and Point2D; the null check keeps such entries out of the result.
                    ClosestFacilityPath<Integer> closestFacilityPath = parseClosestFacilityPath(pathJsonObject, Integer.class);
                    if (closestFacilityPath != null) {
                        closestFacilityPaths.add(closestFacilityPath);
                    }
                }
            }
        } catch (RestRequestException e) {
            handleExeption(e);
        } catch (JSONException e) {
            throw new ServiceRuntimeException(e);
        }
        return closestFacilityPaths;
    }

    /**
     * Same request as the ID overload, except the event point is serialized to JSON by
     * toQueryValue, so a null event is sent as an empty value.
     */
    @Override
    public ClosestFacilityPaths<Point2D> findClosestFacility(Point2D[] facilities, Point2D event, int expectFacilityCount, boolean fromEvent, double maxWeight, TransportationAnalystParameter parameter) {
        String urlstring = String.format("%s/%s%s", getClient(), closestFacilityPath, ".json");
        urlstring = String.format(Locale.ROOT, "%s?event=%s&facilities=%s&expectFacilityCount=%s&fromEvent=%s&maxWeight=%f&parameter=%s",
                urlstring,
                toQueryValue(event),
                toQueryValue(facilities),
                Integer.valueOf(expectFacilityCount),
                String.valueOf(fromEvent),
                Double.valueOf(maxWeight),
                toQueryValue(parameter));

        ClosestFacilityPaths<Point2D> closestFacilityPaths = new ClosestFacilityPaths<Point2D>();
        try {
            Request request = new Request(Method.GET, urlstring);
            String closestFacilityPathsString = executeRequestForText(request, true);
            JSONObject closestFacilityPathsJson = new JSONObject(closestFacilityPathsString);

            if (closestFacilityPathsJson.has("facilityPathList") && !closestFacilityPathsJson.isNull("facilityPathList")) {
                JSONArray faclityPathsArray = closestFacilityPathsJson.getJSONArray("facilityPathList");
                int length = faclityPathsArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject pathJsonObject = faclityPathsArray.getJSONObject(i);
                    ClosestFacilityPath<Point2D> closestFacilityPath = parseClosestFacilityPath(pathJsonObject, Point2D.class);
                    if (closestFacilityPath != null) {
                        closestFacilityPaths.add(closestFacilityPath);
                    }
                }
            }
        } catch (RestRequestException e) {
            handleExeption(e);
        } catch (JSONException e) {
            throw new ServiceRuntimeException(e);
        }
        return closestFacilityPaths;
    }

    /**
     * Mirrors the Point2D overload, with the same query keys, the same null on request failure and
     * the same empty result for a missing pathList; the only difference is that centers and
     * visited nodes decode as Integer IDs.
     */
    @Override
    public MTSPPaths<Integer> findMTSPPath(int[] nodes, int[] centers, boolean isMinTotal, TransportationAnalystParameter parameter) {
        String urlstring = String.format("%s/%s%s", getClient(), mtspPathSegment, ".json");
        StringBuilder stringBuilder = new StringBuilder(urlstring)
                .append(String.format("?centers=%s", toQueryValue(centers)))
                .append(String.format("&nodes=%s", toQueryValue(nodes)))
                .append(String.format("&hasLeastTotalCost=%s", String.valueOf(isMinTotal)))
                .append(String.format("&parameter=%s", toQueryValue(parameter)));

        MTSPPaths<Integer> mtspPaths = null;
        try {
            Request request = new Request(Method.GET, stringBuilder.toString());
            String mtspPathsString = executeRequestForText(request, true);
            JSONObject mtspPathsJson = new JSONObject(mtspPathsString);

            mtspPaths = new MTSPPaths<Integer>();
            if (mtspPathsJson.has(pathListKey) && !mtspPathsJson.isNull(pathListKey)) {
                JSONArray faclityPathsArray = mtspPathsJson.getJSONArray(pathListKey);
                int length = faclityPathsArray.length();
                for (int index = 0; index < length; index++) {
                    JSONObject mtspPathJson = faclityPathsArray.getJSONObject(index);
                    MTSPPath<Integer> mtspPath = parseMTSPPath(mtspPathJson, Integer.class);
                    mtspPaths.add(mtspPath);
                }
            }
            return mtspPaths;
        } catch (RestRequestException e) {
            handleExeption(e);
            return null;
        } catch (JSONException e) {
            throw new ServiceRuntimeException(e);
        }
    }

    /**
     * Decodes the whole path object once as TSPPath to copy the fields MTSP paths share with it.
     * It then reads "center" and "nodesVisited" separately, decoding them as the requested element
     * class. The cast of toArray's result to T[] is unchecked.
     */
    private <T> MTSPPath<T> parseMTSPPath(JSONObject mtspPathJson, Class<T> clazz) throws JSONException {
        MTSPPath<T> mtspPath = new MTSPPath<T>();
        TSPPath tspPath = jsonDecoder.toObject(mtspPathJson.toString(), TSPPath.class);
        mtspPath.stopIndexes = tspPath.stopIndexes;
        mtspPath.edgeIDs = tspPath.edgeIDs;
        mtspPath.nodeIDs = tspPath.nodeIDs;
        mtspPath.route = tspPath.route;
        mtspPath.nodeFeatures = tspPath.nodeFeatures;
        mtspPath.edgeFeatures = tspPath.edgeFeatures;
        mtspPath.pathGuideItems = tspPath.pathGuideItems;
        mtspPath.weight = tspPath.weight;
        mtspPath.stopWeights = tspPath.stopWeights;
        mtspPath.center = jsonDecoder.toObject(mtspPathJson.getString("center"), clazz);
        mtspPath.nodesVisited = (T[]) jsonDecoder.toArray(mtspPathJson.getJSONArray("nodesVisited"), clazz);

        return mtspPath;
    }

    /**
     * 返回服务区分析的结果。
     *
     * @param centers   服务中心事件点或路由数组。
     * @param weights   权值。
     * @param fromCenter 是否从服务中心出发。
     * @param onlyCenter 如果 isCenterMutuallyExclusive 为 true，则属于某个服务中心的结点只再属于这个服务中心。
     * @param parameter 最佳路径分析参数设置。
     * @return 返回服务区存放结果的对象。
     */
    @Override
    public ServiceAreaResults<Integer> findServiceArea(int[] centers, double[] weights, boolean fromCenter, boolean onlyCenter, TransportationAnalystParameter parameter) {

        // Sends the IDs in the nodes slot of requestServiceArea and null in the coordinate slot.
        ServiceAreaResults<Integer> serviceAreaResults = requestServiceArea(centers, null, weights, fromCenter, onlyCenter, parameter);
        return serviceAreaResults;
    }

    /**
     * 返回服务区分析的结果。
     *
     * @param geoCenters 服务中心事件点或路由数组。
     * @param weights    权值。
     * @param fromCenter  是否从服务中心出发。
     * @param onlyCenter  如果 isCenterMutuallyExclusive 为 true，则属于某个服务中心的结点只再属于这个服务中心。
     * @param parameter  最佳路径分析参数设置。见 {@link TransportationAnalystParameter}
     * @return 返回服务区分析结果。
     */
    @Override
    public ServiceAreaResults<Point2D> findServiceArea(Point2D[] geoCenters, double[] weights, boolean fromCenter, boolean onlyCenter, TransportationAnalystParameter parameter) {

        // Sends the coordinates in the geoNodes slot, with null for IDs.
        ServiceAreaResults<Point2D> serviceAreaResults = requestServiceArea(null, geoCenters, weights, fromCenter, onlyCenter, parameter);
        return serviceAreaResults;
    }

    /**
     * Both TSP overloads use requestTspPaths, passing null for the form they do not use.
     */
    @Override
    public TSPPaths findTSPPath(int[] nodes, boolean hasLeastTotalCost, TransportationAnalystParameter parameter) {
        return requestTspPaths(nodes, null, hasLeastTotalCost, parameter);
    }

    @Override
    public TSPPaths findTSPPath(Point2D[] geoNodes, boolean hasLeastTotalCost, TransportationAnalystParameter parameter) {
        return requestTspPaths(null, geoNodes, hasLeastTotalCost, parameter);
    }

    /**
     * If both arrays are non-null, the ID array wins; if both are null, the request is sent with
     * "?nodes=" and no value. hasLeastTotalCost goes out under the key endNodeAssigned. tspPaths
     * is only created after the reply parses, so a request failure whose handleExeption returns
     * gives null. A missing or null tspPathList, or a null decoded list, gives an empty TSPPaths.
     */
    private TSPPaths requestTspPaths(int[] nodes, Point2D[] geoNodes, boolean hasLeastTotalCost, TransportationAnalystParameter parameter) {
        String nodeParameter = "";
        if (nodes != null) {
            nodeParameter = toQueryValue(nodes);
        } else {
            if (geoNodes != null) {
                nodeParameter = toQueryValue(geoNodes);
            }
        }

        StringBuilder stringBuilder = new StringBuilder(String.format("%s/%s%s", getClient(), tspPathSegment, ".json"))
                .append(String.format("?nodes=%s", nodeParameter))
                .append(String.format("&endNodeAssigned=%s", String.valueOf(hasLeastTotalCost)))
                .append(String.format("&parameter=%s", toQueryValue(parameter)));

        TSPPaths tspPaths = null;
        try {
            Request request = new Request(Method.GET, stringBuilder.toString());
            String result = executeRequestForText(request, true);
            JSONObject jsonObject = new JSONObject(result);

            tspPaths = new TSPPaths();
            if (jsonObject.has("tspPathList") && !jsonObject.isNull("tspPathList")) {

                String str = jsonObject.getString("tspPathList");
                // The tspPathList value is taken as text and decoded by jsonDecoder into TSPPath
                // objects in reply order.
                List<TSPPath> list = jsonDecoder.toList(str, TSPPath.class);

                if (list != null) {
                    for (TSPPath tspPath : list) {
                        tspPaths.add(tspPath);
                    }
                }

            }
        } catch (RestRequestException e) {
            handleExeption(e);
        } catch (JSONException e) {
            throw new ServiceRuntimeException(e);
        }
        return tspPaths;
    }

    /**
     * 返回最佳路径分析的结果。
     *
     * @param geoNodes          结点点数组。
     * @param hasLeastEdgeCount 是否按最少边数进行分析。
     * @param parameter         最佳路径分析参数设置。
     * @return 返回最佳路径分析结果。
     */
    @Override
    public Paths findPath(Point2D[] geoNodes, boolean hasLeastEdgeCount, TransportationAnalystParameter parameter) {
        // Coordinates and parameter go out as JSON and the flag as "true" or "false"; with no
        // number formatting involved, no Locale is passed.
        String urlstring = String.format("%s/%s%s", getClient(), pathSegment, ".json");
        urlstring = String.format("%s?nodes=%s&hasLeastEdgeCount=%s&parameter=%s", urlstring, toQueryValue(geoNodes), String.valueOf(hasLeastEdgeCount), toQueryValue(parameter));
        return extractExtension(urlstring);
    }

    @Override
    public Paths findPath(int[] nodes, boolean hasLeastEdgeCount, TransportationAnalystParameter parameter) {
        String urlstring = String.format("%s/%s%s", getClient(), pathSegment, ".json");
        urlstring = String.format("%s?nodes=%s&hasLeastEdgeCount=%s&parameter=%s", urlstring, toQueryValue(nodes), String.valueOf(hasLeastEdgeCount), toQueryValue(parameter));
        return extractExtension(urlstring);
    }

    /**
     * Sends the prepared GET and gathers the pathList entries, decoded as Path, into a Paths. A
     * missing or JSON-null pathList gives an empty Paths. A request failure whose handleExeption
     * returns falls through to the final return of null.
     */
    private Paths extractExtension(String urlstring) {
        Request request = new Request(Method.GET, urlstring);
        try {
            Paths paths = new Paths();
            String result = executeRequestForText(request, true);
            JSONObject jsonObject = new JSONObject(result);
            String str;
            // parse path list
            if (jsonObject.has(pathListKey) && !jsonObject.isNull(pathListKey)) {
                str = jsonObject.getString(pathListKey);
                List<Path> list = jsonDecoder.toList(str, Path.class);

                for (Path path : list) {
                    paths.add(path);
                }
            }
            return paths;
        } catch (RestRequestException e) {
            handleExeption(e);
        } catch (JSONException e) {
            throw new ServiceRuntimeException(e);
        }
        return null;
    }

    /**
     * Decodes the whole object as Path for the route fields, then uses type to decide how
     * "facility" is read. Integer reads it with getInt, and Point2D decodes its text as a point.
     * Any other class leaves path null, so null is returned. Both branches need "facilityIndex";
     * if it is missing, JSONException is thrown.
     */
    private ClosestFacilityPath parseClosestFacilityPath(JSONObject jsonObject, Class type) throws JSONException {

        ClosestFacilityPath path = null;
        Path pathObject = jsonDecoder.toObject(jsonObject.toString(), Path.class);
        if (type.equals(Integer.class)) {
            path = new ClosestFacilityPath<Integer>();
            path.facility = Integer.valueOf(jsonObject.getInt("facility"));
        } else {
            if (type.equals(Point2D.class)) {
                path = new ClosestFacilityPath<Point2D>();
                path.facilityIndex = jsonObject.getInt("facilityIndex");
                path.facility = jsonDecoder.toObject(jsonObject.getString("facility"), Point2D.class);
            }
        }
        if (path != null) {

            // Assigned after the branch so the Integer case also gets its facility index.
            path.facilityIndex = jsonObject.getInt("facilityIndex");
            path.edgeFeatures = pathObject.edgeFeatures;
            path.edgeIDs = pathObject.edgeIDs;
            path.nodeIDs = pathObject.nodeIDs;
            path.nodeFeatures = pathObject.nodeFeatures;
            path.pathGuideItems = pathObject.pathGuideItems;
            path.route = pathObject.route;
            path.stopWeights = pathObject.stopWeights;
            path.weight = pathObject.weight;
        }
        return path;
    }

    /**
     * IDs take precedence over coordinates, and with neither the nodes value is empty. The reply
     * must be a JSON array of arrays. Each row is sized from its own inner array, so rows of
     * different lengths give a ragged matrix. For example, [[0,3.5],[3.5,0]] gives a 2×2 matrix
     * with matrix[0][1] = 3.5.
     */
    private double[][] requestWeightMatrix(int[] nodes, Point2D[] geoNodes, TransportationAnalystParameter parameter) {
        String nodeParameter = "";
        if (nodes != null) {
            nodeParameter = toQueryValue(nodes);
        } else {
            if (geoNodes != null) {
                nodeParameter = toQueryValue(geoNodes);
            }
        }
        double[][] matrix = null;
        String url = String.format("%s/%s%s?nodes=%s&parameter=%s", getClient(), weightMatrixPath, ".json",
                nodeParameter,
                toQueryValue(parameter));

        try {
            Request request = new Request(Method.GET, url);
            String result = executeRequestForText(request, true);

            //parse result
            JSONArray jsonArray = new JSONArray(result);
            matrix = new double[jsonArray.length()][];
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray childArray = jsonArray.getJSONArray(i);
                matrix[i] = new double[childArray.length()];
                for (int j = 0; j < childArray.length(); j++) {
                    matrix[i][j] = childArray.getDouble(j);
                }
            }
        } catch (RestRequestException e) {
            handleExeption(e);
            // When handleExeption returns, callers get a matrix of length 0 instead of null.
            matrix = new double[0][0];
        } catch (JSONException e) {
            throw new ServiceRuntimeException(e);
        }
        return matrix;

    }

    /**
     * Uses the raw ServiceAreaResults type, so both typed overloads receive ServiceAreaResult
     * elements decoded the same way through an unchecked conversion. Centers come from whichever
     * array is non-null, IDs first. onlyCenter goes out as isCenterMutuallyExclusive. The result
     * is created only after the reply parses, so a request failure whose handleExeption returns
     * gives null.
     */
    private ServiceAreaResults  requestServiceArea(int[] nodes, Point2D[] geoNodes, double[] weights, boolean fromCenter, boolean onlyCenter, TransportationAnalystParameter parameter) {
        String nodeParameter = "";
        if (nodes != null) {
            nodeParameter = toQueryValue(nodes);
        } else {
            if (geoNodes != null) {
                nodeParameter = toQueryValue(geoNodes);
            }
        }
        StringBuilder stringBuilder = new StringBuilder(String.format("%s/%s%s", getClient(), serviceAreaPath, ".json"))
                .append(String.format("?centers=%s", nodeParameter))
                .append(String.format("&weights=%s", toQueryValue(weights)))
                .append(String.format("&isFromCenter=%s", String.valueOf(fromCenter)))
                .append(String.format("&isCenterMutuallyExclusive=%s", String.valueOf(onlyCenter)))
                .append(String.format("&parameter=%s", toQueryValue(parameter)));

        ServiceAreaResults serviceAreaResults = null;
        try {
            Request request = new Request(Method.GET, stringBuilder.toString());
            String serviceAreasString = executeRequestForText(request, true);
            JSONObject serviceAreasJson = new JSONObject(serviceAreasString);

            serviceAreaResults = new ServiceAreaResults();
            if (serviceAreasJson.has("serviceAreaList") && !serviceAreasJson.isNull("serviceAreaList")) {
                JSONArray serviceAreaResultsArray = serviceAreasJson.getJSONArray("serviceAreaList");
                int length = serviceAreaResultsArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject serviceAreaJson = serviceAreaResultsArray.getJSONObject(i);
                    // Each list element is serialized back to text and decoded on its own by
                    // jsonDecoder.
                    ServiceAreaResult serviceAreaResult = jsonDecoder.toObject(serviceAreaJson.toString(),
                            ServiceAreaResult.class);

                    serviceAreaResults.add(serviceAreaResult);
                }
            }

        } catch (RestRequestException e) {
            handleExeption(e);
        } catch (JSONException e) {
            throw new ServiceRuntimeException(e);
        }
        return serviceAreaResults;
    }

    /**
     * A null argument becomes an empty string, so the key still appears in the query with no
     * value. Any other object is serialized by JsonConverter.toJson.
     */
    private static String toQueryValue(Object object) {
        if (object == null) {
            return "";
        }
        return JsonConverter.toJson(object);
    }

    /**
     * Path segments appended to getClient's base, each followed by ".json"; for example,
     * closestFacilityPath yields client/closestfacility.json.
     */
    private static final String networkAnalystPath = "networkanalyst";
    private static final String locationPath = "location";
    private static final String closestFacilityPath = "closestfacility";
    private static final String modelPath = "model";
    private static final String serviceAreaPath = "servicearea";
    private static final String tspPathSegment = "tsppath";
    private static final String weightMatrixPath = "weightmatrix";
    private static final String pathSegment = "path";
    private static final String edgeWeightPath = "edgeweight";
    private static final String turnNodeWeightPath = "turnnodeweight";
    private static final String mtspPathSegment = "mtsppath";

    private static final String urlFormat = "%s/%s%s";

    /**
     * Static and shared by all instances; it supplies the messages for every
     * ServiceRuntimeException built from an RTAPResource key.
     */
    private static final ResourceManager resourceManager = new ResourceManager("com.torrerio.services.providers.RTAPResource");

    /**
     * providerSetting and restServiceRootUrl are both set by configure; every URL in this class
     * starts from restServiceRootUrl.
     */
    private RestTransportationAnalystProviderSetting providerSetting = null;
    private String restServiceRootUrl = null;
    /**
     * Reply key read by both the MTSP parsers and extractExtension.
     */
    private static final String pathListKey = "pathList";
    /**
     * The three cache fields are filled together by getToken; null means not yet loaded, and the
     * getters trigger a load in that case.
     */
    private PrjCoordSys prjCoordSys = null;
    private String[] turnWeightFieldNames = null;
    private String[] weightNames = null;
}
