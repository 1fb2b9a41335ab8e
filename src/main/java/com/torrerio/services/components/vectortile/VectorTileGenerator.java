/*
 * Builds the vector tile data for one view: it either hands the request to a provider that serves
 * vector tiles itself or assembles the tile from bounds queries. Visible layers are grouped by
 * their pixel margin, and each group is queried once over the view bounds grown by that margin.
 * Returned features are clipped, simplified and converted through a VectorGeometryConverter built
 * from the view's resolution and top-left corner. The recordsets are finally ordered so
 * later-drawn layers come first.
 */
package com.torrerio.services.components.vectortile;

import com.torrerio.services.components.commontypes.CoordinateType;
import com.torrerio.services.components.commontypes.Feature;
import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.QueryOption;
import com.torrerio.services.components.commontypes.QueryParameter;
import com.torrerio.services.components.commontypes.QueryParameterSet;
import com.torrerio.services.components.commontypes.QueryResult;
import com.torrerio.services.components.commontypes.Recordset;
import com.torrerio.services.components.commontypes.Rectangle;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.VectorFeature;
import com.torrerio.services.components.commontypes.VectorGeometry;
import com.torrerio.services.components.commontypes.VectorRecordSet;
import com.torrerio.services.components.commontypes.VectorTileData;
import com.torrerio.services.components.commontypes.VectorTileLayer;
import com.torrerio.services.components.commontypes.VectorTileParameter;
import com.torrerio.services.components.spi.MapProvider;
import com.torrerio.services.components.spi.TiledVectorProvider;
import com.torrerio.services.util.GeometryClipper;
import com.torrerio.services.util.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 矢量瓦片数据生成类
 */
public class VectorTileGenerator {
	private VectorTileParameter parameter;
	private MapProvider provider;
	/**
	 * Pixel is only the initial value; the constructor replaces it with the parameter's coordinate
	 * type.
	 */
	private CoordinateType coordinateType = CoordinateType.Pixel;

	private VectorGeometryConverter geometryConverter;
	private double resolution;
	private Point2D origin;

	/**
	 * Number of features asked for per query; a result reaching this count triggers follow-up
	 * queries.
	 */
	private final static int batchSize = 10000;
	private static final double EPSILON = 1e-20;
	private static final String nameFieldKey = "name";

	/**
	 * Returns the first recordset with this layer name; because addRecordSets inserts at the
	 * front, that is the most recently added one.
	 */
	private VectorRecordSet findRecordSet(String name, List<VectorRecordSet> queryResults) {
		for (VectorRecordSet result : queryResults) {
			if (name.equals(result.layerName))
				return result;
		}
		return null;
	}

	/**
	 * Groups visible layers by expandPixels so that layers with the same margin can share one
	 * query.
	 */
	private void collectLayers(Map<Integer, List<VectorTileLayer>> batchLayers,
							   List<String> allVisibleLayers) {
		for (VectorTileLayer layer : parameter.layers) {
			if (isLayerVisible(layer)) {
				if (!batchLayers.containsKey(layer.expandPixels)) {
					batchLayers.put(layer.expandPixels, new ArrayList<VectorTileLayer>());
				}
				batchLayers.get(layer.expandPixels).add(layer);
				// Inserting at the front reverses the configured order, so the last configured
				// layer comes first.
				allVisibleLayers.add(0, layer.name);//倒序，后生效的图层排前面
			}
		}
	}

	//按范围批量查询
	private List<VectorRecordSet> queryRecordSets(Map<Integer, List<VectorTileLayer>> batchLayers) {
		// One query per margin group; a null result from any query aborts the whole method with
		// null.
		List<VectorRecordSet> allRecordSets = new ArrayList<VectorRecordSet>();
		for (Map.Entry<Integer, List<VectorTileLayer>> entry : batchLayers.entrySet()) {
			int margin = entry.getKey();
			List<VectorTileLayer> layers = entry.getValue();

			QueryParameter[] queryParams = new QueryParameter[layers.size()];
			for (int i = 0; i < layers.size(); i++) {
				QueryParameter queryParam = new QueryParameter();
				VectorTileLayer layer = layers.get(i);
				queryParam.name = layer.name;
				queryParam.fields = layer.fields;
				queryParams[i] = queryParam;
			}

			//扩充范围
			double expandDistance = margin * parameter.viewBounds.width() / parameter.viewer.getWidth();//两端要扩充的地理距离
			// The view bounds grow on all four sides by margin pixels converted to map units, e.g.
			// view width 1000 over 250 pixels with margin 16 gives 16 * 4 = 64.
			Rectangle2D bounds = new Rectangle2D(parameter.viewBounds.getLeft() - expandDistance
					, parameter.viewBounds.getBottom() - expandDistance
					, parameter.viewBounds.getRight() + expandDistance
					, parameter.viewBounds.getTop() + expandDistance);
			Rectangle range = new Rectangle(-margin, -margin
					, parameter.viewer.getWidth() + margin
					, parameter.viewer.getWidth() + margin);

			QueryParameterSet queryParameterSet = new QueryParameterSet();
			// Attributes are fetched only when the tile is to return them.
			queryParameterSet.queryOption = parameter.returnAttributes ? QueryOption.ATTRIBUTEANDGEOMETRY : QueryOption.GEOMETRY;
			queryParameterSet.expectCount = batchSize;
			queryParameterSet.queryParams = queryParams;
			queryParameterSet.ignoreTotalCount = true;

			QueryResult queryResult = provider.queryByBounds(parameter.name, bounds, queryParameterSet);

			if (queryResult == null) {
				return null;
			}
			addRecordSets(allRecordSets, queryResult, bounds, range);

			//如果结果达到批量，则分批查询
			while (queryResult.totalCount >= batchSize) {
				// Builds the next query only from layers that had no features in the previous
				// result; it stops once every layer returned something.
				List<QueryParameter> batchQueryParams = new ArrayList<QueryParameter>();
				for (VectorTileLayer layer : layers) {
					boolean found = false;
					for (Recordset record : queryResult.recordsets) {
						if (record.datasetName.equals(layer.name) && record.features.length > 0) {
							found = true;
							break;
						}
					}
					if (!found) {
						QueryParameter queryParam = new QueryParameter();
						queryParam.name = layer.name;
						queryParam.fields = layer.fields;
						batchQueryParams.add(queryParam);
					}
				}

				if (batchQueryParams.size() > 0) {
					queryParameterSet.queryParams = batchQueryParams.toArray(new QueryParameter[batchQueryParams.size()]);
					queryResult = provider.queryByBounds(parameter.name, bounds, queryParameterSet);
					if (queryResult == null) {
						return null;
					}
					addRecordSets(allRecordSets, queryResult, bounds, range);
				} else {
					break;
				}
			}
		}

		return allRecordSets;
	}

	private void addRecordSets(List<VectorRecordSet> allRecordSets
			, QueryResult queryResult, Rectangle2D bounds, Rectangle range) {
		// Empty recordsets and recordsets whose features were all clipped away are skipped, so no
		// empty layers are added.
		for (Recordset recordset : queryResult.recordsets) {
			if (recordset.features == null || recordset.features.length == 0) {
				continue;
			}

			VectorRecordSet vectorRecordset = toVectorRecordSet(recordset, bounds, range);
			if (vectorRecordset.features.length > 0) {
				allRecordSets.add(0, vectorRecordset);
			}
		}
	}

	/**
	 * Field names and types are copied only when present; features without geometry or with
	 * nothing left after clipping are dropped.
	 */
	private VectorRecordSet toVectorRecordSet(Recordset recordset, Rectangle2D bounds, Rectangle range) {
		VectorRecordSet vectorRecordSet = new VectorRecordSet();
		if (ArrayUtils.isNotEmpty(recordset.fields)) {
			vectorRecordSet.fields = recordset.fields.clone();
		}
		if (ArrayUtils.isNotEmpty(recordset.fieldTypes)) {
			vectorRecordSet.fieldTypes = recordset.fieldTypes.clone();
		}

		List<VectorFeature> vectorFeatures = new ArrayList<VectorFeature>(recordset.features.length);
		for (Feature feature : recordset.features) {
			if (feature.geometry == null) {
				continue;
			}

			VectorFeature vectorFeature = toVectorFeature(feature, bounds, range);
			if (vectorFeature != null) {
				vectorFeatures.add(vectorFeature);
			}
		}
		vectorRecordSet.features = vectorFeatures.toArray(new VectorFeature[vectorFeatures.size()]);
		vectorRecordSet.layerName = recordset.datasetName;

		return vectorRecordSet;
	}

	/**
	 * A zero minScale or maxScale means no limit on that side; otherwise the scale must lie
	 * strictly between them, e.g. minScale 1e-5 and maxScale 0 show the layer at scale 2e-5.
	 */
	private boolean isLayerVisible(VectorTileLayer layer) {
		double scale = parameter.scale;
		return (isEqual(0, layer.minScale) || !(scale <= layer.minScale)) && (isEqual(0, layer.maxScale) || !(scale >= layer.maxScale));
	}

	private boolean isEqual(double d1, double d2) {
		return Tool.equal(d1, d2, EPSILON);
	}

	/**
	 * Returns null when clipping leaves no points. Cut edges reach the converter only when
	 * returnCutEdges is set, and are cleared on the result otherwise.
	 */
	private VectorGeometry clipGeometry(Geometry geometry, final Rectangle2D bounds) {
		GeometryClipper.ClipResult clipResult = GeometryClipper.clip(geometry, bounds);
		if (clipResult.geometry.points.length == 0) {
			return null;
		}
		int[] cutPointIndexes = clipResult.cutEdges;
		if (!parameter.returnCutEdges) {
			cutPointIndexes = null;
		}
		VectorGeometry vectorGeo ;
		if (CoordinateType.Pixel.equals(coordinateType)) {
			vectorGeo = geometryConverter.convertToPixelGeometry(clipResult.geometry, cutPointIndexes);
		} else {
			vectorGeo = geometryConverter.convertToMapGeometry(clipResult.geometry, cutPointIndexes);
		}

		if (!parameter.returnCutEdges) {
			vectorGeo.cutEdges = null;
		}

		return vectorGeo;
	}

	/**
	 * Attributes are filled only when requested and values exist; fieldNames and fieldValues are
	 * read by the same index, so they must be the same length.
	 */
	private VectorFeature toVectorFeature(Feature feature, Rectangle2D mapBounds, Rectangle pixelRect) {
		VectorGeometry geometry = clipGeometry(feature.geometry, mapBounds);
		if (geometry == null || geometry.pointsLength() == 0) {
			return null;
		}
		VectorFeature vectorFeature = new VectorFeature();
		vectorFeature.id = feature.getID();
		vectorFeature.geometry = geometry;


		if (parameter.returnAttributes
				&& !ArrayUtils.isEmpty(feature.fieldValues)) {
			Map<String, String> attributes = new HashMap<String, String>();
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < feature.fieldNames.length; i++) {
				String name = feature.fieldNames[i];
				String value = feature.fieldValues[i];
				attributes.put(name, value);
				// Values of fields whose lowercased name contains "name", e.g. NAME and ALIAS_NAME
				// but not SMID, are joined with commas into searchValues.
				if (name.toLowerCase().contains(nameFieldKey)) {
					names.add(value);
				}
			}

			vectorFeature.attributes = attributes;
			vectorFeature.searchValues = StringUtils.join(names.toArray(new String[names.size()]), ",");
		}
		return vectorFeature;
	}

	/**
	 * Resolution is map units per pixel, e.g. view width 1000 over 256 pixels gives 3.90625, and
	 * the origin is the view's top-left corner.
	 */
	public VectorTileGenerator(VectorTileParameter parameter, MapProvider mapProvider) {
		this.parameter = parameter;
		this.provider = mapProvider;
		this.resolution = parameter.viewBounds.width() / parameter.viewer.getWidth();
		this.origin = new Point2D(parameter.viewBounds.getLeft(), parameter.viewBounds.getTop());

		this.geometryConverter = new VectorGeometryConverter(resolution, origin, this.parameter.compressTolerance);
		this.coordinateType = parameter.coordinateType;
	}

	/**
	 * Returns null when any bounds query fails; otherwise one recordset per visible layer that has
	 * features, in reversed layer order.
	 */
	public VectorTileData generate() {
		// Providers that serve vector tiles directly build the whole tile themselves, bypassing
		// the query and conversion steps.
		if (provider instanceof TiledVectorProvider) {
			return ((TiledVectorProvider) provider).getVectorTile(parameter);
		}

		Map<Integer, List<VectorTileLayer>> batchLayers = new HashMap<Integer, List<VectorTileLayer>>();
		List<String> allVisibleLayers = new ArrayList<String>();

		collectLayers(batchLayers, allVisibleLayers);
		List<VectorRecordSet> queryResults = queryRecordSets(batchLayers);
		if (queryResults == null) {
			return null;
		}

		List<VectorRecordSet> finalResults = new ArrayList<VectorRecordSet>();
		for (String name : allVisibleLayers) {
			VectorRecordSet result = findRecordSet(name, queryResults);
			if (result != null) {
				finalResults.add(result);
			}
		}

		VectorTileData vectorTileData = new VectorTileData();
		vectorTileData.recordsets = finalResults.toArray(new VectorRecordSet[finalResults.size()]);

		return vectorTileData;
	}
}
