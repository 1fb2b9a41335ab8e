/*
 * Keeps every tile set of one source in a single SQLite file opened through SQLiteUtil, and stores
 * each set's metadata as a serialized MetaData object. open creates the file and both tables.
 * getTileset finds or creates a tile set by compatible metadata, and each tile set reads and
 * writes rows of the shared tiles table through the outer connection. All database access,
 * including that of the inner tile-set classes, synchronizes on the outer source, so threads take
 * turns on the one connection. A row's key is tile-set name, version, a text form of the
 * resolution, column and row.
 */
package com.torrerio.services.tilesource;

import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.UTFGridResult;
import com.torrerio.services.components.commontypes.VectorTileData;
import com.torrerio.services.util.SQLiteUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 存放在一个 SQLite 文件中的切片源。表 tilesets 保存各切片集的名称与元信息，表 tiles 保存切片：切片集、版本、分辨率、列号、
 * 行号、内容与写入时间。图片切片的内容为图片字节，UTFGrid 与矢量瓦片以 Java 序列化保存。
 */
final class SQLiteTileSource<T extends TileSourceInfo> implements TileSource<T> {

    private final T info;

    private Connection connection;

    private SQLiteTileSource(T info, Connection connection) {
        this.info = info;
        this.connection = connection;
    }

    /**
     * 打开（必要时创建）切片源的存储文件；失败时返回 null。
     */
    static <T extends TileSourceInfo> SQLiteTileSource<T> open(T info) {
        // Missing parent directories are created first; if that fails, no connection is attempted.
        File file = info.getStorageFile();
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return null;
        }
        Connection connection = null;
        try {
            connection = SQLiteUtil.getConnection(file.getAbsolutePath(), false, true);
            if (connection == null) {
                return null;
            }
            // IF NOT EXISTS lets an existing file be reopened without losing its tile sets.
            // Resolution is a text column, so rows are keyed by the fixed formatting of
            // resolutionKey rather than by a floating-point comparison.
            Statement statement = connection.createStatement();
            try {
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS tilesets (name TEXT PRIMARY KEY, metadata BLOB)");
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS tiles (tileset TEXT NOT NULL, version TEXT NOT NULL, "
                        + "resolution TEXT NOT NULL, x INTEGER NOT NULL, y INTEGER NOT NULL, data BLOB, "
                        + "create_time INTEGER, PRIMARY KEY (tileset, version, resolution, x, y))");
            } finally {
                statement.close();
            }
            return new SQLiteTileSource<T>(info, connection);
        } catch (SQLException e) {
            SQLiteUtil.close(connection);
            return null;
        }
    }

    @Override
    public T getInfo() {
        return info;
    }

    @Override
    public synchronized boolean isConnected() {
        try {
            // Reports false rather than throwing when the driver cannot tell whether the
            // connection is closed.
            return connection != null && !connection.isClosed();
        } catch (SQLException e) {
            return false;
        }
    }

    @Override
    public synchronized void close() {
        // Setting the field to null makes isConnected false from here on, whatever state
        // SQLiteUtil.close leaves the connection in.
        SQLiteUtil.close(connection);
        connection = null;
    }

    @Override
    public synchronized Tileset[] getTilesets() {
        if (!isConnected()) {
            return null;
        }
        List<Tileset> result = new ArrayList<Tileset>();
        try {
            PreparedStatement statement = connection.prepareStatement("SELECT name, metadata FROM tilesets ORDER BY name");
            try {
                ResultSet rs = statement.executeQuery();
                while (rs.next()) {
                    // A row whose blob is null, unreadable or not a MetaData is skipped instead of
                    // failing the whole listing; a SQL error or a closed source returns null.
                    Object metaData = deserialize(rs.getBytes(2));
                    if (metaData instanceof MetaData) {
                        result.add(newTileset(rs.getString(1), (MetaData) metaData));
                    }
                }
                rs.close();
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            return null;
        }
        return result.toArray(new Tileset[result.size()]);
    }

    @Override
    public synchronized Tileset getTileset(MetaData metaData, boolean create) {
        // Each call lists the stored sets afresh and deserializes every metadata, and the first
        // compatible set wins.
        Tileset[] tilesets = getTilesets();
        if (tilesets == null || metaData == null) {
            return null;
        }
        for (Tileset tileset : tilesets) {
            if (tileset.getMetaData().isCompatible(metaData)) {
                // With create set, the stored metadata gains the requester's levels and extent and
                // is rewritten, so the returned tile set already reports the merged resolutions.
                if (create) {
                    MetaData merged = tileset.getMetaData();
                    merged.appendMetaData(metaData.scaleDenominators, metaData.resolutions, metaData.bounds);
                    saveMetaData(tileset.getName(), merged);
                }
                return tileset;
            }
        }
        if (!create) {
            return null;
        }
        // New names count the existing sets: a third set for the map World, built from
        // ImageMetaData, is named World_ImageMetaData_3.
        String name = metaData.getClass().getSimpleName() + "_" + (tilesets.length + 1);
        if (metaData instanceof MapMetaData && ((MapMetaData) metaData).mapName != null) {
            name = ((MapMetaData) metaData).mapName + "_" + name;
        }
        return saveMetaData(name, metaData) ? newTileset(name, metaData) : null;
    }

    /**
     * INSERT OR REPLACE makes this both the insert for a new tile set and the update after a
     * merge; a serialization error comes out of serialize as IllegalArgumentException.
     */
    private boolean saveMetaData(String name, MetaData metaData) {
        try {
            PreparedStatement statement = connection
                    .prepareStatement("INSERT OR REPLACE INTO tilesets (name, metadata) VALUES (?, ?)");
            try {
                statement.setString(1, name);
                statement.setBytes(2, serialize(metaData));
                statement.executeUpdate();
                return true;
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * The metadata subclass picks the tile-set type and with it the content codec; anything that
     * is neither UTFGrid nor vector metadata is treated as image tiles.
     */
    private Tileset newTileset(String name, MetaData metaData) {
        if (metaData instanceof UTFGridMetaData) {
            return new UTFGridSet(name, metaData);
        }
        if (metaData instanceof VectorMetaData) {
            return new VectorSet(name, metaData);
        }
        return new ImageSet(name, metaData);
    }

    /**
     * Writes ten significant digits with a dot decimal point in any default locale, so 10.0
     * becomes 10.00000000. Resolutions that agree to ten digits share rows, and clear parses this
     * text back with Double.parseDouble.
     */
    private static String resolutionKey(double resolution) {
        return String.format(Locale.ROOT, "%.10g", resolution);
    }

    private static byte[] serialize(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Any read or class-resolution failure yields null, which callers treat as no metadata or no
     * content.
     */
    private static Object deserialize(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * 切片集：切片的读写落在所属切片源的表 tiles 上。
     */
    private abstract class SQLiteTileset implements Tileset {
        private final String name;

        private final MetaData metaData;

        SQLiteTileset(String name, MetaData metaData) {
            this.name = name;
            this.metaData = metaData;
        }

        /**
         * encode and decode convert between TileInfo.tileData and the data column, and newTileInfo
         * supplies the empty result type for get.
         */
        abstract byte[] encode(Object tileData);

        abstract Object decode(byte[] data);

        abstract TileInfo newTileInfo();

        @Override
        public String getName() {
            return name;
        }

        @Override
        public MetaData getMetaData() {
            return metaData;
        }

        @Override
        public List<TileVersion> getVersions() {
            List<TileVersion> versions = new ArrayList<TileVersion>();
            // Locks the outer source, because the connection belongs to it and all its tile sets
            // share it.
            synchronized (SQLiteTileSource.this) {
                if (!isConnected()) {
                    return versions;
                }
                try {
                    // Tiles put without a version are stored under an empty string, which this
                    // query leaves out, so they never appear as a version.
                    PreparedStatement statement = connection.prepareStatement(
                            "SELECT DISTINCT version FROM tiles WHERE tileset = ? AND version <> '' ORDER BY version");
                    try {
                        statement.setString(1, name);
                        ResultSet rs = statement.executeQuery();
                        while (rs.next()) {
                            versions.add(new TileVersion(rs.getString(1)));
                        }
                        rs.close();
                    } finally {
                        statement.close();
                    }
                } catch (SQLException e) {
                    return versions;
                }
            }
            return versions;
        }

        @Override
        public TileInfo get(Tile tile) {
            TileInfo result = newTileInfo();
            // A miss or a closed source returns the empty TileInfo, with tile and tileData null; a
            // hit fills both and the stored time.
            if (tile == null) {
                throw new IllegalArgumentException("tile is null");
            }
            synchronized (SQLiteTileSource.this) {
                if (!isConnected()) {
                    return result;
                }
                try {
                    PreparedStatement statement = connection.prepareStatement("SELECT data, create_time FROM tiles "
                            + "WHERE tileset = ? AND version = ? AND resolution = ? AND x = ? AND y = ?");
                    try {
                        bindKey(statement, tile);
                        ResultSet rs = statement.executeQuery();
                        if (rs.next()) {
                            result.tile = tile;
                            result.tileData = decode(rs.getBytes(1));
                            // getLong gives 0 for a NULL create_time.
                            result.createTime = rs.getLong(2);
                        }
                        rs.close();
                    } finally {
                        statement.close();
                    }
                } catch (SQLException e) {
                    // SQL failures on read become an unchecked IllegalArgumentException, whereas
                    // put raises the checked PutTileFailedException.
                    throw new IllegalArgumentException(e.getMessage(), e);
                }
            }
            return result;
        }

        @Override
        public void put(TileInfo tileInfo) throws PutTileFailedException {
            if (tileInfo == null || tileInfo.tile == null) {
                throw new PutTileFailedException("no tile to put");
            }
            synchronized (SQLiteTileSource.this) {
                if (!isConnected()) {
                    throw new PutTileFailedException("tile source is closed");
                }
                try {
                    // INSERT OR REPLACE overwrites any tile already stored under the same name,
                    // version, resolution key, column and row.
                    PreparedStatement statement = connection.prepareStatement("INSERT OR REPLACE INTO tiles "
                            + "(tileset, version, resolution, x, y, data, create_time) VALUES (?, ?, ?, ?, ?, ?, ?)");
                    try {
                        bindKey(statement, tileInfo.tile);
                        statement.setBytes(6, encode(tileInfo.tileData));
                        // A createTime of 0 or less, as in a TileInfo built with the empty
                        // constructor, is replaced by the current time.
                        statement.setLong(7, tileInfo.createTime > 0 ? tileInfo.createTime : System.currentTimeMillis());
                        statement.executeUpdate();
                    } finally {
                        statement.close();
                    }
                } catch (SQLException e) {
                    throw new PutTileFailedException(e.getMessage(), e);
                }
            }
        }

        @Override
        public void clear(Rectangle2D bounds) {
            synchronized (SQLiteTileSource.this) {
                if (!isConnected()) {
                    return;
                }
                try {
                    // Null bounds deletes every tile of this set, across all versions and
                    // resolutions.
                    if (bounds == null) {
                        PreparedStatement statement = connection.prepareStatement("DELETE FROM tiles WHERE tileset = ?");
                        try {
                            statement.setString(1, name);
                            statement.executeUpdate();
                        } finally {
                            statement.close();
                        }
                        return;
                    }
                    // Each row's extent is recomputed from this set's metadata, using the
                    // resolution parsed back from its stored key. Matching keys are collected
                    // first and deleted only after the select's result set and statement are
                    // closed.
                    List<Object[]> dirty = new ArrayList<Object[]>();
                    PreparedStatement select = connection
                            .prepareStatement("SELECT version, resolution, x, y FROM tiles WHERE tileset = ?");
                    try {
                        select.setString(1, name);
                        ResultSet rs = select.executeQuery();
                        while (rs.next()) {
                            Tile tile = new Tile(rs.getInt(3), rs.getInt(4), Double.parseDouble(rs.getString(2)),
                                    rs.getString(1));
                            if (Rectangle2D.isIntersected(metaData.tileBounds(tile), bounds)) {
                                // The original key strings are kept, so the delete matches the
                                // stored text exactly rather than a re-formatted resolution.
                                dirty.add(new Object[] {rs.getString(1), rs.getString(2), tile.x, tile.y});
                            }
                        }
                        rs.close();
                    } finally {
                        select.close();
                    }
                    PreparedStatement delete = connection.prepareStatement(
                            "DELETE FROM tiles WHERE tileset = ? AND version = ? AND resolution = ? AND x = ? AND y = ?");
                    try {
                        for (Object[] key : dirty) {
                            delete.setString(1, name);
                            delete.setString(2, (String) key[0]);
                            delete.setString(3, (String) key[1]);
                            delete.setInt(4, (Integer) key[2]);
                            delete.setInt(5, (Integer) key[3]);
                            delete.executeUpdate();
                        }
                    } finally {
                        delete.close();
                    }
                } catch (SQLException e) {
                    throw new IllegalArgumentException(e.getMessage(), e);
                }
            }
        }

        /**
         * Binds the five key parameters shared by get, put and the single-row delete; a null
         * version and an empty one therefore address the same row.
         */
        private void bindKey(PreparedStatement statement, Tile tile) throws SQLException {
            statement.setString(1, name);
            statement.setString(2, tile.version == null ? "" : tile.version);
            statement.setString(3, resolutionKey(tile.resolution));
            statement.setInt(4, tile.x);
            statement.setInt(5, tile.y);
        }
    }

    private final class ImageSet extends SQLiteTileset implements ImageTileset {
        ImageSet(String name, MetaData metaData) {
            super(name, metaData);
        }

        @Override
        byte[] encode(Object tileData) {
            // Image content must be a byte array or null; anything else fails the cast with
            // ClassCastException.
            return (byte[]) tileData;
        }

        @Override
        Object decode(byte[] data) {
            return data;
        }

        @Override
        TileInfo newTileInfo() {
            return new ImageTileInfo();
        }
    }

    private final class UTFGridSet extends SQLiteTileset implements UTFGridTileset {
        UTFGridSet(String name, MetaData metaData) {
            super(name, metaData);
        }

        @Override
        byte[] encode(Object tileData) {
            // Content is stored with Java serialization, and null content stays a NULL blob.
            return tileData == null ? null : serialize(tileData);
        }

        @Override
        Object decode(byte[] data) {
            // A blob that does not deserialize to a UTFGridResult becomes null content, while get
            // still reports the tile as found.
            Object result = deserialize(data);
            return result instanceof UTFGridResult ? result : null;
        }

        @Override
        TileInfo newTileInfo() {
            return new UTFGridTileInfo();
        }
    }

    private final class VectorSet extends SQLiteTileset implements VectorTileset {
        VectorSet(String name, MetaData metaData) {
            super(name, metaData);
        }

        @Override
        byte[] encode(Object tileData) {
            return tileData == null ? null : serialize(tileData);
        }

        @Override
        Object decode(byte[] data) {
            Object result = deserialize(data);
            // The same rule as for UTFGrid applies: anything other than VectorTileData decodes to
            // null content.
            return result instanceof VectorTileData ? result : null;
        }

        @Override
        TileInfo newTileInfo() {
            return new VectorTileInfo();
        }
    }
}
