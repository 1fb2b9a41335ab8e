/*
 * Turns a map's layer tree into VectorTileLayer entries, one per queryable sublayer, each with its
 * name, scale range, a single "Name" search field and a pixel margin. getVectorLayers walks every
 * map layer and its sublayers and reads any pixel override from an expands string through
 * parseLayerExpand. When there is no override it falls back to getDefaultExpandPixels, which sizes
 * the margin from marker size or line width converted to pixels by toPixels. getDefaultExpands
 * writes an expands string in the same format that gives only text sublayers a chosen pixel count.
 */
package com.torrerio.services.util;

import com.torrerio.services.components.commontypes.DatasetType;
import com.torrerio.services.components.commontypes.Layer;
import com.torrerio.services.components.commontypes.LayerCollection;
import com.torrerio.services.components.commontypes.MapParameter;
import com.torrerio.services.components.commontypes.PrjCoordSys;
import com.torrerio.services.components.commontypes.UGCLayer;
import com.torrerio.services.components.commontypes.UGCMapLayer;
import com.torrerio.services.components.commontypes.UGCVectorLayer;
import com.torrerio.services.components.commontypes.Unit;
import com.torrerio.services.components.commontypes.VectorTileLayer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class VectorTileUtil {
    private static final String nameField = "Name";
    /**
     * Depth-0 pattern, with %d set to the map-layer index and matched against the whole expands
     * string plus ",:". Group 2 is an optional "_n" pixel suffix. Group 3 is the sublayer list up
     * to the comma before the next "key:" entry, so for "0:1_4,3_4,1:2_4" and index 0 it is
     * "1_4,3_4".
     */
    private static final String expandPattern = "(?:.*?,)?(%d(_[0-9]+)?:(.*?))"+",[^,:]*:.*?";
    /**
     * Appended before matching so the last entry is also followed by the comma, and for depth 0
     * the colon, that both patterns require.
     */
    private static final String listSeparator = ",:";

    /**
     * Searches only two levels: each top-level layer by exact name, then its sublayer collection
     * via get(name). The first hit in layer order wins, and null means no match.
     */
    private static Layer findLayer(MapParameter mapParameter, String name) {
        for (Layer layer : mapParameter.layers) {
            if (layer.name.equals(name))
                return layer;

            LayerCollection subLayers = layer.subLayers;
            if (subLayers == null)
                continue;
            Layer subLayer = subLayers.get(name);
            if (subLayer != null)
                return subLayer;
        }
        return null;
    }

    /**
     * Points use half the marker size and other vector types half the line width, converted by
     * toPixels and rounded up. Text layers return the caller's expandPixels unchanged, skipping
     * the 2-pixel floor. At 96 dpi, markerSize 4 gives 2*96/25.4 = 7.56, so 8, while lineWidth 0.1
     * gives 0.19, rounded to 1 and then raised to 2.
     */
    public static int getDefaultExpandPixels(MapParameter mapParameter, Layer layer, int expandPixels) {
        int extraSize = 2;// 不是矢量图层就默认渲染2px冗余

        // 点图层根据点的markerSize，线面图层根据lineWidth获取要素的大小，标注图层使用传入的扩展像素
        if (layer instanceof UGCVectorLayer) {
            UGCVectorLayer vectorLayer = (UGCVectorLayer) layer;
            if (vectorLayer.datasetInfo.type.equals(DatasetType.POINT)) {
                extraSize = (int) Math.ceil(toPixels(mapParameter, vectorLayer.style.markerSize / 2.0));
            } else if (vectorLayer.datasetInfo.type.equals(DatasetType.TEXT)) {
                return expandPixels;
            } else {
                extraSize = (int) Math.ceil(toPixels(mapParameter, vectorLayer.style.lineWidth / 2.0));
            }
        }
        // 确保最小是2px冗余
        extraSize = extraSize >= 2 ? extraSize : 2;
        return extraSize;
    }

    /**
     * Treats data as millimetres (25.4 per inch). The dpi is 96 without a projection, otherwise
     * the value TileTool derives from scale, coordinate unit and map units per screen pixel
     * (view-bounds width over viewer width).
     */
    private static double toPixels(MapParameter mapParameter, double data) {
        double dpi = 96;
        PrjCoordSys prjCoordSys = mapParameter.prjCoordSys;
        if (prjCoordSys != null) {
            Unit unit = prjCoordSys.coordUnit;
            double scale = mapParameter.scale;
            double meterPreVectorValue = mapParameter.viewBounds.width() / mapParameter.viewer.getWidth();
            dpi = TileTool.getDpiByScaleAndResolution(scale, meterPreVectorValue, unit);
        }
        double dataPixels = data * dpi / 25.4;
        return dataPixels;
    }

    /**
     * An unknown name yields 0, not the 2-pixel minimum of the other overload.
     */
    public static int getDefaultExpandPixels(MapParameter mapParameter, String layerName, int expandPixels) {
        Layer layer = findLayer(mapParameter, layerName);
        if (layer == null) {
            return 0;
        }
        return getDefaultExpandPixels(mapParameter, layer, expandPixels);
    }
    /**
     * UGC layers count only when visible and backed by a point, text, line or region dataset;
     * their queryable flag is not read.
     */
    private static boolean isLayerQueryable(Layer layer) {
        if (layer instanceof UGCLayer) {
            UGCLayer ugcLayer = (UGCLayer) layer;
            return ArrayUtils.contains(new DatasetType[]{DatasetType.POINT, DatasetType.TEXT, DatasetType.LINE, DatasetType.REGION}, ugcLayer.datasetInfo.type) && ugcLayer.visible;
        } else {
            return layer.queryable;
        }
    }

    /**
     * One parsed level: the text left for the next level and a pixel count where -1 means none was
     * given.
     */
    private static class LayerExpand {
        public int depth;
        public String expression;
        public int expandPixel = -1;
    }

    /**
     * Starts from defaultPixels and a null expression, so empty or null input, a non-matching
     * index or another depth returns the default. A failed depth-0 match thus leaves every
     * sublayer of that map layer on the inherited pixels.
     */
    private static LayerExpand parseLayerExpand(int index, int depth, String expands, int defaultPixels) {
        LayerExpand layerExpand = new LayerExpand();
        layerExpand.depth = depth;
        layerExpand.expandPixel = defaultPixels;

        if (StringUtils.isEmpty(expands)) {
            return layerExpand;
        }

        if (depth == 0) {
            Pattern pattern = Pattern.compile(String.format(expandPattern, index));
            Matcher matcher = pattern.matcher(expands + listSeparator);
            boolean matchResult = matcher.matches();
            if (!matchResult) {
                return layerExpand;
            }
            String expr = matcher.group(2);
            if (!StringUtils.isEmpty(expr)) {
                layerExpand.expandPixel = Integer.parseInt(expr.substring(1));
            }
            layerExpand.expression = matcher.group(3);
        } else if (depth == 1) {
            // The lookahead keeps index 1 from matching the start of "11". For "1_4,11_2" and
            // index 11, group 1 is "_2", giving 2 pixels.
            Pattern pattern = Pattern.compile(String.format("(?:.*?,)?%d(?![0-9])(_[0-9]+)?([^,]*)," + ".*", index));
            Matcher matcher = pattern.matcher(expands + listSeparator);
            boolean matchResult = matcher.matches();
            if (!matchResult) {
                return layerExpand;
            }

            String expr = matcher.group(1);
            if (!StringUtils.isEmpty(expr)) {
                layerExpand.expandPixel = Integer.parseInt(expr.substring(1));
            }
            layerExpand.expression = matcher.group(2);
        }

        return layerExpand;
    }

    /**
     * Names every map layer but lists only text sublayers, each with i pixels. With text sublayers
     * at positions 1 and 3 of the first of two map layers and i = 8, the result is "0:1_8,3_8,1:".
     * Fed to getVectorLayers, it gives those sublayers 8 pixels and leaves the others to computed
     * defaults.
     */
    public static String getDefaultExpands(MapParameter mapParameter, int i) {
        StringBuilder builder = new StringBuilder();
        for (int mi = 0; mi < mapParameter.layers.size(); mi++) {
            builder.append(String.format("%d:", mi));

            Layer mapLayer = mapParameter.layers.get(mi);
            boolean parsedText = false;
            for (int si = 0; si < mapLayer.subLayers.size(); si++) {
                Layer subLayer = mapLayer.subLayers.get(si);
                if (!(subLayer instanceof UGCVectorLayer)) {
                    continue;
                }
                UGCVectorLayer vectorLayer = (UGCVectorLayer) subLayer;
                if (!(vectorLayer.datasetInfo.type.equals(DatasetType.TEXT))){
                    continue;
                }
                // 不是第一个 添加分隔符
                if (parsedText) {
                    builder.append(String.format(","));
                }
                builder.append(String.format("%d_%d", si, i));
                parsedText = true;
            }

            if (mi < mapParameter.layers.size() - 1) {
                builder.append(String.format(","));
            }
        }
        return builder.toString();
    }

    /**
     * Precedence per sublayer is a "_n" on its own entry, then a "_n" on its map-layer key, then
     * getDefaultExpandPixels. Sublayer indexes are raw positions, counting those skipped as not
     * queryable.
     */
    public static VectorTileLayer[] getVectorLayers(MapParameter mapParameter, String expands, int expandPixels) {
        List<VectorTileLayer> outLayers = new ArrayList<VectorTileLayer>();
        for (int mi = 0; mi < mapParameter.layers.size(); mi++) {
            Layer mapLayer = mapParameter.layers.get(mi);
            LayerExpand mapExpandCfg = parseLayerExpand(mi, 0, expands, -1);

            for (int si = 0; si < mapLayer.subLayers.size(); si++) {
                Layer subLayer = mapLayer.subLayers.get(si);
                if (!isLayerQueryable(subLayer)) {
                    continue;
                }

                LayerExpand subExpandCfg = parseLayerExpand(si, mapExpandCfg.depth + 1, mapExpandCfg.expression, mapExpandCfg.expandPixel);
                int expandPixelsResult = subExpandCfg.expandPixel;
                if (expandPixelsResult < 0) {
                    expandPixelsResult = getDefaultExpandPixels(mapParameter, subLayer, expandPixels);
                }

                VectorTileLayer outLayer = new VectorTileLayer();
                outLayer.name = subLayer.name;
                outLayer.expandPixels = expandPixelsResult;
                // Only UGCMapLayer sublayers carry a scale range into the result.
                if (subLayer instanceof UGCMapLayer) {
                    UGCMapLayer mapLayer1 = (UGCMapLayer)subLayer;
                    outLayer.minScale = mapLayer1.minScale;
                    outLayer.maxScale = mapLayer1.maxScale;
                }

                outLayer.searchFields = new String[]{nameField};
                outLayers.add(outLayer);
            }
        }
        return outLayers.toArray(new VectorTileLayer[outLayers.size()]);
    }
}
