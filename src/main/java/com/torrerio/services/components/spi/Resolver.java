/*
 * Generic over the result type T and reads from the given InputStream.
 */
package com.torrerio.services.components.spi;

import java.io.InputStream;

/**
 * 把描述文件的内容解析为对象。
 */
public interface Resolver<T> {

    T resolve(InputStream inputStream);
}
