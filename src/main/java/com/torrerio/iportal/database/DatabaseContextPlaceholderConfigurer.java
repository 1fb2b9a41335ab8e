/*
 * Spring placeholder configurer that resolves placeholders from a static Properties set just
 * before a context is built. DatabaseContext sets them under a lock on this class, builds the
 * context, whose refresh calls processProperties, and then calls dispose.
 */
package com.torrerio.iportal.database;

import java.util.Properties;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

/**
 * PropertyPlaceholderConfigurer的代替类，
 * 使用通过setLocalProperties静态设置的属性替换Spring配置中的占位符，
 * 处理完成后清空这些属性。
 */
public class DatabaseContextPlaceholderConfigurer extends PropertyPlaceholderConfigurer {

    /**
     * Static, so it is shared by every instance and every thread.
     */
    private static Properties localProperties = new Properties();

    public static void dispose() {
        localProperties.clear();
    }

    /**
     * Throws if earlier properties were never consumed. It keeps the caller's object itself, so
     * processProperties and dispose later fill and clear that same object.
     */
    public static void setLocalProperties(Properties localProperties) {
        if (DatabaseContextPlaceholderConfigurer.localProperties.size() > 0) {
            throw new IllegalStateException();
        }
        DatabaseContextPlaceholderConfigurer.localProperties = localProperties;
    }

    @Override
    protected void processProperties(ConfigurableListableBeanFactory beanFactoryToProcess, Properties props) throws BeansException {
        // Properties loaded from the configured locations are merged in and override local values
        // with the same key.
        localProperties.putAll(props);
        super.processProperties(beanFactoryToProcess, localProperties);
        // Clearing after use lets the next setLocalProperties pass its size check.
        dispose();
    }
}
