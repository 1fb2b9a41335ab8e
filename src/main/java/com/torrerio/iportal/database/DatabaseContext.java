/*
 * Builds and owns one Spring XML application context and the c3p0 pooled data source it defines,
 * for one database connection. initContext checks the required settings and turns the connection
 * pool info into Properties through DatabaseContextUtils, adding a MyBatis mapper path chosen by
 * database type. It hands those Properties to the static slot of
 * DatabaseContextPlaceholderConfigurer while a new ClassPathXmlApplicationContext is built, then
 * swaps out and closes the previous context and pool. Registered listeners hear of each init and
 * of destroy. The setters must run before initContext, and refresh simply repeats initContext.
 */
package com.torrerio.iportal.database;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.torrerio.iportal.database.event.DatabaseContextDestroyEvent;
import com.torrerio.iportal.database.event.DatabaseContextInitEvent;
import com.torrerio.iportal.database.listener.DatabaseContextListener;
import com.torrerio.iportal.database.util.DatabaseContextUtils;
import com.torrerio.services.components.commontypes.DataSourceConnectionPoolInfo;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.slf4j.cal10n.LocLogger;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 获取DB中对象的入口类。通过Spring的方式，保持多数据源的情况下，用户与数据源解耦。
 * 用户只需组织好相关的数据连接信息传递给DatabaseContext，并以此作为通道访问对应数据表。
 * 而跟DB相关的连接池、SQL解析等问题由DatabaseContext内部处理，并由其提供统一的Bean获取。
 */
public class DatabaseContext {

    /**
     * Built from resolveConfigLocations by initContext and null until then, which is why
     * getBeanFactory throws before the first init.
     */
    private ClassPathXmlApplicationContext beanFactory;

    /**
     * Taken from the "dataSource" bean of the current context; destroy and every later initContext
     * close it.
     */
    private ComboPooledDataSource dataSource;
    private DataSourceConnectionPoolInfo dataSourceConnectionPoolInfo;
    private String mybatisMapperLocations = "com/torrerio/**/*Mapper.xml";
    private String[] customSpringConfigLocations;
    /**
     * Notified in registration order; there is no duplicate check, so a listener added twice gets
     * two callbacks.
     */
    private List<DatabaseContextListener> contextListeners = new ArrayList<>();

    private static final String DEFAULT_CONFIG_LOCATION = "com/torrerio/iportal/database/DatabaseContext.xml";
    private static ResourceManager resourceManager = new ResourceManager("com.torrerio.iportal.database.DatabaseContextResource");
    private static LocLogger logger = LogUtil.getLocLogger(DatabaseContext.class, resourceManager);
    private static DatabaseContextUtils utils = new DatabaseContextUtils();

    /**
     * destroy sets both fields to null, so initContext after destroy fails here unless the setters
     * are called again.
     */
    private void checkRequiredAttributes() {
        if (mybatisMapperLocations == null) {
            throw new IllegalStateException("mybatisMapperLocations attribute must not be null!");
        }
        if (dataSourceConnectionPoolInfo == null) {
            throw new IllegalStateException("dataSourceConnectionPoolInfo attribute must not be null!");
        }
    }

    /**
     * Custom locations replace the default file entirely rather than being added to it.
     */
    private String[] resolveConfigLocations() {
        if (this.customSpringConfigLocations != null && customSpringConfigLocations.length > 0) {
            return customSpringConfigLocations;
        } else {
            String[] keys = new String[1];
            keys[0] = DEFAULT_CONFIG_LOCATION;
            return keys;
        }
    }

    public void addContextListener(DatabaseContextListener listener) {
        if (listener != null) {
            contextListeners.add(listener);
        }
    }

    public void clearListeners() {
        contextListeners.clear();
    }

    /**
     * Needs a prior successful initContext, because dataSource and beanFactory are closed without
     * null checks.
     */
    public void destroy() {
        this.mybatisMapperLocations = null;
        this.customSpringConfigLocations = null;
        this.dataSourceConnectionPoolInfo = null;
        dataSource.close();
        beanFactory.close();
        // Listeners get the destroy event only after the pool and the Spring context are closed.
        for (DatabaseContextListener listener : contextListeners) {
            listener.onDestroyDatabaseContext(new DatabaseContextDestroyEvent(this));
        }
        logger.info("Destroy DatabaseContext ok!");
    }

    public ClassPathXmlApplicationContext getBeanFactory() {
        if (beanFactory != null) {
            return beanFactory;
        } else {
            throw new IllegalStateException("DatabaseContext is uninitialized!");
        }
    }

    public String[] getCustomSpringConfigLocations() {
        return customSpringConfigLocations;
    }

    public ComboPooledDataSource getDataSource() {
        return dataSource;
    }

    public DataSourceConnectionPoolInfo getDataSourceConnectionPoolInfo() {
        return dataSourceConnectionPoolInfo;
    }

    public String getMybatisMapperLocations() {
        return mybatisMapperLocations;
    }

    public void initContext() {
        checkRequiredAttributes();
        // Besides building the Properties, this writes defaults back into
        // dataSourceConnectionPoolInfo itself.
        Properties poolProps = utils.convertDataSourceConnectionPoolInfoToProperties(this.dataSourceConnectionPoolInfo);
        String mapperLocations = utils.getmybatisMapperLocationsByDatabaseType(this.mybatisMapperLocations, this.dataSourceConnectionPoolInfo.dbType);
        poolProps.put("mybatisMapperLocations", mapperLocations);
        // For SQLite this overwrites the pool sizes and jdbcUrl in both poolProps and the pool
        // info object.
        utils.revisePoolWithFileDB(poolProps,dataSourceConnectionPoolInfo);
        // 需要同步, 保证DatabaseContextPlaceholderConfigurer相关静态属性的原子操作。
        synchronized (DatabaseContextPlaceholderConfigurer.class) {
            logger.info("Init DatabaseContext: " + dataSourceConnectionPoolInfo.toString());
            // setLocalProperties throws if properties from another init are still pending; holding
            // the class lock keeps two contexts from racing here.
            DatabaseContextPlaceholderConfigurer.setLocalProperties(poolProps);
            ClassPathXmlApplicationContext oldBeanFactory = this.beanFactory;
            ComboPooledDataSource oldDataSource = this.dataSource;
            // The constructor refreshes the context at once, and during that refresh the
            // placeholder configurer consumes the static properties.
            this.beanFactory = new ClassPathXmlApplicationContext(resolveConfigLocations());
            // Clears anything left behind if no placeholder configurer consumed the properties, so
            // the next setLocalProperties does not throw.
            DatabaseContextPlaceholderConfigurer.dispose();
            // The configuration must define a bean named "dataSource" of type
            // ComboPooledDataSource, or this lookup or cast fails.
            dataSource = (ComboPooledDataSource) beanFactory.getBean("dataSource");
            // The old pool and context are closed only after the new context is built, so an
            // exception in the constructor leaves the previous ones in use.
            if (oldDataSource != null) {
                oldDataSource.close();
            }
            if (oldBeanFactory != null) {
                oldBeanFactory.close();
            }
        }
        // Listeners run outside the lock, after the new data source is in place.
        for (DatabaseContextListener listener : contextListeners) {
            listener.onInitDatabaseContext(new DatabaseContextInitEvent(this));
        }
        logger.info("Init DatabaseContext ok!");
    }

    public void refresh() {
        initContext();
    }

    public void removeContextListener(DatabaseContextListener listener) {
        if (listener != null) {
            contextListeners.remove(listener);
        }
    }

    /**
     * A null or empty array is ignored and keeps the previous value; otherwise the array is
     * copied, so later changes to the caller's array do not reach this object.
     */
    public void setCustomSpringConfigLocations(String[] customSpringConfigLocations) {
        if (customSpringConfigLocations != null && customSpringConfigLocations.length > 0) {
            int length = customSpringConfigLocations.length;
            String[] locations = new String[length];
            System.arraycopy(customSpringConfigLocations, 0, locations, 0, length);
            this.customSpringConfigLocations = locations;
        }
    }

    public void setDataSourceConnectionPoolInfo(DataSourceConnectionPoolInfo dataSourceConnectionPoolInfo) {
        this.dataSourceConnectionPoolInfo = dataSourceConnectionPoolInfo;
    }

    public void setMybatisMapperLocations(String mybatisMapperLocations) {
        this.mybatisMapperLocations = mybatisMapperLocations;
    }
}
