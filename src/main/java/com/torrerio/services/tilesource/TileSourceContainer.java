/*
 * Shares one open tile source per TileSourceInfo across the process. get opens the source on first
 * use and records the caller as a holder, and remove drops that holder and closes the source once
 * none remain. Both methods synchronize on the singleton, so opening and closing never interleave.
 */
package com.torrerio.services.tilesource;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 进程内共享的切片源：同一切片源信息只打开一个切片源，由使用它的各个持有者共享；最后一个持有者归还时关闭。
 */
public final class TileSourceContainer {

    private static final TileSourceContainer INSTANCE = new TileSourceContainer();

    private final Map<TileSourceInfo, Entry> entries = new HashMap<TileSourceInfo, Entry>();

    private static final class Entry {
        final TileSource<?> tileSource;

        /**
         * Holders are compared by identity, so the same object registered twice counts once and is
         * released by one remove.
         */
        final Map<Object, Boolean> holders = new IdentityHashMap<Object, Boolean>();

        Entry(TileSource<?> tileSource) {
            this.tileSource = tileSource;
        }
    }

    private TileSourceContainer() {
    }

    public static TileSourceContainer getInstance() {
        return INSTANCE;
    }

    /**
     * 获取切片源并登记持有者；切片源无法打开时返回 null。
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends TileSourceInfo> TileSource<T> get(T info, Object holder) {
        if (info == null) {
            return null;
        }
        Entry entry = entries.get(info);
        if (entry == null) {
            // A failed open is not cached, so the next get tries again.
            TileSource<T> tileSource = SQLiteTileSource.open(info);
            if (tileSource == null) {
                return null;
            }
            entry = new Entry(tileSource);
            entries.put(info, entry);
        }
        entry.holders.put(holder, Boolean.TRUE);
        return (TileSource<T>) entry.tileSource;
    }

    /**
     * 持有者归还切片源；没有持有者时关闭切片源。
     */
    public synchronized <T extends TileSourceInfo> void remove(TileSource<T> tileSource, Object holder) {
        if (tileSource == null) {
            return;
        }
        TileSourceInfo info = tileSource.getInfo();
        Entry entry = entries.get(info);
        // A stale source that has been replaced by a newer one for the same info is ignored, so it
        // cannot close the newer one.
        if (entry == null || entry.tileSource != tileSource) {
            return;
        }
        entry.holders.remove(holder);
        // With holders A and B, removing A keeps the source open, and removing B closes it and
        // drops the entry.
        if (entry.holders.isEmpty()) {
            entries.remove(info);
            tileSource.close();
        }
    }
}
