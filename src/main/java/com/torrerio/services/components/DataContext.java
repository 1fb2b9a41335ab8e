/*
 * Builds and holds the data providers, configuration and custom properties that a data component
 * reads at runtime. Setting provider settings replaces the stored settings and at once creates
 * providers from them by reflection, using implementations listed in the
 * META-INF/extensions/providers descriptors. Lookups by class cast each stored provider and skip
 * those that fail. Single-provider lookup then filters the matches by selectors and picks one at
 * random. Providers handed in directly are appended next to the ones built by reflection.
 */
package com.torrerio.services.components;

import com.torrerio.services.components.resource.DataImplResource;
import com.torrerio.services.components.spi.DataProvider;
import com.torrerio.services.components.spi.DataProviderSetting;
import com.torrerio.services.components.spi.ProviderInfo;
import com.torrerio.services.components.spi.ProviderInfoResolver;
import com.torrerio.services.components.spi.ProviderSelector;
import com.torrerio.services.components.spi.ServiceDiscovery;
import com.torrerio.services.components.commontypes.util.ResourceManager;
import com.torrerio.services.util.Tool;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;

/**
 * 数据组件上下文。<br>
 * 组件上下文通过手动或者自动的方式预先填充，然后作为参数传递给组件使用。组件从上下文中提取需要的运行时信息或对象。
 * 
 * @deprecated
 */
@Deprecated
public class DataContext implements ComponentContext {
	private static ResourceManager resourceManager = new ResourceManager("com.torrerio.services.components.DataImplResource");
	private static LocLoggerFactory loggerFactory = new LocLoggerFactory(resourceManager);
	/**
	 * Shared by all instances; its messages are keyed by DataImplResource constants.
	 */
	private static LocLogger logger = loggerFactory.getLocLogger(DataContext.class);

	private DataConfig config = null;
	private List<DataProvider> providers = new ArrayList<DataProvider>();
	private List<DataProviderSetting> providerSettings = new ArrayList<DataProviderSetting>();
	private Map<String, String> properties = new HashMap<String, String>();

	/**
	 * Walks the settings in order. The runtime class name of each setting is looked up among the
	 * discovered providers, and the implementation must declare a constructor whose parameter is
	 * exactly that class, because getDeclaredConstructor matches exact types. Reflection failures
	 * are logged and the loop moves on, but a setting with no registered implementation ends the
	 * loop, so the settings after it get no provider.
	 */
	private void instantiateProviders() {
		for (DataProviderSetting setting : this.providerSettings) {
			Object provider = null;
			try {
				Class<?> type = setting.getClass();
				String implType = findImplementation(type.getName());

				if (implType != null) {
					Class<?> impl = Class.forName(implType);
					Constructor<?> constructor = impl.getDeclaredConstructor(type);

					if (constructor != null) {
						provider = constructor.newInstance(setting);
					}

					if (provider instanceof DataProvider) {
						this.providers.add((DataProvider) provider);
					}
				} else {
					logger.warn(DataImplResource.DATACONTEXT_INIT_ARGUMENTTYPE_OBJECTNOTFOUND, setting.getClass().getName());
					// 找不到实现类时不再处理后续的设置
					break;
				}
			} catch (InstantiationException e) {
				logger.warn(DataImplResource.DATACONTEXT_INIT_INITIALIZE_FAILED, e.getMessage());
			} catch (IllegalAccessException e) {
				logger.warn(DataImplResource.DATACONTEXT_INIT_INITIALIZE_FAILED, e.getMessage());
			} catch (ClassNotFoundException e) {
				logger.warn(DataImplResource.DATACONTEXT_INIT_OBJECT_NOTEXIST, e.getMessage());
			} catch (IllegalArgumentException e) {
				logger.warn(DataImplResource.DATACONTEXT_INIT_ARGUMENT_ILLEGAL, e.getMessage());
			} catch (SecurityException e) {
				logger.warn(DataImplResource.DATACONTEXT_INIT_INITIALIZE_FAILED, e.getMessage());
			} catch (InvocationTargetException e) {
				logger.warn(DataImplResource.DATACONTEXT_INIT_INITIALIZE_FAILED, e.getMessage());
			} catch (NoSuchMethodException e) {
				logger.warn(DataImplResource.DATACONTEXT_INIT_INITIALIZE_FAILED, e.getMessage());
			}
		}
	}

	/**
	 * 获取数据组件的配置信息
	 * 
	 * @return
	 */
	public DataConfig getConfig() {
		return this.config;
	}

	/**
	 * 返回数据组件的数据提供者列表。如果不存在数据提供者，则返回空列表。
	 * 
	 * @return
	 */
	public List<DataProvider> getProviders() {
		// Returns a copy, so callers cannot add to or remove from the stored list.
		List<DataProvider> retVal = new ArrayList<DataProvider>();
		if (this.providers != null) {
			retVal.addAll(this.providers);
		}

		return retVal;

	}

	@Override
	public <T> T getConfig(Class<T> clz) {
		if (clz == null) {
			throw new IllegalArgumentException(resourceManager.getMessage(DataImplResource.ARGUMENT_CLZ_NULL));
		}

		if (this.config != null) {
			// Throws ClassCastException if the stored DataConfig is not of type clz; returns null
			// when no config is set.
			return clz.cast(this.config);
		}

		return null;
	}

	@Override
	public <T> List<T> getProviders(Class<T> clz) {
		if (clz == null) {
			throw new IllegalArgumentException(resourceManager.getMessage(DataImplResource.ARGUMENT_CLZ_NULL));
		}

		List<T> retList = new ArrayList<T>();
		if (this.providers != null) {
			for (Object provider : this.providers) {
				try {
					// Providers that are not of type clz fail the cast, are logged at info level
					// and are left out, so the result holds only matching providers.
					retList.add(clz.cast(provider));
				} catch (Exception e) {
					logger.info(e.getMessage());
				}
			}
		}

		return retList;
	}

	private String findImplementation(String argumentType) {
		// Discovery runs again on every call, and the first descriptor whose parameter type equals
		// the name wins.
		for (ProviderInfo info : new ServiceDiscovery().discover(new ProviderInfoResolver(), "META-INF/extensions/providers")) {
			if (argumentType.equals(info.getParamType())) {
				return info.getImplementation();
			}
		}

		return null;
	}

	@Override
	public String getProperty(String name) {
		return properties.get(name);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getProvider(Class<T> clz, List<ProviderSelector> selectors) {
		if (clz == null) {
			throw new IllegalArgumentException(resourceManager.getMessage(DataImplResource.ARGUMENT_CLZ_NULL));
		}

		List<Object> retLst = new ArrayList<Object>();
		List<T> objects = getProviders(clz);

		for (T object : objects) {
			// A provider is kept only if every selector accepts it; a null or empty selector list
			// keeps all providers.
			if (selectors != null) {
				boolean isObjectSelected = true;
				for (ProviderSelector selector : selectors) {
					if (!selector.select(object)) {
						isObjectSelected = false;
						break;
					}
				}
				if (isObjectSelected) {
					retLst.add(object);
				}
			} else {
				retLst.add(object);
			}
		}
		// The index is Tool.getRandom() cast to int, modulo the number of matches: with 3 matches,
		// a value of 7 gives index 1. No match gives null.
		return retLst.size() > 0 ? (T) retLst.get((int) Tool.getRandom() % retLst.size()) : null;
	}

	/**
	 * 设置数据组件的配置信息。
	 * 
	 * @param config
	 *            数据组件配置信息。
	 */
	public void setConfig(DataConfig config) {
		this.config = config;
	}

	/**
	 * 设置数据提供者配置信息列表。即从数据提供者设置列表创建对应的数据提供者列表。
	 * 
	 * @param providerSettings
	 *            数据提供者配置
	 */
	public void setDataProviderSettings(List<DataProviderSetting> providerSettings) {
		// Old settings are cleared but the providers built from them stay, so each call appends a
		// new set of providers.
		this.providerSettings.clear();
		this.providerSettings.addAll(providerSettings);
		instantiateProviders();
	}

	/**
	 * 设置自定义属性值的Map。自定义属性Map主要用来存取应用系统级别的自定义信息。
	 * 
	 * @param properties
	 *            自定义属性值的Map。
	 */
	public void setProperties(Map<String, String> properties) {
		if (properties != null && properties.size() > 0) {
			this.properties.putAll(properties);
		}
	}

	/**
	 * 添加数据提供者。
	 * 
	 * @param providers
	 *            数据提供者对象。
	 */
	public void setProviders(List<DataProvider> providers) {
		this.providers.addAll(providers);
	}

}
