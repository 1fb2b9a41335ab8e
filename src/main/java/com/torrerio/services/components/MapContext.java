/*
 * Holds a map component's configuration, custom properties and map providers; providers come
 * either directly through setProviders or from stored provider settings. Settings are only stored
 * when set. getProviders() turns them into providers by reflection the first time it finds the
 * provider list empty, using implementations listed in the META-INF/extensions/providers
 * descriptors. The class-based lookups read the provider list as it stands, so unless providers
 * were added directly, getProviders() must run first for getProviders(Class) or getProvider to
 * return anything. getProvider filters by selectors and picks one match at random.
 */
package com.torrerio.services.components;

import ch.qos.cal10n.IMessageConveyor;
import ch.qos.cal10n.MessageConveyor;

import com.torrerio.services.components.spi.MapProvider;
import com.torrerio.services.components.spi.MapProviderSetting;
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
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;

/**
 * 地图组件上下文。<br>
 * 组件上下文通过手动或者自动的方式预先填充，然后作为参数传递给地图组件使用。地图组件从上下文中提取需要的运行时信息或对象。
 * 
 * @deprecated
 */
@Deprecated
public class MapContext implements ComponentContext {
	private MapConfig				config	= null;
	private List<MapProvider>		providers;

	private List<MapProviderSetting>	providerSettings;

	private Map<String, String>	properties;
	private final static String		initializeFailedKey		= "MapContext.getProviders.initialize.mapProvider.failed";

	/**
	 * Log messages use the default locale, read once when the class loads; their text comes from
	 * resourceManager keys.
	 */
	private static IMessageConveyor	messageConveyor			= new MessageConveyor(Locale.getDefault());

	private static LocLoggerFactory	loggerFactory			= new LocLoggerFactory(messageConveyor);
	static LocLogger				logger					= loggerFactory.getLocLogger(MapContext.class);

	private static ResourceManager resourceManager = new ResourceManager("com.torrerio.services.components.components");

	/**
	 * 地图组件上下文的构造函数。
	 */
	public MapContext() {
		this.config = null;
		this.properties = new HashMap<String, String>();
		this.providers = new ArrayList<MapProvider>();
		this.providerSettings = new ArrayList<MapProviderSetting>();
	}

	/**
	 * 获取地图组件的配置信息
	 * 
	 * @return
	 */
	public MapConfig getConfig() {
		return this.config;
	}

	/**
	 * 返回地图组件的数据提供者列表。如果不存在数据提供者，则返回空列表。
	 * 
	 * @return
	 */
	public List<MapProvider> getProviders() {
		// Once the list holds any provider, the list itself is returned rather than a copy, and no
		// settings are processed. An empty list, including one left empty after every
		// instantiation failed, makes the next call try again.
		if (this.providers != null && this.providers.size() > 0) {
			return this.providers;
		}

		// For each setting, the implementation registered for its runtime class name must declare
		// a constructor taking exactly that class. Reflection errors are logged with their cause
		// and the loop continues, but a setting with no registered implementation ends the loop,
		// leaving the later settings without providers.
		for (MapProviderSetting setting : this.providerSettings) {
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

					if (provider instanceof MapProvider) {
						this.providers.add((MapProvider) provider);
					}
				} else {
					logger.warn(resourceManager.getMessage("MapContext.getProviders.argumentType.notFound", setting.getClass().getName()));
					// 找不到实现类时不再处理后续的设置
					break;
				}				
			} catch (InstantiationException e) {
				logger.warn(resourceManager.getMessage(initializeFailedKey, e.getMessage()), e.getCause());
			} catch (IllegalAccessException e) {
				logger.warn(resourceManager.getMessage("MapContext.getProviders.construct.mapProvider.failed", e.getMessage()), e.getCause());
			} catch (ClassNotFoundException e) {
				logger.warn(resourceManager.getMessage("MapContext.getProviders.mapProvider.notExist",e.getMessage()), e.getCause());
			} catch (IllegalArgumentException e) {
				logger.warn(resourceManager.getMessage("MapContext.getProviders.mapProvider.argument.illegal",e.getMessage()),e.getCause());
			} catch (SecurityException e) {
				logger.warn(resourceManager.getMessage(initializeFailedKey, e.getMessage()), e.getCause());
			} catch (InvocationTargetException e) {
				logger.warn(resourceManager.getMessage(initializeFailedKey, e.getMessage()), e.getCause());
			} catch (NoSuchMethodException e) {
				logger.warn(resourceManager.getMessage(initializeFailedKey, e.getMessage()), e.getCause());
			}
		}

		// Only this path returns a copy; callers who take the early return above get the live
		// list.
		List<MapProvider> retVal = new ArrayList<MapProvider>();
		if (this.providers != null) {
			retVal.addAll(this.providers);
		}
		return retVal;

	}

	@Override
	public <T> T getConfig(Class<T> clz) {
		if (clz == null) {
			throw new IllegalArgumentException(resourceManager.getMessage("argument.clz.null"));
		}

		if (this.config != null) {
			// Throws ClassCastException if the config is not of type clz.
			return clz.cast(this.config);
		}

		return null;
	}

	@Override
	public <T> List<T> getProviders(Class<T> clz) {
		if (clz == null) {
			throw new IllegalArgumentException(resourceManager.getMessage("argument.clz.null"));
		}

		List<T> retList = new ArrayList<T>();
		if (this.providers != null) {
			for (Object provider : this.providers) {
				try {
					// Providers that are not of type clz fail the cast, are logged at info level
					// and are skipped.
					retList.add(clz.cast(provider));
				} catch (Exception e) {
					logger.info(Tool.getExceptionMsg("", e), e.getCause());
				}
			}
		}

		return retList;
	}

	private String findImplementation(String argumentType) {
		// A new discovery runs on every call; the first descriptor whose parameter type equals the
		// name supplies the implementation.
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

	/**
	 * 返回属性名称列表。
	 * 
	 * @return
	 */
	public List<String> getPropertyNames() {
		// Copies the keys into a new list, so changing the list does not touch the properties; the
		// order follows the HashMap and is not fixed.
		Set<String> keySes = this.properties.keySet();
		List<String> keys = new ArrayList<String>();
		keys.addAll(keySes);

		return keys;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getProvider(Class<T> classObj, List<ProviderSelector> selectors) {
		if (classObj == null) {
			throw new IllegalArgumentException(resourceManager.getMessage("argument.clz.null"));
		}

		List<Object> retLst = new ArrayList<Object>();
		List<T> objects = getProviders(classObj);

		for (T providerObj : objects) {
			// Every selector must accept a provider for it to be kept; with null or empty
			// selectors, all providers are kept.
			if (selectors != null) {
				boolean isObjectSelected = true;
				for (ProviderSelector selector : selectors) {
					if (!selector.select(providerObj)) {
						isObjectSelected = false;
						break;
					}
				}
				if (isObjectSelected) {
					retLst.add(providerObj);
				}
			} else {
				retLst.add(providerObj);
			}
		}
		// The index is Tool.getRandom() cast to int, modulo the match count: with 4 matches, a
		// value of 10 picks index 2. No match gives null.
		return retLst.size() > 0 ? (T) retLst.get((int) Tool.getRandom() % retLst.size()) : null;

	}

	/**
	 * 设置地图组件的配置信息。
	 * 
	 * @param config
	 *            地图组件配置信息。
	 */
	public void setConfig(MapConfig config) {
		this.config = config;
	}

	/**
	 * 设置数据提供者配置信息列表。
	 * 
	 * @param mapProviderSettings
	 *            数据提供者配置
	 */
	public void setMapProviderSettings(List<MapProviderSetting> mapProviderSettings) {
		// Replaces the settings without building providers and without touching existing ones; if
		// the provider list is already non-empty, getProviders() ignores these settings.
		this.providerSettings.clear();
		this.providerSettings.addAll(mapProviderSettings);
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
	 * 添加数据提供者列表。
	 * 
	 * @param providers
	 *            数据提供者对象列表。
	 */
	public void setProviders(List<MapProvider> providers) {
		this.providers.addAll(providers);
	}
}
