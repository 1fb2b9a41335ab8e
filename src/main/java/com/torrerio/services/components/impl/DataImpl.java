/*
 * Wraps a data component and puts an Ehcache memory cache in front of its feature queries, passing
 * the other calls on to that component. Each getFeature overload ends in a CacheKey built from its
 * arguments and an anonymous AbstractCacheTransaction whose doGetFeautre reaches the wrapped
 * component only on a cache miss. Pools are named from dataset and datasource names plus this
 * object's identity hash, created lazily from the cache manager's default cache settings, and
 * indexed in cachesByKey by each dataset pool name. Editing methods empty pools through
 * clearCaches before delegating, and deleteDataset and renameDataset also drop pools. dispose
 * disposes the component, removes every registered pool and shuts the cache manager down.
 */
package com.torrerio.services.components.impl;

import com.torrerio.services.components.AttachmentAndMetadata;
import com.torrerio.services.components.Component;
import com.torrerio.services.components.ComponentContext;
import com.torrerio.services.components.ComponentContextAware;
import com.torrerio.services.components.Data;
import com.torrerio.services.components.DataContext;
import com.torrerio.services.components.DataException;
import com.torrerio.services.components.commontypes.Attachment;
import com.torrerio.services.components.commontypes.AttachmentInfo;
import com.torrerio.services.components.commontypes.DatasetInfo;
import com.torrerio.services.components.commontypes.DatasourceInfo;
import com.torrerio.services.components.commontypes.DomainInfo;
import com.torrerio.services.components.commontypes.EditResult;
import com.torrerio.services.components.commontypes.Feature;
import com.torrerio.services.components.commontypes.FeatureMetadata;
import com.torrerio.services.components.commontypes.FieldInfo;
import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.GetFeatureParameters;
import com.torrerio.services.components.commontypes.GetFeatureResult;
import com.torrerio.services.components.commontypes.JoinItem;
import com.torrerio.services.components.commontypes.QueryParameter;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.SpatialQueryMode;
import com.torrerio.services.components.commontypes.StatisticMode;
import com.torrerio.services.components.spi.DataProvider;
import com.torrerio.services.components.spi.Disposable;
import com.torrerio.services.util.IterableUtil;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.components.commontypes.util.ResourceManager;
import com.torrerio.services.util.Tool;

import java.io.File;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.config.ConfigurationFactory;
import net.sf.ehcache.config.PersistenceConfiguration;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.slf4j.cal10n.LocLogger;

/**
 * 数据

 */
@Component(type = "Data", providerTypes = {DataProvider.class}, nameMapping = DatasourceNameMaping.class)
public class DataImpl implements AttachmentAndMetadata, ComponentContextAware, Data, Disposable {
    //数据缓存配置文件路径
    private static final String CONFIG_FILE_PATH = "WEB-INF/iserver-datacacheconfig.xml";
    // Shared by all instances; it only supplies localized log messages to the logger below.
    private static ResourceManager resourceManager = new ResourceManager(
            "com.torrerio.services.components.DataImplResource");
    //日志
    private static LocLogger logger = LogUtil.getLocLogger(DefaultDataImpl.class, resourceManager);
    // Fixes the cached value type to List<Feature> for the list-returning getFeature overloads. As
    // an inner class it uses this object's cacheManager, cacheLock and cachesByKey.
    abstract class CacheTransaction extends AbstractCacheTransaction<List<Feature>> {
        
        public CacheTransaction(CacheKey key, String... cacheNames) {
            super(key, cacheNames);
        }
        
    }
    /**
     * <p>
     * 事务。
     * </p>
     * 
     * <p>
     * 在使用缓存时执行获取数据的事务。
     * </p>
     */
    abstract class AbstractCacheTransaction<T> {
        /**
         * The key decides which entry inside the pool is hit, and cacheNames decide which pool; a
         * query on a joined table passes several names, which are merged into one pool name.
         */
        public AbstractCacheTransaction(CacheKey key, String... cacheNames) {
            super();
            this.key = key;
            this.cacheNames = cacheNames;
        }
        /**
         * key
         */
        private CacheKey key;
        /**
         * 缓存池名称
         */
        private String[] cacheNames;

        /**
         * 执行事务。
         * 
         * <p>
         * 方法内执行流程：先从缓存中获取数据；如果命中，则返回数据；如果没有命中，则从数据源中获取数据；
         * 将获取到的数据写入缓存之后；返回获取到的数据。
         * </p>
         * 
         * @return 需要获取的数据。
         * @throws DataException
         */
        public T excute() throws DataException {
            // getCache returns null while the pool has not been created yet; the miss path below
            // then creates it only when there is something to store.
            Ehcache cache = cacheManager.getCache(buildCacheKeyName(cacheNames));
            // A null here means one of three things: the pool does not exist, the key is absent,
            // or the soft reference was already cleared by the garbage collector. All three lead
            // to a fresh fetch.
            T result = getCachedValue(cache, key);
            // A null from doGetFeautre is never stored, so a query that yields null reaches the
            // component every time. An empty list is not null and is cached.
            if (result == null) {
                result = doGetFeautre();
                if (result != null) {
                    // The value is wrapped in a SoftReference so that under memory pressure the
                    // JVM may reclaim cached feature lists even before the pool's own eviction
                    // removes the element.
                    Element element = new Element(key, new SoftReference<T>(result));
                    // Another thread may have created the pool since the lookup above; createCache
                    // checks again under cacheLock, so the pool is added only once.
                    if (cache == null) {
                        cache = createCache(cacheNames);
                    }
                    // put replaces any stale element under the same key, including one whose soft
                    // reference was cleared.
                    cache.put(element);
                }
            }
            return result;
        }

        /**
         * 从缓存中获取数据。
         * 
         * @param cache 缓存池。
         * @param key 元素key。
         * @return 需要获取的数据。
         */
        private T getCachedValue(Ehcache cache, CacheKey key) {
            Object result = null;
            if (cache != null) {
                Element element = cache.get(key);
                if (element != null) {
                    Object value = element.getObjectValue();
                    // Values stored by excute are always SoftReference instances, so any other
                    // object found under the key is treated as a miss.
                    if (value instanceof SoftReference) {
                        result = ((SoftReference<T>) value).get();
                    }
                }
            }
            return (T) result;
        }

        /**
         * Creates the pool from the default cache configuration and records it under each of its
         * pool names, so clearCaches and removeCaches reach it.
         */
        private Ehcache createCache(String... cacheName) {
            // The pool name joins all names with '^' and ends with this object's identity hash, so
            // two DataImpl instances never share a pool name.
            String name = buildCacheKeyName(cacheName);
            // Holding cacheLock keeps the existence check, the add and the registration in
            // cachesByKey atomic against removeCaches, which takes the same lock.
            synchronized (cacheLock) {
                if (!cacheManager.cacheExists(name)) {
                    cacheManager.addCache(name);
                    for (String key : cacheName) {
                        // putIfAbsent followed by get lets concurrent registrations under the same
                        // dataset name end up in one list. Example: pool
                        // "Capitals@World^Countries@World^12345" is appended to the lists of both
                        // "Capitals@World" and "Countries@World".
                        cachesByKey.putIfAbsent(key, new CopyOnWriteArrayList<Ehcache>());
                        cachesByKey.get(key).add(cacheManager.getCache(name));
                    }
                }
                return cacheManager.getCache(name);
            }
        }

        /**
         * 从数据服务中获取数据
         */
        protected abstract T doGetFeautre() throws DataException;
    }
    // Combines the four interfaces this class implements into one type, so the wrapped delegate
    // can be held in a single field and called for every operation.
    interface DataComponent extends AttachmentAndMetadata, ComponentContextAware, Data, Disposable {
    }

    /**
     * 
     * <p>
     * 方法缓存关键字。
     * </p>
     * 
     * <p>
     * 对于调用的同一个方法，根据传参不同，可设计不同的缓存key。
     * </p>
     */
    static class CacheKey {

        /**
         * queryParameter
         */
        public QueryParameter queryParameter = new QueryParameter();
        /**
         * spatialQueryMode
         */
        public SpatialQueryMode spatialQueryMode = SpatialQueryMode.NONE;
        /**
         * distance
         */
        public double distance = -1;
        /**
         * return
         */
        public String returnContent = "List<Features>";
        /**
         * geometry
         */
        public Geometry geometry;
        /**
         * bounds
         */
        public Rectangle2D bounds;
        /**
         * maxFeatures
         */
        public int maxFeatures;

        /**
         * 对应于方法{@link Data#getFeature(String, QueryParameter)}。
         */
        public CacheKey(QueryParameter parameter, int maxFeatures) {
            super();
            // When parameter is null, the default QueryParameter from the field initializer stays
            // in the key. The line below maps every maxFeatures below 1 to -1, so 0 and -5 give
            // equal keys; 10 stays 10.
            if (parameter != null) {
                this.queryParameter = new QueryParameter(parameter);
            }
            //小于1时统一记为-1
            this.maxFeatures = maxFeatures < 1 ? -1 : maxFeatures;
        }

        /**
         * 设置字段
         */
        private void setFields(String[] fields) {
            // null and an empty array both become an empty array, so a call without fields and a
            // call with an empty field list build the same key.
            this.queryParameter.fields = (fields == null || fields.length == 0) ? new String[0]
                    : Arrays.copyOf(fields, fields.length);
        }

        /**
         * CacheKey extends Object directly, so the superclass test is false and this method always
         * returns true; equality is decided by equalsFields alone.
         */
        private boolean equalsSuper(Object o) {
            return !CacheKey.class.getSuperclass().equals(Object.class) ? super.equals(o) : true;
        }

        /**
         * 对应于方法{@link Data#getFeature(String, String, int[], String[])}。
         */
        public CacheKey(int[] ids, String[] fields) {
            super();
            // The ids are copied so that a caller changing its array after the call cannot alter a
            // key already stored in a pool.
            this.queryParameter.ids = (ids == null || ids.length == 0) ? new int[0] : Arrays.copyOf(ids, ids.length);
            setFields(fields);
        }

        /**
         * 对应于方法{@link Data#getFeature(String, String, Rectangle2D, String[])}。
         */
        public CacheKey(Rectangle2D bounds, String filter, String[] fields) {
            super();
            // Bounds are copied for the same reason as the ids; the spatialQueryMode, distance and
            // maxFeatures fields keep their defaults.
            this.bounds = bounds == null ? null : new Rectangle2D(bounds);
            this.queryParameter.attributeFilter = filter;
            setFields(fields);
        }

        /**
         * 对应于方法{@link Data#getFeature(String, String, Geometry, double, String[])}。
         */
        public CacheKey(Geometry geometry, double distance, String filter, String[] fields) {
            super();
            // Geometry is copied and distance recorded; spatialQueryMode stays NONE, so a buffer
            // key never equals a spatial-mode key for the same geometry.
            this.geometry = geometry == null ? null : new Geometry(geometry);
            this.distance = distance;
            this.queryParameter.attributeFilter = filter;
            setFields(fields);
        }
        /**
         * 对应于方法{@link Data#getFeature(String, String, Geometry, SpatialQueryMode, String[])}。
         */
        public CacheKey(Geometry geometry, SpatialQueryMode mode, String filter, String[] fields) {
            super();
            this.geometry = geometry == null ? null : new Geometry(geometry);
            this.spatialQueryMode = mode;
            this.queryParameter.attributeFilter = filter;
            setFields(fields);
        }
        /**
         * 对应于方法{@link Data#getFeature(GetFeatureParameters)}。
         */
        public CacheKey(GetFeatureParameters params) {
            super();
            setFields(params.fields);
            // Each branch requires both the declared type and the matching subclass; a mismatch
            // falls through and leaves only fields, maxFeatures and returnContent set.
            if (GetFeatureParameters.Type.SQL.equals(params.type) && params instanceof GetFeatureParameters.SQLParameters) {
                GetFeatureParameters.SQLParameters sqlParameters = (GetFeatureParameters.SQLParameters) params;
                this.queryParameter = new QueryParameter(sqlParameters.queryParam);
            } else if (GetFeatureParameters.Type.BOUNDS.equals(params.type)
                    && params instanceof GetFeatureParameters.BoundsParameters) {
                GetFeatureParameters.BoundsParameters boundsParameters = (GetFeatureParameters.BoundsParameters) params;
                this.bounds = boundsParameters.bounds == null ? null : new Rectangle2D(boundsParameters.bounds);
                this.queryParameter.attributeFilter = boundsParameters.attributeFilter;
            } else if (GetFeatureParameters.Type.BUFFER.equals(params.type)
                    && params instanceof GetFeatureParameters.BufferParameters) {
                GetFeatureParameters.BufferParameters bufferParameters = (GetFeatureParameters.BufferParameters) params;
                this.distance = bufferParameters.bufferDistance;
                this.geometry = bufferParameters.geometry == null ? null : new Geometry(bufferParameters.geometry);
                this.queryParameter.attributeFilter = bufferParameters.attributeFilter;
            } else if (GetFeatureParameters.Type.SPATIAL.equals(params.type)
                    && params instanceof GetFeatureParameters.SpatialParameters) {
                GetFeatureParameters.SpatialParameters spatialParameters = (GetFeatureParameters.SpatialParameters) params;
                this.queryParameter.attributeFilter = spatialParameters.attributeFilter;
                this.spatialQueryMode = spatialParameters.spatialQueryMode;
                this.geometry = spatialParameters.geometry == null ? null : new Geometry(spatialParameters.geometry);
            }
            // Unlike the QueryParameter constructor, this value is stored as given without mapping
            // values below 1 to -1.
            this.maxFeatures = params.maxFeatures;
            // returnContent keeps a GetFeatureResult entry apart from a List<Feature> entry with
            // otherwise equal fields, so a cache hit never returns the wrong value type.
            this.returnContent = "GetFeatureResult";
        }

        /**
         * Compares the same seven fields that hashCode hashes, keeping equal keys in the same hash
         * bucket of the pool.
         */
        private boolean equalsFields(Object o) {
            if (!(o instanceof CacheKey)) {
                return false;
            }
            CacheKey that = (CacheKey) o;
            EqualsBuilder builder = new EqualsBuilder();
            builder.append(this.maxFeatures, that.maxFeatures);
            builder.append(this.spatialQueryMode, that.spatialQueryMode);
            builder.append(this.geometry, that.geometry);
            builder.append(this.distance, that.distance);
            builder.append(this.bounds, that.bounds);
            builder.append(this.queryParameter, that.queryParameter);
            builder.append(this.returnContent, that.returnContent);
            return builder.isEquals();
        }

        @Override
        public boolean equals(Object o) {
            // The identity check is a shortcut; any non-CacheKey argument makes equalsFields
            // return false.
            return this == o || (equalsSuper(o) && equalsFields(o));
        }

        @Override
        public int hashCode() {
            // HashCodeBuilder requires an odd, non-zero initial value and multiplier, which both
            // constants are.
            final int hash = 11207;
            final int multiplier = 11209;
            HashCodeBuilder builder = new HashCodeBuilder(hash, multiplier);
            builder.append(this.maxFeatures);
            builder.append(this.spatialQueryMode);
            builder.append(this.geometry);
            builder.append(this.distance);
            builder.append(this.bounds);
            builder.append(this.queryParameter);
            builder.append(this.returnContent);
            return builder.toHashCode();
        }
    }


    // Guards only the disposed flag and teardown, independent of cacheLock, which serializes pool
    // creation and removal.
    private final Object disposeLock = new Object();
    // Taken by createCache and removeCaches; clearCaches reads cachesByKey without it.
    private final Object cacheLock = new Object();
    // 是否已经dispose过了
    private boolean disposed = false;
    // Built once per instance in the package-private constructor under a name unique to this
    // object, and shut down in dispose.
    private CacheManager cacheManager = null;
    //以这个值缓存数据集的key集合
    private ConcurrentHashMap<String, List<Ehcache>> cachesByKey = new ConcurrentHashMap<String, List<Ehcache>>();
    // Receives every call; this class adds caching around it and never replaces it after
    // construction.
    DataComponent component = null;
    // Both public constructors wrap a new DefaultDataImpl and then run the cache setup in the
    // constructor they delegate to.
    public DataImpl() {
        this(new DefaultDataImpl());
    }
    public DataImpl(DataContext context) throws DataException {
        this(new DefaultDataImpl(context));

    }
    // Reads the cache configuration in a fixed order: the file under the application path, then
    // the classpath resource, then the settings built in code.
    DataImpl(DataComponent component) {
        this.component = component;

        String path = Tool.getApplicationPath(CONFIG_FILE_PATH);
        File configFile = new File(path);
        URL configURL = findResourceUrl("default-DataImpl-cache.xml");
        Configuration configuration;
        // Only the first source found is used; the others are never merged into it.
        if (configFile.exists()) {
            // 设置的缓存
            logger.debug("data cache config file:{}", path);
            configuration = ConfigurationFactory.parseConfiguration(configFile);
        } else if (configURL != null) {
            configuration = ConfigurationFactory.parseConfiguration(configURL);
        } else {
            configuration = createDefaultConfiguration();
        }
        // The manager name ends with this object's identity hash, so each DataImpl gets a manager
        // under its own name.
        StringBuilder cacheName = new StringBuilder("DataImplCache-");
        int identityHashCode = System.identityHashCode(this);
        cacheName.append(identityHashCode);
        configuration.setName(cacheName.toString());
        // Pools later created with addCache(name) take their settings from this configuration's
        // default cache.
        cacheManager = CacheManager.newInstance(configuration);
    }

    // With these settings a pool holds at most 100 entries, and an entry expires 3 seconds after
    // it is stored or last read, whichever comes first.
    private static Configuration createDefaultConfiguration() {
        Configuration configuration = new Configuration();
        CacheConfiguration cacheConfiguration = new CacheConfiguration();
        // 定义存放缓存对象的最大数目
        final int maxEntries100 = 100;
        cacheConfiguration.setMaxEntriesLocalHeap(maxEntries100);
        // 设置元素是否永不过期
        cacheConfiguration.setEternal(false);
        // 设置对象在没有被访问多少秒后销毁
        final long timeToIdleSeconds3 = 3;
        cacheConfiguration.setTimeToIdleSeconds(timeToIdleSeconds3);
        // 设置对象即使在没有被访问的情况下的最大生存时间
        final long timeToLiveSeconds3 = 3;
        cacheConfiguration.setTimeToLiveSeconds(timeToLiveSeconds3);
        // 默认是LRU（最近最少使用）
        cacheConfiguration.setMemoryStoreEvictionPolicy("LRU");
        // 不做持久化
        PersistenceConfiguration persistenceConfiguration = new PersistenceConfiguration();
        // Strategy NONE keeps entries only in memory, which matches storing SoftReference values
        // that cannot be written to disk.
        persistenceConfiguration.strategy(PersistenceConfiguration.Strategy.NONE);
        cacheConfiguration.addPersistence(persistenceConfiguration);
        // Registered as the default cache, the template that createCache's addCache(name) copies
        // for every new pool.
        configuration.addDefaultCache(cacheConfiguration);
        return configuration;
    }

    // Looks the file up through the current thread's context class loader; returns null when it is
    // absent, which sends the constructor on to the built-in configuration.
    private URL findResourceUrl(String configFileName) {
        return Thread.currentThread().getContextClassLoader().getResource(configFileName);
    }

    /**
     * 清空数据集下所有缓存。
     * 
     * @param datasourceName 数据源名称。
     * @param datasetName 数据集名称。
     */
    private void clearCaches(String datasourceName, String datasetName) {
        // The lookup key is datasetName + "@" + datasourceName, the same form getCacheNames and
        // the getFeature overloads use for pool names.
        String cacheKey = buildCacheName(datasetName, datasourceName);
        List<Ehcache> caches = cachesByKey.get(cacheKey);
        if (caches != null) {
            for (Ehcache e : caches) {
                e.removeAll();
            }
        }
    }

    /**
     * 移除与数据集相关的缓存key
     * 
     * @param pathName 数据集全路径名称或对应服务中的缓存key。
     */
    private void removeCaches(String pathName) {
        // Held so a pool cannot be registered by createCache while its list is being removed.
        synchronized (cacheLock) {
            List<Ehcache> caches = cachesByKey.get(pathName);
            if (caches != null) {
                for (Ehcache e : caches) {
                    // Removes the whole pool from the manager, not only its entries; a later query
                    // recreates it through createCache.
                    cacheManager.removeCache(e.getName());
                }
                // Clearing the list before removing it from the map keeps a thread still holding
                // this list from iterating over pools that no longer exist.
                caches.clear();
                cachesByKey.remove(pathName);
            }
        }
    }

    // Example: buildCacheName("Countries", "World") gives "Countries@World".
    private String buildCacheName(String cacheName, String dsName) {
        return cacheName + "@" + dsName;
    }

    /**
     * 获取查询涉及的缓存池名称。有关联表时，包含各外表和主表对应的名称。
     */
    private String[] getCacheNames(String datasourceName, QueryParameter queryParam) {
        // Example: joinItems with foreign table "Capitals", main table "Countries" and datasource
        // "World" give ["Capitals@World", "Countries@World"], so an edit of either table empties
        // the shared pool.
        JoinItem[] items = queryParam.joinItems;
        if (items != null && items.length != 0) {
            // 需要把多个缓存名组合成一个缓存名
            List<String> cacheNames = new ArrayList<String>();
            for (JoinItem item : queryParam.joinItems) {
                cacheNames.add(buildCacheName(item.foreignTableName, datasourceName));
            }
            // The main table name comes last, after all foreign tables, so the order of the pool
            // name follows the join order.
            cacheNames.add(buildCacheName(queryParam.name, datasourceName));
            return cacheNames.toArray(new String[cacheNames.size()]);
        }
        // Without joins the query uses the same single pool name as the other getFeature overloads
        // for that dataset.
        return new String[] { buildCacheName(queryParam.name, datasourceName) };
    }

    // Example: ["Capitals@World", "Countries@World"] with identity hash 12345 gives
    // "Capitals@World^Countries@World^12345".
    private String buildCacheKeyName(String[] cacheNames) {
        StringBuilder cacheName = new StringBuilder();
        for (String item : cacheNames) {
            cacheName.append(item).append('^');
        }
        // The identity hash keeps pool names of different DataImpl instances apart.
        cacheName.append(System.identityHashCode(this));
        return cacheName.toString();
    }

    @Override
    public AttachmentInfo addAttachment(String datasetName, String dsName, int attId, Attachment attachment) {
        return component.addAttachment(datasetName, dsName, attId, attachment);
    }

    @Override
    public EditResult addFeatures(String pathName, String datasource, List<Feature> features) throws DataException {
        // Pools are emptied before the write is delegated, so a read after this call refetches
        // rather than returning features cached before the edit.
        clearCaches(pathName, datasource);
        return component.addFeatures(pathName, datasource, features);
    }

    @Override
    public void batchAddFeatures(String pathName, String datasource, List<Feature> features) throws DataException {
        clearCaches(pathName, datasource);
        component.batchAddFeatures(pathName, datasource, features);
    }

    @Override
    public EditResult clearAndAddFeatures(String pathName, String datasource, List<Feature> features)
            throws DataException {
        clearCaches(pathName, datasource);
        return component.clearAndAddFeatures(pathName, datasource, features);
    }

    @Override
    public boolean clearFeatures(String pathName, String datasource) throws DataException {
        clearCaches(pathName, datasource);
        return component.clearFeatures(pathName, datasource);
    }

    @Override
    public boolean containsDataset(String pathName, String datasource) throws DataException {
        return component.containsDataset(pathName, datasource);
    }

    @Override
    public boolean copyDataset(String srcPathName, String srcDatasourceName, String desPathName, String desDatasource)
            throws DataException {
        return component.copyDataset(srcPathName, srcDatasourceName, desPathName, desDatasource);
    }

    @Override
    public boolean createDataset(String dataSouceName, DatasetInfo datasetInfo) throws DataException {
        return component.createDataset(dataSouceName, datasetInfo);
    }

    @Override
    public boolean deleteAttachment(String pathName, String datasourceName, int i, int j) {
        return component.deleteAttachment(pathName, datasourceName, i, j);
    }

    @Override
    public boolean deleteDataset(String pathName, String datasource) throws DataException {
        // 删除数据集
        clearCaches(pathName, datasource);
        // Drops the pools from the manager and from cachesByKey after their entries are emptied,
        // then lets the component delete the dataset.
        removeCaches(buildCacheName(datasource, pathName));
        return component.deleteDataset(pathName, datasource);
    }

    @Override
    public EditResult deleteFeatures(String datasourceName, String datasetName, int[] ids) throws DataException {
        clearCaches(datasourceName, datasetName);
        return component.deleteFeatures(datasourceName, datasetName, ids);
    }

    @Override
    public EditResult deleteFeatures(String datasourceName, QueryParameter query) throws DataException {
        clearCaches(datasourceName, query.name);
        return component.deleteFeatures(datasourceName, query);
    }

    @Override
    public void dispose() {
        // The disposed flag makes a second call, such as the one from finalize, return without
        // doing anything.
        synchronized (disposeLock) {
            if (!disposed) {
                disposed = true;
                component.dispose();
                // One pool may sit in several lists when it serves a joined query; this set
                // ensures each is emptied and removed once.
                final Set<String> removedCaches = new HashSet<String>();
                IterableUtil.Visitor<List<Ehcache>> remover = new IterableUtil.Visitor<List<Ehcache>>() {
                    @Override
                    public boolean visit(List<Ehcache> obj) {
                        for (Ehcache e : obj) {
                            String cacheName = e.getName();
                            // A pool already handled through another dataset's list is skipped;
                            // the list itself is still cleared below.
                            if (!removedCaches.contains(cacheName)) {
                                e.removeAll();
                                removedCaches.add(cacheName);
                                cacheManager.removeCache(cacheName);
                            }
                        }
                        obj.clear();
                        return false;
                    }
                };
                // Visits every registered list; pools never registered in cachesByKey are released
                // by the shutdown that follows.
                IterableUtil.iterate(cachesByKey.values(), remover);
                cachesByKey.clear();
                // Must come after the loop, since removeCache and removeAll above still need a
                // running manager.
                cacheManager.shutdown();
            }
        }
    }

    // Calls dispose so that a DataImpl that was never disposed releases its cache manager when
    // collected.
    @Override
    protected void finalize() throws Throwable {
        dispose();
        super.finalize();
    }

    @Override
    public List<Feature> getFeature(String datasourceName, String datasetName, int[] ids, String[] fields)
            throws DataException {
        // Key from ids and fields only, so equal id and field lists hit the same entry regardless
        // of ordering elsewhere in the call.
        CacheKey key = new CacheKey(ids, fields);
        // The pool name is datasetName@datasourceName; the anonymous subclass supplies the actual
        // fetch for the miss path.
        return new CacheTransaction(key, buildCacheName(datasetName, datasourceName)) {
            @Override
            protected List<Feature> doGetFeautre() throws DataException {
                return component.getFeature(datasourceName, datasetName, ids, fields);
            }
        }.excute();
    }

    @Override
    public GetFeatureResult getFeature(final GetFeatureParameters params) throws DataException {

        // The key form depends on params.type, and its returnContent differs from the list
        // overloads, as traced in the CacheKey constructor.
        CacheKey key = new CacheKey(params);
        // Uses the generic base because the cached value is a GetFeatureResult, not a
        // List<Feature>.
        return new AbstractCacheTransaction<GetFeatureResult>(key, buildCacheName(params.datasetName(),
                params.datasourceName)) {
            @Override
            protected GetFeatureResult doGetFeautre() throws DataException {
                return component.getFeature(params);
            }
        }.excute();
    }

    @Override
    public List<Feature> getFeature(String datasetName, String datasource, Rectangle2D bounds, String[] fields)
            throws DataException {
        // Passes a null filter, so the key and the fetch match the five-argument form without an
        // attribute filter.
        return getFeature(datasetName, datasource, bounds, null, fields);
    }

    @Override
    public List<Feature> getFeature(final String datasourceName, final String datasetName, final Rectangle2D bounds,
            final String attributeFilter, final String[] fields) throws DataException {
        // A null filter and a non-null filter give different keys, so the two component calls
        // below never share an entry.
        CacheKey key = new CacheKey(bounds, attributeFilter, fields);
        return new CacheTransaction(key, buildCacheName(datasetName, datasourceName)) {
            @Override
            protected List<Feature> doGetFeautre() throws DataException {
                // Chooses the component overload by whether a filter was given, mirroring the two
                // public entry points that lead here.
                return attributeFilter == null ? component.getFeature(datasourceName, datasetName, bounds, fields)
                        : component.getFeature(datasourceName, datasetName, bounds, attributeFilter, fields);
            }
        }.excute();
    }

    @Override
    public List<Feature> getFeature(String datasetName, String datasource, Geometry geom, double distance,
            String[] fields) throws DataException {
        return getFeature(datasetName, datasource, geom, distance, null, fields);
    }

    @Override
    public List<Feature> getFeature(final String datasourceName, final String datasetName, final Geometry geom,
            final double distance, final String attributeFilter, final String[] fields) throws DataException {
        // Distance is part of the key, so the same geometry with distance 10 and distance 20 is
        // cached twice.
        CacheKey key = new CacheKey(geom, distance, attributeFilter, fields);
        return new CacheTransaction(key, buildCacheName(datasetName, datasourceName)) {
            @Override
            protected List<Feature> doGetFeautre() throws DataException {
                return attributeFilter == null ? component.getFeature(datasourceName, datasetName, geom, distance,
                        fields) : component.getFeature(datasourceName, datasetName, geom, distance, attributeFilter,
                        fields);
            }
        }.excute();
    }

    @Override
    public List<Feature> getFeature(String datasourceName, String datasetName, Geometry geom, SpatialQueryMode mode,
            String[] fields) throws DataException {
        return getFeature(datasourceName, datasetName, geom, mode, null, fields);
    }

    @Override
    public List<Feature> getFeature(final String datasourceName, final String datasetName, final Geometry geom,
            final SpatialQueryMode mode, final String attributeFilter, final String[] fields) throws DataException {
        // The spatial mode is part of the key, so the same geometry queried in two modes is cached
        // under two keys.
        CacheKey key = new CacheKey(geom, mode, attributeFilter, fields);
        return new CacheTransaction(key, buildCacheName(datasetName, datasourceName)) {
            @Override
            protected List<Feature> doGetFeautre() throws DataException {
                return attributeFilter == null ? component.getFeature(datasourceName, datasetName, geom, mode, fields)
                        : component.getFeature(datasourceName, datasetName, geom, mode, attributeFilter, fields);
            }
        }.excute();
    }

    @Override
    public List<Feature> getFeature(final String datasourceName, final QueryParameter queryParam) throws DataException {
        // -1 means no limit; the key stores -1 and the fetch below uses the two-argument component
        // call.
        return getFeature(datasourceName, queryParam, -1);
    }

    @Override
    public List<Feature> getFeature(final String datasourceName, final QueryParameter queryParam, final int maxFeatures)
            throws DataException {
        // queryParam is copied into the key, so later changes by the caller do not affect entries
        // already stored.
        CacheKey key = new CacheKey(queryParam, maxFeatures);
        // With join items the pool spans all joined tables, so clearing any of them empties this
        // query's entries.
        String[] cacheNames = getCacheNames(datasourceName, queryParam);
        return new CacheTransaction(key, cacheNames) {
            @Override
            protected List<Feature> doGetFeautre() throws DataException {
                // Example: maxFeatures 0 or -1 calls the component without a limit; maxFeatures 5
                // passes 5 on.
                return maxFeatures < 1 ? component.getFeature(datasourceName, queryParam) : component.getFeature(
                        datasourceName, queryParam, maxFeatures);
            }
        }.excute();
    }

    // Statistics are not cached; each call goes to the component.
    @Override
    public double statistic(String datasetName, String datasourceName, int ftType, StatisticMode statisticMode)
            throws DataException {
        return component.statistic(datasetName, datasourceName, ftType, statisticMode);
    }

    @Override
    public double statistic(String datasetName, String datasourceName, String fname, StatisticMode mode)
            throws DataException {
        return component.statistic(datasetName, datasourceName, fname, mode);
    }

    @Override
    public Attachment getAttachement(String pathName, String datasource, int featureId, int attachmentId) {
        return component.getAttachement(pathName, datasource, featureId, attachmentId);
    }

    @Override
    public List<AttachmentInfo> getAttachmentInfos(String pathName, String datasource, int featureId) {
        return component.getAttachmentInfos(pathName, datasource, featureId);
    }

    @Override
    public DatasetInfo getDatasetInfo(String datasetName, String datasource) throws DataException {
        return component.getDatasetInfo(datasetName, datasource);
    }

    @Override
    public List<DatasetInfo> getDatasetInfos(String datasourceName) throws DataException {
        return component.getDatasetInfos(datasourceName);
    }

    @Override
    public DatasourceInfo getDatasourceInfo(String datasourceName) throws DataException {
        return component.getDatasourceInfo(datasourceName);
    }

    @Override
    public List<DatasourceInfo> getDatasourceInfos() throws DataException {
        return component.getDatasourceInfos();
    }

    @Override
    public List<DomainInfo> getDomainInfos(String datasetName, String datasourceName) throws DataException {
        return component.getDomainInfos(datasetName, datasourceName);
    }

    @Override
    public FeatureMetadata getFeatureMetadata(String pathName, String datasource, int featureId) {
        return component.getFeatureMetadata(pathName, datasource, featureId);
    }

    @Override
    public List<FieldInfo> getFieldInfos(String pathName, String datasource) throws DataException {
        return component.getFieldInfos(pathName, datasource);
    }

    @Override
    public boolean renameDataset(String datasetName, String datasource, String dstDatasetName) throws DataException {
        // Pools for the old name are emptied and dropped before renaming, so no entry survives
        // under the old pool name.
        clearCaches(datasetName, datasource);
        removeCaches(buildCacheName(datasource, datasetName));
        return component.renameDataset(datasetName, datasource, dstDatasetName);
    }

    @Override
    public void setComponentContext(ComponentContext context) {
        component.setComponentContext(context);
    }

    @Override
    public boolean supportAttachments(String pathName, String datasource) {
        return component.supportAttachments(pathName, datasource);
    }

    @Override
    public boolean supportFeatureMetadatas(String pathName, String datasource) {
        return component.supportFeatureMetadatas(pathName, datasource);
    }

    @Override
    public void updateDatasetInfo(String datasourceName, String description, DatasetInfo datasetInfo)
            throws DataException {
        component.updateDatasetInfo(datasourceName, description, datasetInfo);
    }

    @Override
    public void updateDatasourceInfo(String datasourceName, DatasourceInfo datasourceInfo) throws DataException {
        component.updateDatasourceInfo(datasourceName, datasourceInfo);
    }

    @Override
    public EditResult updateFeatures(String pathName, String datasource, List<Feature> features) throws DataException {
        clearCaches(pathName, datasource);
        return component.updateFeatures(pathName, datasource, features);
    }

    @Override
    public void updateFieldInfos(String datasourceName, String description, List<FieldInfo> fieldInfos)
            throws DataException {
        // Field changes can alter what a query returns, so the pools are emptied before
        // delegating.
        clearCaches(datasourceName, description);
        component.updateFieldInfos(datasourceName, description, fieldInfos);
    }
}
