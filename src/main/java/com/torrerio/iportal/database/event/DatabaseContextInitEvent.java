/*
 * Keeps the newly initialized context as the EventObject source, and getDatabaseContext casts it
 * back; the constructor accepts only a DatabaseContext.
 */
package com.torrerio.iportal.database.event;

import com.torrerio.iportal.database.DatabaseContext;

import java.util.EventObject;

/**
 * 数据库上下文初始化完成的事件；事件源为该数据库上下文。
 */
public class DatabaseContextInitEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public DatabaseContextInitEvent(DatabaseContext source) {
        super(source);
    }

    public DatabaseContext getDatabaseContext() {
        return (DatabaseContext) getSource();
    }
}
