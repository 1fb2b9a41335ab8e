/*
 * Creates threads named from a fixed prefix plus a counter starting at 1, such as prefix-1 and
 * then prefix-2, with a daemon flag fixed at construction that defaults to false.
 */
package com.torrerio.services.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>Title: 命名前缀工厂</p>
 */
public class NamedThreadFactory implements ThreadFactory {

	private AtomicInteger threadCounter = new AtomicInteger(1);
	private String namePrefix;
	private boolean daemon;

	public NamedThreadFactory(String namePrefix) {
		this(namePrefix, false);
	}

	public NamedThreadFactory(String namePrefix, boolean daemon) {
		this.namePrefix = namePrefix;
		this.daemon = daemon;
	}

	@Override
	public Thread newThread(Runnable r) {
		Thread runThread = new Thread(r);
		runThread.setDaemon(daemon);
		// getAndIncrement keeps numbers unique when several threads create threads at once.
		runThread.setName(namePrefix + "-" + threadCounter.getAndIncrement());
		return runThread;
	}

}
