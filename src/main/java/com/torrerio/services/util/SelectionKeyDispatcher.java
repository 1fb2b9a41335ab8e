/*
 * Runs a Selector loop on its own thread and hands each non-empty set of selected keys to a
 * SelectedKeysHandler. start creates the thread, and the loop wakes at least once a second to
 * check for interruption; stop wakes the selector, interrupts the thread and joins it. Errors from
 * the handler callback, IOExceptions from select and uncaught throwables all reach
 * handler.onException, and onQuit runs whenever the loop ends.
 */
package com.torrerio.services.util;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * nio 通道分发类
 */
public class SelectionKeyDispatcher<T extends SelectionKeyDispatcher.SelectedKeysHandler> {
    private Thread thread;

    private Object lock = new Object();

    private Selector selector;

    private String name;

    private T handler;

    private DelegatingErrorHandlingCallable<Void> selectCallable;

    public SelectionKeyDispatcher(Selector selector, T handler, String name) {
        this.selector = selector;
        this.name = name;
        this.handler = handler;
        this.selectCallable = new DelegatingErrorHandlingCallable<Void>(new Callable<Void>() {
            @Override
            public Void call() {
                // The selected-key set is passed as is and not cleared here, so the handler must
                // remove the keys it has processed or the next select reports them again.
                Set<SelectionKey> keys = SelectionKeyDispatcher.this.selector.selectedKeys();
                SelectionKeyDispatcher.this.handler.onKeysSelected(keys);
                return null;
            }
        }, new DelegatingErrorHandlingCallable.ErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                SelectionKeyDispatcher.this.handler.onException(e);
            }
        });
    }

    public T getSelectedKeysHandler() {
        return handler;
    }

    /**
     * Called only under the lock; it throws while a thread is running. Because runDispatchLoop
     * clears the field when the loop ends, the dispatcher can be started again afterwards.
     */
    private void startThread() {
        if (thread != null) {
            throw new IllegalStateException("started");
        }

        thread = new Thread("SelectionKeyDispatcher_Select-" + name) {
            @Override
            public void run() {
                runDispatchLoop();
            }
        };
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(final Thread t, final Throwable e) {
                handler.onException(e);
            }
        });
        thread.start();
    }

    private void runDispatchLoop() {
        try {
            selectLoop();
        } catch (IOException ex) {
            handler.onException(ex);
        } finally {
            synchronized (lock) {
                thread = null;
            }
            handler.onQuit();
        }
    }

    private void selectLoop() throws IOException {
        Thread currentThread = Thread.currentThread();
        while (!currentThread.isInterrupted()) {
            // The one-second timeout returns 0 when nothing is ready or after wakeup, so the
            // interrupt flag is rechecked at least once a second.
            int keys = selector.select(1000);
            if (keys < 1) {
                continue;
            }
            selectCallable.call();
        }
    }

    public void start() {
        synchronized (lock) {
            startThread();
        }
    }

    public void stop() {
        Thread localThread;
        synchronized (lock) {
            localThread = thread;
            if (localThread == null) {
                return;
            }
            // Cleared under the lock, so a concurrent second stop returns early.
            thread = null;
        }

        selector.wakeup();// 唤醒被阻塞的select()
        localThread.interrupt();// 中断线程
        try {
            // Waits until the loop has exited and onQuit has run; if the stopping thread is
            // interrupted while waiting, this becomes an IllegalStateException.
            localThread.join();// 当前线程等待被停止
            thread = null;
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface SelectedKeysHandler {
        void onException(Throwable throwable);

        void onKeysSelected(Set<SelectionKey> selectionKeys);

        void onQuit();
    }
}
