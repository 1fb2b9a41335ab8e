/*
 * Keeps a concurrent hash map whose keys also sit in a FIFO queue ordered by their latest put, so
 * the oldest keys are evicted once the count passes max, and peek and poll work on the oldest
 * entry.
 */
package com.torrerio.services.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 队列哈希映射表
 */
public class QueuedHashMap<K, V> extends ConcurrentHashMap<K, V> {
    private static final long serialVersionUID = -4206569311165088112L;

    private LinkedBlockingQueue<K> queue = new LinkedBlockingQueue<K>();

    /**
     * Upper bound on queued keys; the no-argument constructor uses Integer.MAX_VALUE, which in
     * practice never evicts.
     */
    private int max;

    public QueuedHashMap(int max) {
        this.max = max;
    }

    public QueuedHashMap() {
        this(Integer.MAX_VALUE);
    }

    private void checkFull() {
        // Evicts from the head until at most max keys remain; e.g. with max 2, putting a third new
        // key drops the first one put.
        while (queue.size() > this.max) {
            K last = queue.remove();
            if (last != null) {
                super.remove(last);
            }
        }
    }

    /**
     * 获取最前的对象
     *
     * @return 最前的对象，队列为空时返回 null
     */
    public V peek() {
        K last = queue.peek();
        if (last == null) {
            return null;
        }
        return super.get(last);
    }

    /**
     * 取出并移除最前的对象
     *
     * @return 最前的对象，队列为空时返回 null
     */
    public V poll() {
        K last = queue.poll();
        if (last == null) {
            return null;
        }
        return super.remove(last);
    }

    @Override
    public synchronized V put(K key, V value) {
        try {
            // Removing the key first means a repeated put moves that key to the back instead of
            // queueing it twice.
            queue.remove(key);
            return super.put(key, value);
        } finally {
            // Done in finally so the key is queued and the size checked even if the map put
            // throws.
            queue.add(key);
            checkFull();
        }
    }

}
