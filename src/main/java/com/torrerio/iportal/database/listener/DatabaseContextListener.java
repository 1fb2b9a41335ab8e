/*
 * Implementers must provide both methods, and each callback reaches the context through its
 * event's getDatabaseContext.
 */
package com.torrerio.iportal.database.listener;

import com.torrerio.iportal.database.event.DatabaseContextDestroyEvent;
import com.torrerio.iportal.database.event.DatabaseContextInitEvent;

import java.util.EventListener;

/**
 * 数据库上下文的监听器：在上下文初始化和销毁之后得到通知。
 */
public interface DatabaseContextListener extends EventListener {

    void onInitDatabaseContext(DatabaseContextInitEvent event);

    void onDestroyDatabaseContext(DatabaseContextDestroyEvent event);
}
