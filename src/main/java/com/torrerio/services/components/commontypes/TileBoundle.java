/*
 * Describes a run of tiles that starts at one tile index and ends at another. The run is read row
 * by row inside a column band that begins at rectLeft and is rectWidth columns wide. tileCount
 * gives the size of the run, and getTile maps a serial number within the run back to a column and
 * row, with both measuring columns relative to rectLeft.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

public class TileBoundle implements Serializable {

    private static final long serialVersionUID = 1L;

    public final TileIndex start;

    public final TileIndex end;

    public final int rectWidth;

    public final int rectLeft;

    public TileBoundle(TileIndex startTileIndex, TileIndex endTileIndex, int rectLeft, int tileColumnCount) {
        this.start = startTileIndex;
        this.end = endTileIndex;
        this.rectWidth = tileColumnCount;
        this.rectLeft = rectLeft;
    }

    public TileBoundle(int startColumnIndex, int startRowIndex, int endColumnIndex, int endRowIndex, int rectX, int tileColumnCount) {
        this.start = new TileIndex(startColumnIndex, startRowIndex);
        this.end = new TileIndex(endColumnIndex, endRowIndex);

        this.rectLeft = rectX;
        this.rectWidth = tileColumnCount;
    }

    private int relativeX(int x) {
        return x - rectLeft;
    }

    /**
     * Take a band at column 10 of width 4 that starts at (12,5). Serials 0 and 1 give (12,5) and
     * (13,5). Serial 5 leaves 3 after the first row and gives (13,6). Serials at or past tileCount
     * return null.
     */
    public TileIndex getTile(long tileSerial) {
        long totalTileCount = tileCount();

        if (tileSerial >= totalTileCount) {
            return null;
        }

        long maxXInFirstRow = rectWidth - relativeX(start.columnIndex);
        if (tileSerial < maxXInFirstRow) {
            return new TileIndex((int) (start.columnIndex + tileSerial), start.rowIndex);
        }

        tileSerial -= maxXInFirstRow;

        int col = rectLeft + (int) (tileSerial % rectWidth);

        int row = start.rowIndex + 1 + (int) (tileSerial / rectWidth);

        return new TileIndex(col, row);
    }

    /**
     * If that band ends at (11,7), it holds 2 tiles in row 5, one full row of 4, and 2 in row 7,
     * for 8 in all. A run that stays in one row counts just its columns.
     */
    public long tileCount() {
        long tileCount;

        if (start.rowIndex == end.rowIndex) {
            tileCount = end.columnIndex - start.columnIndex + 1;
        } else {
            int startRowColCount = rectWidth - relativeX(start.columnIndex);
            int endRowColCount = relativeX(end.columnIndex) + 1;
            int middleRowCount = end.rowIndex - start.rowIndex - 1;
            tileCount = startRowColCount + middleRowCount * rectWidth + endRowColCount;
        }

        return tileCount;
    }

}
