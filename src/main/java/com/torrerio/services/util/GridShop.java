/*
 * Turns a tile's features into a UTFGrid JSON object made of a "grid" array of row strings, a
 * "keys" array and a "data" object of field values. getGrid drives the work: getGeometryCells
 * picks a point, line or region rasterizer, and fillCells writes feature ids into a shared int
 * grid. buildFeatureData then gives each id a key index and rewrites the char grid with encoded
 * characters, and buildResult joins the char grid into row strings. The grid side is width divided
 * by pixCell, and origin together with the tile column, row and scale places the tile in map
 * coordinates. Both grids are indexed [column][row].
 */
package com.torrerio.services.util;

import ch.qos.cal10n.IMessageConveyor;
import ch.qos.cal10n.MessageConveyor;

import com.torrerio.services.components.commontypes.Feature;
import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.GeometryType;
import com.torrerio.services.components.commontypes.Point;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.UTFGridResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;

/**
 * 类 {@code GridShop} 提供 UTFGrid 图片转换功能。
 */
public class GridShop {
    /**
     * Localized logger shared by all instances; only getUTFGridResult writes to it, when building
     * the JSON throws.
     */
    private static IMessageConveyor messageConveyor = new MessageConveyor(Locale.getDefault());
    private static LocLoggerFactory locLoggerFactory = new LocLoggerFactory(messageConveyor);
    private static LocLogger logger = locLoggerFactory.getLocLogger(DESUtil.class);
    /**
     * pixCell is the pixel size of one grid cell; width alone sets the grid side (width / pixCell
     * cells each way), while height only sets the tile's vertical map extent.
     */
    private int pixCell, width, height;
    /**
     * Reference point handed to TileTool.getPoint to place a tile's corner in map coordinates.
     */
    private Point2D origin;

    /**
     * The defaults give a 256-pixel tile cut into 4-pixel cells, that is a 64 by 64 grid.
     */
    public GridShop() {
        pixCell = 4;
        width = 256;
        height = 256;
        origin = null;
        origin = new Point2D();
    }

    /**
     * Encodes a key index as a UTFGrid character: add 32, then step over codes 34 (double quote)
     * and 92 (backslash) so the rows stay valid JSON strings. For example 0 gives a space, 1 gives
     * '!' (33), and 2 gives '#' (35) because 34 is skipped.
     */
    private char toGridChar(int val) {
        val += 32;
        val = (val >= 34) ? val + 1 : val;
        val = (val >= 92) ? val + 1 : val;

        return (char) val;
    }

    /**
     * Builds the square char grid filled with spaces, the character toGridChar(0) yields, so every
     * untouched cell points at keys index 0. width / pixCell is integer division: 250 / 4 gives 62
     * cells and drops the leftover pixels, and a pixCell of 0 throws ArithmeticException.
     */
    private char[][] newCharGrid() {
        int len = width / pixCell;
        char[][] grid = new char[len][len];

        for (int y = 0; y < grid.length; y++) {
            for (int x = 0; x < grid.length; x++) {
                grid[x][y] = " ".charAt(0);
            }
        }

        return grid;
    }

    /**
     * Stores the values as given; pix must be positive and no larger than width for the grid to
     * have any cells.
     */
    public GridShop(int width, int height, Point2D origin, int pix) {
        this.width = width;
        this.height = height;
        this.origin = origin;
        this.pixCell = pix;
    }

    /**
     * Writes value into each listed cell inside the square; out-of-range points are dropped and
     * repeats just write again. A later call overwrites cells an earlier feature set, so where
     * features overlap the last one in the array wins.
     */
    private void fillCells(int[][] cells, int value, List<Point> pointList) {
        int len = cells.length;

        for (Point pt : pointList) {
            int px = pt.x;
            int py = pt.y;

            if (px >= 0 && px < len && py >= 0 && py < len) {
                cells[px][py] = value;
            }
        }
    }

    /**
     * 生成 data 部分，并把格子中的要素 id 替换为对应数据索引的字符。单个要素覆盖整个瓦片时，只输出该要素的数据。
     */
    private JSONObject buildFeatureData(char[][] grid, int[][] cells, JSONArray keys,
                                        Feature[] wes) throws JSONException {
        JSONObject data = new JSONObject();

        if (ArrayUtils.isEmpty(wes)) {
            return data;
        }

        // keys[0] is non-empty only when getGrid saw a single feature covering every cell; the
        // grid then stays blank and all its cells resolve through index 0 to this one data entry.
        if (wes.length == 1 && !StringUtils.isEmpty(keys.get(0).toString())) {
            JSONObject fi = featureToJson(wes[0]);
            data.put(String.valueOf(wes[0].geometry.id), fi);
        } else if (grid != null && grid.length > 0) {
            // Cells are scanned row by row, so key indexes are handed out from 1 in the order the
            // ids first appear in reading order. Example: ids 7 then 3 give keyMap {7=1, 3=2},
            // keys ["", "7", "3"] and grid characters '!' and '#'.
            int len = grid.length;
            Map<String, String> keyMap = new HashMap<String, String>();

            for (int y = 0; y < len; y++) {
                for (int x = 0; x < len; x++) {
                    int id = cells[x][y];

                    // An id of 0 cannot be told apart from an empty cell, so it is left as a
                    // space.
                    if (id != 0) {
                        String key = String.valueOf(id);

                        // Only the first sighting of an id does the feature lookup; later cells
                        // with the same id reuse the index stored in keyMap.
                        if (!keyMap.containsKey(key)) {
                            String newKey = String.valueOf(keyMap.size() + 1);
                            keyMap.put(key, newKey);

                            for (Feature we : wes) {
                                if (id == we.geometry.id) {
                                    JSONObject fi = featureToJson(we);
                                    data.put(key, fi);
                                    keys.put(Integer.parseInt(newKey), key);

                                    break;
                                }
                            }
                        }

                        // 把图元 id 替换为其数据索引对应的字符
                        char vId = toGridChar(Integer.valueOf(keyMap.get(key)));
                        grid[x][y] = vId;
                    }
                }
            }
        }
        return data;
    }

    /**
     * Pairs fieldNames[j] with fieldValues[j]; fieldValues needs at least as many entries as
     * fieldNames, and a repeated name keeps its last value.
     */
    private JSONObject featureToJson(Feature we) throws JSONException {
        JSONObject fi = new JSONObject();
        String[] keys = we.fieldNames;
        String[] values = we.fieldValues;
        int fLen = keys.length;

        for (int j = 0; j < fLen; j++) {
            fi.put(keys[j], values[j]);
        }

        return fi;
    }

    /**
     * scale is map units per pixel, so cellWidth and cellHeight are the tile's map extent and reso
     * is the map size of one grid cell. The rasterizers treat chOffset as the tile's left x and
     * top y, counting columns rightward and rows downward from it. Returns null when the geometry
     * or its type is missing, and an empty list for any other type.
     */
    private List<Point> getGeometryCells(long tx, long ty, double scale, Geometry go) {
        List<Point> pFeatures = null;

        if ((go != null) && (go.type != null)) {
            pFeatures = new ArrayList<Point>();

            double cellWidth = width * scale;
            double cellHeight = height * scale;
            Point2D chOffset = TileTool.getPoint(tx, ty, cellWidth, cellHeight, origin);
            int cellSize = width / pixCell;
            // For scale 0.5 and pixCell 4, reso is 2 map units, so a point 10 units right of
            // chOffset.x falls in column 5.
            double reso = scale * pixCell;

            switch (go.type) {
                case POINT:
                case TEXT:
                    pFeatures = getPointCells(go, chOffset.x, chOffset.y, reso);
                    break;
                case LINE:
                    pFeatures = getLineCells(go, chOffset.x, chOffset.y, reso, cellSize);
                    break;
                case REGION:
                    pFeatures =
                            getRegionCells(go, chOffset.x, chOffset.y, reso, cellSize, cellWidth, cellHeight);
                    break;
                default:
                    break;
            }
        }

        return pFeatures;
    }

    /**
     * Only the first point is used. The int cast truncates toward zero, so a point less than one
     * cell left of or above the tile (e.g. -0.5 cells) lands in column or row 0; other
     * out-of-range cells are returned for fillCells to drop.
     */
    private List<Point> getPointCells(Geometry g, double offsetX, double offsetY, double reso) {
        List<Point> v = new ArrayList<Point>();
        Point2D pt = g.points[0];

        int pi = (int) ((pt.x - offsetX) / reso);
        int pj = (int) ((offsetY - pt.y) / reso);
        v.add(new Point(pi, pj));

        return v;
    }

    /**
     * For a segment spanning several columns, walks each column between the endpoints and takes
     * the truncated row on row = k * col + b, so a steep segment marks one cell per column: (0,0)
     * to (2,6) gives k = 3 and cells (0,0), (1,3), (2,6). A segment inside one column marks every
     * row between its ends.
     */
    private List<Point> getLineCells(Geometry g, double offsetX, double offsetY, double reso, int cellSize) {
        List<Point> v = new ArrayList<Point>();

        Point2D[] allPoints = g.points;
        int[] parts = g.parts;

        if (parts == null || parts.length == 0 || parts[0] == 0) {
            // 没有有效的部分信息时，把全部点当作一个部分
            parts = new int[] {allPoints.length};
        }

        int pc = 0;

        // Each entry of parts is the point count of one part and pc is the index of its first
        // point, so no segment joins the last point of one part to the first point of the next.
        for (int pCount : parts) {
            for (int i = pc; i < pc + pCount - 1; i++) {
                Point2D pt1 = allPoints[i];
                int pi1 = (int) ((pt1.x - offsetX) / reso);
                int pj1 = (int) ((offsetY - pt1.y) / reso);

                Point2D pt2 = allPoints[i + 1];
                int pi2 = (int) ((pt2.x - offsetX) / reso);
                int pj2 = (int) ((offsetY - pt2.y) / reso);

                if (pi1 != pi2) {
                    double k = (double) (pj2 - pj1) / (pi2 - pi1);
                    double b = pj1 - k * pi1;

                    for (int j = 0; j < cellSize; j++) {
                        // The product is zero or negative exactly when j lies between pi1 and pi2
                        // inclusive; only columns 0 to cellSize - 1 are tried.
                        if ((j - pi1) * (j - pi2) <= 0) {
                            int j2 = (int) (k * j + b);

                            if (j2 >= 0 && j2 < cellSize) {
                                v.add(new Point(j, j2));
                            }
                        }
                    }
                } else {
                    // A vertical segment outside the tile's columns adds nothing.
                    if (pi2 < 0 || pi2 >= cellSize) {
                    } else {
                        for (int k = 0; k < cellSize; k++) {
                            if ((k - pj1) * (k - pj2) <= 0) {
                                v.add(new Point(pi1, k));
                            }
                        }
                    }
                }
            }

            pc += pCount;
        }

        return v;
    }

    /**
     * 逐行扫描多边形的各个部分，计算其在当前瓦片中覆盖的格子；外接矩形与当前瓦片无交集的部分被跳过。
     */
    private List<Point> getRegionCells(Geometry g, double offsetX, double offsetY, double reso, int cellSize,
                                       double cellWidth, double cellHeight) {
        // Each ring gets its own cell array, and its set cells are appended to v, so rings are not
        // combined and cells covered by two rings appear twice, which fillCells tolerates. The
        // fill is even-odd: for each row an edge crosses, the crossing cell is marked as border
        // and every non-border cell to its left is flipped, so cells between pairs of crossings
        // end up set.
        List<Point> v = new ArrayList<Point>();

        Point2D[] allPoints = g.points;
        int[] parts = g.parts;

        int pc = 0;
        // With one part or none, the ring is the whole point array and parts is not read.
        int pCount = (parts != null && parts.length > 0) ? parts.length : 1;

        for (int i2 = 0; i2 < pCount; i2++) {
            int[][] cells = new int[cellSize][cellSize];
            List<Point> rvs = new ArrayList<Point>();
            int c = allPoints.length;

            if (pCount != 1) {
                c = parts[i2];
            }

            // A ring of more than two points whose bounding box misses the tile's map extent is
            // skipped by moving pc past its points.
            if (c > 2) {
                Point2D[] subRing = new Point2D[c];

                for (int i = 0; i < c; i++) {
                    subRing[i] = allPoints[pc + i];
                }

                Rectangle2D rec = Geometry.fromPoint2Ds(subRing, GeometryType.REGION).getBounds();

                if ((rec.getLeft() <= offsetX + cellWidth)
                        && (rec.getRight() >= offsetX)
                        && (rec.getTop() >= offsetY - cellHeight)
                        && (rec.getBottom() <= offsetY)) {
                } else {
                    pc += c;

                    continue;
                }
            }

            // 起点所在的行
            int hj = (int) ((offsetY - allPoints[pc].y) / reso);

            // cs is one more than the count of non-horizontal edges handled so far, so cs == 1
            // marks the first of them.
            int cs = 1;
            // sortAs[0]：第一条非水平线段的方向；sortAs[1]：当前线段的方向
            boolean[] sortAs = {true, true};
            // 上一条非水平线段的方向
            boolean lastSort = true;

            // c points give c - 1 edges between neighbours; no edge joins the last point back to
            // the first.
            for (int j = 0; j < c - 1; j++) { // 注意此循环内，pc 有自己的增量
                Point2D pt1 = allPoints[pc++];
                int j1 = (int) ((pt1.x - offsetX) / reso);
                int k1 = (int) ((offsetY - pt1.y) / reso);

                Point2D pt2 = allPoints[pc];
                int j2 = (int) ((pt2.x - offsetX) / reso);
                int k2 = (int) ((offsetY - pt2.y) / reso);

                if (k1 != k2) {// 不与横向平行
                    // 记录第一条非水平线段的方向
                    if (cs == 1) {
                        sortAs[0] = (k2 > k1) ? true : false; // 两点先上后下？
                    }

                    // 当前线段的方向
                    sortAs[1] = (k2 > k1) ? true : false; // 两点先上后下？

                    double k2_1 = 1;
                    double b = 0;

                    // With both ends in one column the slope stays unused and the crossing column
                    // is j1 itself.
                    if (j2 != j1) {
                        k2_1 = (double) (k2 - k1) / (j2 - j1);// 与线段交集方程
                        b = k1 - k2_1 * j1; // X=(y-b)/k
                    }

                    cell:

                    for (int k = 0; k < cellSize; k++) {
                        double dist2 = (k - k1) * (k - k2);

                        if (dist2 <= 0) {
                            // On the last edge, its end row is skipped when the edge runs the same
                            // way as the first non-horizontal edge; when the ring repeats its
                            // first point, that row was already counted as the first edge's start
                            // row. When the directions differ the vertex is a turning point and
                            // takes its second crossing here.
                            if (j != c - 2 || k != k2 || sortAs[0] ^ sortAs[1]) {
                                if (k == k2 && k2 == hj && !(sortAs[0] ^ sortAs[1])) { // 交点落在起点所在行上，记录其后同一行上的连续点
                                    // Walks the points after this edge while they stay in row k,
                                    // marking each in-tile one as border; if the walk reaches the
                                    // end of the ring, the scan moves on to the next row without
                                    // filling this one.
                                    for (int k3 = j + 1, idx = pc; ; k3++, idx++) {
                                        if (k3 >= c) {
                                            continue cell;
                                        }

                                        Point2D pt3 = allPoints[idx];
                                        int k3_ = (int) ((offsetY - pt3.y) / reso);

                                        if (k3_ != k) {
                                            break;
                                        }

                                        int j3 = (int) ((pt3.x - offsetX) / reso);

                                        if (k3_ >= 0 && k3_ < cellSize && j3 >= 0 && j3 < cellSize) {
                                            cells[j3][k3_] = 1;
                                            rvs.add(new Point(j3, k3_));
                                        }
                                    }
                                }

                                // A vertex shared by two edges running the same way is counted
                                // once, as the end row of the earlier edge, so the start row of
                                // the later edge is skipped. When the direction flips, both edges
                                // count the row and their two flips cancel.
                                if (cs != 1 && k == k1 && !(lastSort ^ sortAs[1])) {
                                    continue;
                                }

                                // 填充斜线
                                int j_ = (j2 != j1) ? (int) Math.round((k - b) / k2_1) : j1;

                                // The crossing column comes from col = (row - b) / k, rounded. A
                                // crossing left of the tile marks and flips nothing, while one
                                // right of it flips the whole row.
                                if (j_ < cellSize && j_ >= 0) {
                                    cells[j_][k] = 1; // 记录相交点
                                    rvs.add(new Point(j_, k));
                                }

                                // 填充水平
                                for (int i = 0; i < cellSize; i++) {
                                    // Flips only cells left of the crossing, skipping border cells
                                    // listed in rvs. Example: crossings at columns 2 and 6 first
                                    // set columns 0-1, then flip columns 0-5 except 2, leaving
                                    // columns 2 through 6 set.
                                    if (i >= j_) {
                                        break;
                                    }

                                    if (!rvs.contains(new Point(i, k))) {
                                        cells[i][k] = 1 - cells[i][k];
                                    }
                                }
                            }
                        }
                    }

                    cs++;
                    lastSort = sortAs[1];
                }
            }

            // Moves pc from this ring's last point to the next ring's first point.
            pc++;

            // 面属性中的集合
            for (int x = 0; x < cellSize; x++) {
                for (int y = 0; y < cellSize; y++) {
                    if (cells[x][y] == 1) {
                        v.add(new Point(x, y));
                    }
                }
            }
        }

        return v;
    }

    /**
     * A single feature whose cell list has exactly cellSize * cellSize entries is recorded only
     * through keys[0] and leaves the grid blank; list entries are counted, not distinct cells.
     * With wes null the result is a blank grid, keys [""] and empty data.
     */
    public JSONObject getGrid(long col, long row, double scale, Feature[] wes) throws JSONException {

        char[][] grid = newCharGrid();
        int cellSize = width / pixCell;
        int[][] cells = new int[cellSize][cellSize];

        JSONArray keys = new JSONArray();
        // Index 0 pairs with the space character of untouched cells; an empty string there means
        // those cells carry no feature.
        keys.put(0, "");

        List<Point> cellList;
        JSONObject data = new JSONObject();

        if (wes != null) {
            for (int i = 0, weslen = wes.length; i < weslen; i++) {

                Feature we = wes[i];

                Geometry go = we.geometry;

                cellList = getGeometryCells(col, row, scale, go);

                int listSize = cellList.size();

                int id = we.getID();

                if (weslen == 1 && listSize == cellSize * cellSize) {
                    keys.put(0, String.valueOf(id));
                } else {
                    fillCells(cells, id, cellList);
                }
            }

            data = buildFeatureData(grid, cells, keys, wes);
        }

        JSONObject result = buildResult(grid, keys, data);

        return result;
    }

    public int getHeight() {
        return height;
    }

    public Point2D getOrigin() {
        return origin;
    }

    public int getPixCell() {
        return pixCell;
    }

    /**
     * Returns null, after logging, when building the JSON throws JSONException; otherwise
     * UTFGridTool.getUTFGridResult converts the JSON.
     */
    public UTFGridResult getUTFGridResult(long col, long row, double scale, Feature[] wes) {
        JSONObject tileGrid = null;

        try {
            tileGrid = getGrid(col, row, scale, wes);

            return UTFGridTool.getUTFGridResult(tileGrid);
        } catch (JSONException e) {
            logger.error(e.getMessage(), e);

            return null;
        }
    }

    public int getWidth() {
        return width;
    }

    /**
     * grid is indexed [column][row], so the inner loop walks the columns to build one row string,
     * and row i goes to index i of the "grid" array.
     */
    private JSONObject buildResult(char[][] grid, JSONArray keys, JSONObject data)
            throws JSONException {
        JSONObject json = new JSONObject();

        int len = grid.length;
        JSONArray v = new JSONArray();

        for (int i = 0; i < len; i++) {
            StringBuilder sb = new StringBuilder();

            for (int j = 0; j < len; j++) {
                sb.append(grid[j][i]);
            }

            String gridStr = sb.toString();
            v.put(i, gridStr);
        }

        json.put("grid", v);
        json.put("keys", keys);
        json.put("data", data);

        return json;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOrigin(Point2D origin) {
        this.origin = origin;
    }

    /**
     * Takes effect on the next getGrid call, which recomputes the grid side from width / pixCell.
     */
    public void setPixCell(int pixCell) {
        this.pixCell = pixCell;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
