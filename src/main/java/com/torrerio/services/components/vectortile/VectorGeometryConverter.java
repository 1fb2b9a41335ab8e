/*
 * Converts a clipped geometry from map coordinates into a vector tile geometry, keeping either map
 * coordinates or whole pixel offsets from a top-left origin. Each call builds a fresh
 * InnerConverter, whose compress step simplifies every part, drops parts left with too few points,
 * and records where each cut-edge point ends up in the output. The pixel or map result is then
 * built from that CompressResult. Finally, the cut-edge pairs are rewritten as output indexes and
 * chained edges are merged. The converter holds only its resolution, origin and tolerance, which
 * are all set once in the constructor.
 */
package com.torrerio.services.components.vectortile;

import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.GeometryText;
import com.torrerio.services.components.commontypes.GeometryType;
import com.torrerio.services.components.commontypes.MapGeometry;
import com.torrerio.services.components.commontypes.MapGeometryText;
import com.torrerio.services.components.commontypes.PixelGeometry;
import com.torrerio.services.components.commontypes.PixelGeometryText;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.TextStyle;
import com.torrerio.services.components.commontypes.VectorGeometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 矢量要素转换为矢量瓦片要素
 */
public class VectorGeometryConverter {
	/**
	 * Simplification tolerance in map units: it starts at half a pixel, the constructor adds
	 * compressTolerance pixels, and then multiplies by resolution, e.g. compressTolerance 1 and
	 * resolution 2 give (0.5 + 1) * 2 = 3.
	 */
	private double tolerance = 0.5;//预留的简化容限
	private double resolution;
	private Point2D origin;

	private int compressTolerance;

	/**
	 * Parts of these types skip simplification and keep only their first point.
	 */
	private final static GeometryType[] pointTypes = new GeometryType[] {
			GeometryType.POINT, GeometryType.TEXT };
	private final static GeometryType[] lineTypes = new GeometryType[] {
			GeometryType.LINE, GeometryType.LINEM };
	private final static GeometryType[] regionTypes = new GeometryType[] {
			GeometryType.REGION, GeometryType.RECTANGLE };

	/**
	 * The origin is the map point that maps to pixel (0,0); it is copied so later changes to the
	 * caller's point do not shift the conversion.
	 */
	public VectorGeometryConverter(double resolution, Point2D originPoint,
			int compressTolerance) {
		this.resolution = resolution;
		this.origin = new Point2D(originPoint);

		this.compressTolerance = compressTolerance;
		this.tolerance += compressTolerance;
		this.tolerance *= resolution;
	}

	public MapGeometry convertToMapGeometry(Geometry geometry, int[] cutPointIndexes) {
		return new InnerConverter(geometry, cutPointIndexes).convertToMapGeometry();
	}

	public PixelGeometry convertToPixelGeometry(Geometry geometry, int[] cutPointIndexes ) {
		return new InnerConverter(geometry, cutPointIndexes).convertToPixelGeometry();
	}

	/**
	 * Holds the state of one conversion so that concurrent or repeated calls on the outer
	 * converter share nothing but its read-only settings.
	 */
	private class InnerConverter {
		private Geometry geometry;
		private int[] cutPointIndexes;

		public InnerConverter(Geometry geometry, int[] cutPointIndexes) {
			// The cut indexes are cloned, so the filter and mapping below see a stable copy even
			// if the caller reuses its array.
			this.cutPointIndexes = cutPointIndexes == null ? null : cutPointIndexes.clone();
			this.geometry = geometry;
		}

		/**
		 * Text geometries carry their texts, style and rotations over; rotations are copied only
		 * when non-empty, otherwise the field keeps its default.
		 */
		private MapGeometry createMapGeometry() {
			MapGeometry mapGeometry;
			if (geometry instanceof GeometryText) {
				GeometryText geometryText = (GeometryText) geometry;
				MapGeometryText mapGeometryText = new MapGeometryText();
				mapGeometryText.texts = (String[]) ArrayUtils.clone(geometryText.texts);
				mapGeometryText.textStyle = new TextStyle(geometryText.textStyle);
				if (ArrayUtils.isNotEmpty(geometryText.rotations)) {
					mapGeometryText.rotations = geometryText.rotations.clone();
				}
				mapGeometry = mapGeometryText;
			} else {
				mapGeometry = new MapGeometry();
			}
			return mapGeometry;
		}

		private PixelGeometry createPixelGeometry() {
			PixelGeometry pixelGeometry;
			if (geometry instanceof GeometryText) {
				GeometryText geometryText = (GeometryText) geometry;
				PixelGeometryText pixelGeometryText = new PixelGeometryText();
				if (ArrayUtils.isNotEmpty(geometryText.texts)) {
					pixelGeometryText.texts = geometryText.texts.clone();
				}
				if (ArrayUtils.isNotEmpty(geometryText.rotations)) {
					pixelGeometryText.rotations = geometryText.rotations.clone();
				}
				pixelGeometryText.textStyle = new TextStyle(geometryText.textStyle);
				pixelGeometry = pixelGeometryText;
			} else {
				pixelGeometry = new PixelGeometry();
			}
			return pixelGeometry;
		}

		/**
		 * compress must run before applyCutEdges, because the cut-edge mapping it fills is what
		 * turns original indexes into output indexes.
		 */
		public MapGeometry convertToMapGeometry() {
			CompressResult compressResult = compress();
			MapGeometry mapGeometry = createMapGeometry();
			mapGeometry.points = compressResult.mapPoints;
			mapGeometry.parts = compressResult.parts;
			mapGeometry.type = this.geometry.type;
			applyCutEdges(compressResult, this.cutPointIndexes, mapGeometry);
			return mapGeometry;
		}

		public PixelGeometry convertToPixelGeometry() {
			CompressResult compressResult = compress();

			PixelGeometry pixelGeometry = createPixelGeometry();
			// finalTotal counts only the points kept after simplification and part filtering, so
			// the array holds exactly those x,y pairs.
			int[] pixelPoints = new int[compressResult.finalTotal * 2];
			for (int i = 0; i < compressResult.finalTotal; i++) {
				// x grows rightward from origin.x and y grows downward from origin.y, e.g. origin
				// (100,200), resolution 0.5 and map point (101,199) give pixel (2,2).
				int x = (int) Math.round((compressResult.mapPoints[2 * i] - origin.x)
						/ resolution);
				int y = (int) Math.round((origin.y - compressResult.mapPoints[2 * i + 1])
						/ resolution);
				pixelPoints[2 * i] = x;
				pixelPoints[2 * i + 1] = y;
			}
			pixelGeometry.points = pixelPoints;
			pixelGeometry.parts = compressResult.parts;
			pixelGeometry.type = this.geometry.type;
			applyCutEdges(compressResult, this.cutPointIndexes, pixelGeometry);
			return pixelGeometry;
		}

		/**
		 * Walks the parts in order, simplifies each one, and appends the kept points of valid
		 * parts to one flat x,y array, with per-part counts and the cut-point mapping alongside.
		 */
		private CompressResult compress() {
			int[] parts = this.geometry.parts;
			// Without a parts array, the geometry is treated as a single part of one point.
			if (parts == null) {
				parts = new int[] { 1 };
			}
			List<Integer> partList = new ArrayList<Integer>();
			// Sized for the case where every input point survives; it is trimmed to finalTotal at
			// the end.
			double[] allMapPoints = new double[this.geometry.points.length * 2];

			List<Integer> mapPointIndexes = ArrayUtils.isNotEmpty(cutPointIndexes) ? new ArrayList<Integer>() : null;
			CompressResult compressResult = new CompressResult();

			int lastPointIndex = 0;
			for (int i = 0; i < parts.length; i++) {
				int count = parts[i];
				CaculatePartPointsResult partPoints = extractPart(this.geometry.points, count,
						lastPointIndex, cutPointIndexes);
				// The offset advances by the full input count even when the part is later dropped,
				// so the next part still starts at the right input point.
				lastPointIndex += count;
				List<Integer> resultPointsIndexes = new ArrayList<Integer>();

				if (ArrayUtils.contains(pointTypes, this.geometry.type)) {
					resultPointsIndexes.add(0);
				} else {
					final CaculatePartPointsResult part = partPoints;
					// The filter turns the part-relative index into an input index, so any point
					// listed in cutPointIndexes forces a split there and is always kept.
					simplifyRange(partPoints.mapPoints, 0, partPoints.pointsCount - 1,
							resultPointsIndexes, new PointFilter() {
								@Override
								public boolean retain(int index) {
									if (ArrayUtils.isEmpty(cutPointIndexes)) {
										return false;
									}
									int pointIndex = part.partStartIndex + index;
									return ArrayUtils.contains(cutPointIndexes, pointIndex);
								}
							});
				}

				// A dropped part adds neither a count nor points, so parts and points stay
				// aligned.
				if (isValidPointCount(resultPointsIndexes.size(), geometry.type))//跳过无效的几何要素
				{
					partList.add(resultPointsIndexes.size());

					// simplifyRange adds indexes in recursion order, e.g. 0, 4, 2, 1, so they are
					// sorted back into path order before copying.
					Collections.sort(resultPointsIndexes);

					for (Integer pointIndex : resultPointsIndexes) {
						allMapPoints[compressResult.finalTotal * 2] = partPoints.mapPoints[pointIndex * 2];
						allMapPoints[compressResult.finalTotal * 2 + 1] = partPoints.mapPoints[pointIndex * 2 + 1];
						if (ArrayUtils.isNotEmpty(cutPointIndexes)) {
							int originPointIndex = partPoints.partStartIndex + pointIndex;
							int index = ArrayUtils.indexOf(cutPointIndexes, originPointIndex);
							if (index >= 0) {
								// Maps the input index of a kept cut point to its position in the
								// output point array.
								compressResult.cutEdgesToResultPointsIndexMapping.put(cutPointIndexes[index], compressResult.finalTotal);
							}
						}

						compressResult.finalTotal++;
					}
				}
			}

			// Trims the worst-case buffer down to the points actually written.
			compressResult.parts = toIntArray(partList);
			double[] allMapPointsFinal = new double[compressResult.finalTotal * 2];
			System.arraycopy(allMapPoints, 0, allMapPointsFinal, 0, compressResult.finalTotal * 2);
			compressResult.mapPoints = allMapPointsFinal;
			if (ArrayUtils.isNotEmpty(cutPointIndexes)) {
				compressResult.mapPointsIndex = mapPointIndexes;
			}

			return compressResult;
		}

		/**
		 * cutPointIndexes holds pairs of input indexes, one pair per cut edge. A pair is skipped
		 * when either end has no output index or both ends land on the same output point.
		 */
		private void applyCutEdges(CompressResult compressResult, int[] cutPointIndexes, VectorGeometry vectorGeometry) {
			if (ArrayUtils.isEmpty(cutPointIndexes)) return;

			List<Integer> resultIndexes = new ArrayList<Integer>(cutPointIndexes.length);
			for (int i = 0; i < cutPointIndexes.length; i += 2) {
				// 这里认为切边分段和普通分段不能相交，且切边的分段必定不能是一个点或无效的分段，因此不检查分段是否有效
				// 另外假设组成切边的两个顶点之间没有其他顶点，或组成切边的连续两个顶点不相异，即分段的最后一个顶点到下一个分段的第一个顶点之间不能有切边，这里也没作检查
				int point1Index = toResultIndex(cutPointIndexes[i], compressResult);
				int point2Index = toResultIndex(cutPointIndexes[i + 1], compressResult);
				if (point1Index < 0 || point2Index < 0 || point1Index == point2Index) continue;

				resultIndexes.add(point1Index);
				resultIndexes.add(point2Index);
			}
			// Collapses pairs that chain end to start into single edges.
			List<Integer> finalResultIndexes = collapseRuns(resultIndexes);
			if (resultIndexes.size() > 0) {
				vectorGeometry.cutEdges = ArrayUtils.toPrimitive(finalResultIndexes.toArray(new Integer[finalResultIndexes.size()]));
			}
		}

		/**
		 * Merges consecutive pairs where one edge starts at the previous edge's end, e.g. [0,1,
		 * 1,2, 5,6] becomes [0,2, 5,6]. The outer index is moved past each absorbed pair.
		 */
		private List<Integer> collapseRuns(List<Integer> resultIndexes) {
			List<Integer> result = new ArrayList<Integer>(resultIndexes.size());
			for (int i = 0; i < resultIndexes.size(); i += 2) {
				result.add(resultIndexes.get(i)); // 当前切边的第一个顶点

				int point2Index = resultIndexes.get(i + 1);
				// 循环处理重复切边
				int nextIndex = i + 2;
				while (nextIndex < resultIndexes.size()) {
					if (resultIndexes.get(nextIndex) != point2Index) {
						i = nextIndex - 2; // 没找到重复切边，退出内层循环
						break;
					}

					point2Index = resultIndexes.get(nextIndex + 1); // 找到重复切边，去掉第一个顶点，这里只记录第二个顶点以便查找下一个重复切边
					i = nextIndex; // 更新当前切边，以跳过重复切边
					nextIndex += 2; // 继续尝试往后查找更多重复切边
				}

				result.add(point2Index); // 当前切边的第二个顶点
			}
			return result;
		}

		/**
		 * Looks in mapPointsIndex first, then falls back to the cut-edge mapping; the result is -1
		 * when neither has the point.
		 */
		private int toResultIndex(int pointIndex, CompressResult compressResult) {
			int index = compressResult.mapPointsIndex.indexOf(pointIndex);
			if (index < 0 && compressResult.cutEdgesToResultPointsIndexMapping.containsKey(pointIndex)) {
				index = compressResult.cutEdgesToResultPointsIndexMapping.get(pointIndex);
			}
			return index;
		}

		/**
		 * Lines need at least 2 points and regions at least 3; all other types, including TEXT,
		 * are accepted with any count.
		 */
		private boolean isValidPointCount(int count, GeometryType geoType) {
			if (geoType.equals(GeometryType.POINT) && count == 1) {
				return true;
			} else if (ArrayUtils.contains(lineTypes, geoType) && count < 2) {
				return false;
			} else if (ArrayUtils.contains(regionTypes, geoType) && count < 3) {
				return false;
			}

			return true;
		}

		private int[] toIntArray(List<Integer> list) {
			int[] partsResult = new int[list.size()];
			for (int i = 0; i < list.size(); i++) {
				partsResult[i] = list.get(i);
			}
			return partsResult;
		}

		/**
		 * Recursive Douglas-Peucker split: both ends are kept, the interior point farthest from
		 * the chord becomes a new split, and recursion stops once no point lies at or beyond
		 * tolerance. Indexes are appended without duplicates but out of order.
		 */
		private void simplifyRange(double[] points, int beginPointIndex, int endPointIndex, List<Integer> resultPointsIndexes, PointFilter filter) {
			// Double.MIN_VALUE is the smallest positive double, so a range with no interior points
			// stays below any positive tolerance and ends the recursion.
			double maxDistance = Double.MIN_VALUE;
			if (endPointIndex - beginPointIndex < 1) {
				return;
			} else {
				if (!resultPointsIndexes.contains(beginPointIndex))
					resultPointsIndexes.add(beginPointIndex);
				if (!resultPointsIndexes.contains(endPointIndex))
					resultPointsIndexes.add(endPointIndex);
			}

			double beginX = points[2 * beginPointIndex]
					, beginY = points[2 * beginPointIndex + 1];
			double endX = points[2 * endPointIndex]
					, endY = points[2 * endPointIndex + 1];

			double distance = 0;
			int recordedPosition = -1;
			for (int i = beginPointIndex + 1; i < endPointIndex; i++) {
				double x = points[2 * i], y = points[2 * i + 1];
				distance =
						pointLineDistance(x, y, beginX, beginY, endX, endY);

				// A retained cut point wins over distance: it forces a split at the first such
				// point, and its subranges then reach any later ones.
				if (filter != null && filter.retain(i)) {
					maxDistance = Double.MAX_VALUE;
					recordedPosition = i;
					break;
				}

				if (distance > maxDistance) {
					recordedPosition = i;
					maxDistance = distance;
				}
			}
			if (maxDistance < tolerance) {
				return;
			}
			simplifyRange(points, beginPointIndex, recordedPosition,
					resultPointsIndexes, filter);
			simplifyRange(points, recordedPosition, endPointIndex,
					resultPointsIndexes, filter);
		}

		/**
		 * Uses Heron's formula: the triangle's area from its three side lengths, times 2 and
		 * divided by the chord length a, gives the point's height above the chord.
		 */
		private double pointLineDistance(double x, double y,
										 double x1, double y1, double x2, double y2) {
			double distance = distance(x, y, x2, y2);
			// A zero-length chord has no line, so the distance to its single endpoint is used.
			if (x1 == x2 && y1 == y2) {
				return distance;
			} else {
				double a = distance(x1, y1, x2, y2);
				double c = distance(x, y, x1, y1);
				double s = (a + distance + c) / 2.0;
				distance =
						Math.sqrt((s - a) * s * (s - distance) * (s - c)) * 2 / a;
			}
			return distance;
		}

		private double distance(double x1, double y1, double x2, double y2) {
			return Math.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2));
		}

		/***
		 * 获取单个part的点坐标数组。
		 *
		 * @param points 所有点的数组
		 * @param count 要获取的点个数
		 * @param lastPointIndex 此part在points数组中开始的位置
		 * @param cutEdgePointIndexes 切边上的点在points数组中的索引
		 * @return 提取的点的坐标数组
		 */
		private CaculatePartPointsResult extractPart(Point2D[] points, int count,
													 int lastPointIndex, int[] cutEdgePointIndexes) {
			double[] mapPoints = new double[count * 2];
			CaculatePartPointsResult result = new CaculatePartPointsResult();
			// Input indexes are recorded only when cut edges are requested.
			result.mapPointIndexes = new ArrayList<Integer>(count);

			for (int i = 0; i < count; i++) {
				int index = lastPointIndex + i;
				Point2D mapPoint = points[index];
				mapPoints[2 * i] = mapPoint.x;
				mapPoints[2 * i + 1] = mapPoint.y;

				if (ArrayUtils.isNotEmpty(cutEdgePointIndexes)) {
					result.mapPointIndexes.add(index);
				}
			}

			result.pointsCount = count;
			result.mapPoints = mapPoints;
			result.partStartIndex = lastPointIndex;
			return result;
		}

		/**
		 * One part's points copied into a flat x,y array, with partStartIndex kept so
		 * part-relative indexes can be turned back into input indexes.
		 */
		private class CaculatePartPointsResult {
			public double[] mapPoints;
			public List<Integer> mapPointIndexes;
			public int pointsCount;
			public int partStartIndex = 0;
		}


	}

	/**
	 * Receives a part-relative index; returning true forces the simplifier to keep that point.
	 */
	private interface PointFilter {
		boolean retain(int index);
	}

	/**
	 * Shared between compress and applyCutEdges. mapPoints holds finalTotal x,y pairs, and parts
	 * holds one count per surviving part.
	 */
	private static class CompressResult {
		public double[] mapPoints;
		public List<Integer> mapPointsIndex;
		public int[] parts;
		public Map<Integer, Integer> cutEdgesToResultPointsIndexMapping = new HashMap<Integer, Integer>(); // <p1, p2> p1: 简化前原始点集中的索引; p2: 返回结果点集中的索引
		public int finalTotal = 0;                                                     // 最终的总点数
	}
}
