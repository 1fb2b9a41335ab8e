/*
 * Routes each data operation to the provider that owns the named datasource and puts an edit check
 * in front of the write operations. A provider is found through the ComponentContext using a
 * DatasourceNameSelector. When no context was set, it is found by scanning the provider list taken
 * from a DataContext in the deprecated constructor. The editable flag comes from DataConfig in
 * setComponentContext or loadConfig, and stays false when no config is found. Attachment and
 * feature-metadata calls only work when the found provider implements the matching capability
 * interface; otherwise they return null, false or an empty list.
 */
package com.torrerio.services.components.impl;

import com.torrerio.services.components.Component;
import com.torrerio.services.components.ComponentContext;
import com.torrerio.services.components.DataConfig;
import com.torrerio.services.components.DataContext;
import com.torrerio.services.components.DataException;
import com.torrerio.services.components.NotSupportedEditException;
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
import com.torrerio.services.components.commontypes.QueryParameter;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.SpatialQueryMode;
import com.torrerio.services.components.commontypes.StatisticMode;
import com.torrerio.services.components.resource.DataImplResource;
import com.torrerio.services.components.spi.AttachmentCapabilities;
import com.torrerio.services.components.spi.BatchEditCapability;
import com.torrerio.services.components.spi.DataProvider;
import com.torrerio.services.components.spi.Disposable;
import com.torrerio.services.components.spi.FeatureMetadataCapabilities;
import com.torrerio.services.components.spi.ProviderSelector;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.cal10n.LocLogger;

/**
 * 对DataProvider的调用全部转发给按数据源名称找到的DataProvider实例对象
 */
@Component(providerTypes = DataProvider.class,type = "Data", nameMapping = DatasourceNameMaping.class)
class DefaultDataImpl implements DataImpl.DataComponent {


	/**
	 * Set only by the deprecated constructor, and read for the provider list and config in
	 * loadConfig.
	 */
	private DataContext dataContext = null;


	/**
	 * When non-null, it takes priority over the providers list for each provider lookup by name.
	 */
	private ComponentContext componentContext = null;

	/**
	 * Replaced by the DataContext's list in loadConfig. With only a ComponentContext it stays this
	 * empty list, which is also the list that dispose walks.
	 */
	private List<DataProvider> providers = new ArrayList<DataProvider>();

	/**
	 * Static and shared by all instances. Its messages fill the exception texts and feed the
	 * localized logger below.
	 */
	private static ResourceManager resourceManager = new ResourceManager(
			"com.torrerio.services.components.DataImplResource");

	private static LocLogger logger = LogUtil.getLocLogger(
			DefaultDataImpl.class, resourceManager);

	// 记录是否可编辑，未读取到配置时不可编辑
	private boolean editable;

    /**
     * Leaves the instance with no providers and not editable until setComponentContext supplies a
     * context and config.
     */
    public DefaultDataImpl() {
    }

    @Override
    public EditResult deleteFeatures(String datasourceName, String datasetName, int[] ids) throws DataException {
        checkEditable();
        DataProvider provider = getProvider(datasourceName);
        return provider.deleteFeatures(datasourceName, datasetName, ids);
    }

    @Override
    public List<Feature> getFeature(String datasourceName, String datasetName, int[] ids, String[] returnFieldNames) throws DataException {
        DataProvider provider = getProvider(datasourceName);
        int[] newIds = new int[ids.length];
        System.arraycopy(ids, 0, newIds, 0, ids.length);
        return provider.getFeature(datasourceName, datasetName, newIds, returnFieldNames);
    }

    @Override
    public double statistic(String datasourceName, String datasetName, int indexofField, StatisticMode statisticMode) throws DataException {
        DataProvider provider = getProvider(datasourceName);
        return provider.statistic(datasourceName, datasetName, indexofField, statisticMode);
    }
    
  
    /**
     * 根据DataContext完成初始化
     * @param dataContext
     * @throws DataException
     */
    @Deprecated
    public DefaultDataImpl(DataContext dataContext) throws DataException {
        if (dataContext == null) {
            throw new DataException(resourceManager.getMessage(DataImplResource.CONSTRUCT_CONTEXT_NULL.name()));
        }
        this.dataContext = dataContext;
        this.loadConfig();
    }

    @Override
    public double statistic(String datasourceName, String datasetName, String fieldName, StatisticMode statisticMode) throws DataException {
        DataProvider provider = getProvider(datasourceName);
        return provider.statistic(datasourceName, datasetName, fieldName, statisticMode);
    }

    @Override
    public EditResult deleteFeatures(String datasourceName, QueryParameter params) throws DataException {
        checkEditable();
        DataProvider provider = getProvider(datasourceName);
        return provider.deleteFeatures(datasourceName, params);

    }

    /**
     * 非编辑状态抛出NotSupportedEditException异常。
     */
    private void checkEditable() {
        if (!editable) {
            throw new NotSupportedEditException(resourceManager.getMessage(DataImplResource.NOTEDITABLE.name()));
        }
    }

    /**
     * 如果配置文件中isEditable=false。只能查询不能编辑。
     * @throws DataException
     */
    private void loadConfig() throws DataException {
        this.providers = this.dataContext.getProviders();
        DataConfig conf = dataContext.getConfig();
        if (conf != null) {
            this.editable = conf.isEditable();
        }
    }

    @Override
    public List<Feature> getFeature(String datasourceName, String datasetName, Rectangle2D bounds, String[] returnFieldNames) throws DataException {
        DataProvider provider = getProvider(datasourceName);
        return provider.getFeature(datasourceName, datasetName, bounds, null, returnFieldNames);
    }


	/**
	 * Scans each provider and each datasource name without stopping at a match, so when two
	 * providers list the same name the later one wins. For providers A then B both listing ds1,
	 * the result is B. Returns null when no provider lists the name.
	 */
	private DataProvider findProvider(List<DataProvider> providers, String datasourceName) {
		List<DatasourceInfo> datasourceInfos = new ArrayList<DatasourceInfo>();
		List<String> datasourceNames = new ArrayList<String>();
		DataProvider provider = null;
		for (DataProvider tempProvider : providers) {
			// Both lists are reused across providers and are cleared here, so names from an
			// earlier provider are not matched against the current one.
			datasourceInfos.clear();
			datasourceInfos.addAll(tempProvider.getDatasourceInfos());
			datasourceNames.clear();
			for (DatasourceInfo datasourceInfo : datasourceInfos) {
				datasourceNames.add(datasourceInfo.name);
			}
			for (String name : datasourceNames) {
				if (name != null && name.equals(datasourceName)) {
					provider = tempProvider;
				}
			}
		}
		return provider;
	}

    @Override
    public List<Feature> getFeature(String datasourceName, String datasetName, Rectangle2D bounds, String filterExpression, String[] returnFieldNames) throws DataException {

        DataProvider provider = getProvider(datasourceName);
        return provider.getFeature(datasourceName, datasetName, bounds, filterExpression, returnFieldNames);
    }

    @Override
    public List<Feature> getFeature(String datasourceName, String datasetName, Geometry geometry, double distance, String[] returnFieldNames) throws DataException {
        // Buffer query with no filter expression. The distance is passed through unchanged.
        DataProvider provider = getProvider(datasourceName);
        return provider.getFeature(datasourceName, datasetName, geometry, distance, null, returnFieldNames);
    }

  @Override
  public List<Feature> getFeature(String datasourceName, String datasetName, Geometry geometry, double distance, String filterExpression, String[] returnFieldNames) throws DataException {
      DataProvider provider = getProvider(datasourceName);
      return provider.getFeature(datasourceName, datasetName, geometry, distance, filterExpression, returnFieldNames);
  }

  @Override
  public List<Feature> getFeature(String datasourceName, String datasetName, Geometry geometry, SpatialQueryMode queryMode, String[] returnFieldNames) throws DataException {
      DataProvider provider = getProvider(datasourceName);
      return provider.getFeature(datasourceName, datasetName, geometry, queryMode, null, returnFieldNames);
  }

  @Override
  public List<Feature> getFeature(String datasourceName, String datasetName, Geometry geometry, SpatialQueryMode queryMode, String filterExpression, String[] returnFieldNames) throws DataException {
      DataProvider provider = getProvider(datasourceName);
      return provider.getFeature(datasourceName, datasetName, geometry, queryMode, filterExpression, returnFieldNames);
  }

  @Override
  public List<Feature> getFeature(String datasourceName, QueryParameter queryParameter) throws DataException {
      DataProvider provider = getProvider(datasourceName);
      return provider.getFeature(datasourceName, queryParameter);
  }

  @Override
  public List<Feature> getFeature(String datasourceName, QueryParameter queryParameter, @SuppressWarnings("deprecation") int maxFeatures) throws DataException {
    DataProvider provider = getProvider(datasourceName);
    return provider.getFeature(datasourceName, queryParameter, maxFeatures);
}
  
  @Override
  public GetFeatureResult getFeature(GetFeatureParameters parameters) throws DataException{
      // The datasource name is read from the parameters object, which must therefore be non-null.
      DataProvider provider = getProvider(parameters.datasourceName);
	    return provider.getFeature(parameters);
  }
  /**
   * 根据数据源名称获取对应的DataProvider
   * 
   * @param datasourceName
   * @return
 * @throws DataException 
   */
  private DataProvider getProvider(String datasourceName) throws DataException {
      DataProvider provider = null;
      // Asks the context for a DataProvider accepted by a single DatasourceNameSelector. The local
      // list is used only when no context was set.
      if(this.componentContext!=null){
          DatasourceNameSelector providerSelector = new DatasourceNameSelector(
                  datasourceName);
          List<ProviderSelector> selectors = new ArrayList<ProviderSelector>();
          selectors.add(providerSelector);
          provider = this.componentContext.getProvider(
                  DataProvider.class, selectors);
      }else{
          provider = findProvider(providers, datasourceName);
      }
      
      
		// 找到就返回，没有找到就抛出异常
		if (provider != null) {
			return provider;
		} else {
			throw new DataException(resourceManager.getMessage(
                    DataImplResource.GETPROVIDER_NULL.name(), datasourceName));
		}
  }
  
@Override
public AttachmentInfo addAttachment(String datasourceName, String datasetName, int index, Attachment attachmentInfo) {
  // Runs the edit check first, then returns null instead of throwing when the provider does not
  // support attachments.
  checkEditable();
  AttachmentCapabilities provider = this.getAttachmentCapabilities(datasourceName);
  if(provider!=null){
      return provider.addAttachment(datasourceName, datasetName, index, attachmentInfo);
  }else{
      return null;
  }
	
}

@Override
public EditResult addFeatures(String datasourceName, String datasetName, List<Feature> features) throws DataException {
    checkEditable();
    DataProvider provider = getProvider(datasourceName);
    return provider.addFeatures(datasourceName, datasetName, features);
}
@Override
public void batchAddFeatures(String datasourceName,String datasetName,List<Feature> features) throws DataException {
    checkEditable();
    DataProvider provider = this.getProvider(datasourceName);
    if(provider instanceof BatchEditCapability){
        ((BatchEditCapability) provider).batchAddFeatures(datasourceName, datasetName, features);
    }else{
        throw new NotSupportedEditException(resourceManager.getMessage(
                        DataImplResource.NOTSUPPORTBATCHEDIT.name(), datasourceName));
    }
}
@Override
public EditResult clearAndAddFeatures(String datasourceName, String datasetName, List<Feature> features) throws DataException {
    checkEditable();
    DataProvider provider = getProvider(datasourceName);
    return provider.clearAndAddFeatures(datasourceName, datasetName, features);
}

@Override
public boolean clearFeatures(String datasourceName, String datasetName) throws DataException {
    checkEditable();
    DataProvider provider = getProvider(datasourceName);
    return provider.clearFeatures(datasourceName, datasetName);
}

@Override
public boolean containsDataset(String datasourceName, String datasetName) throws DataException {
    DataProvider provider = this.getProvider(datasourceName);
    return provider.containsDataset(datasourceName, datasetName);
}

@Override
public boolean copyDataset(String sourceDatasourceName, String sourceDatasetName, String targetDatasourceName, String targetDatasetName) throws DataException {
    checkEditable();
    DataProvider provider = this.getProvider(targetDatasourceName);
    return provider.copyDataset(sourceDatasourceName, sourceDatasetName, targetDatasourceName, targetDatasetName);
}

@Override
public boolean createDataset(String datasourceName, DatasetInfo datasetInfo) throws DataException {
    checkEditable();
    DataProvider provider = getProvider(datasourceName);
    return provider.createDataset(datasourceName, datasetInfo);
}

@Override
public boolean deleteAttachment(String datasourceName, String datasetName, int index, int attachmentIndex) {
    checkEditable();
    AttachmentCapabilities provider = this.getAttachmentCapabilities(datasourceName);
    if(provider!=null){
        return provider.deleteAttachment(datasourceName, datasetName, index, attachmentIndex);
    }
    return false;

}

@Override
public boolean deleteDataset(String datasourceName, String datasetName) throws DataException {
    checkEditable();
    DataProvider provider = this.getProvider(datasourceName);
    return provider.deleteDataset(datasourceName, datasetName);
}

/**
 * Returns null when the provider lacks attachment support. An unknown datasource turns the checked
 * DataException into an unchecked IllegalArgumentException, because the attachment methods declare
 * no checked exceptions.
 */
private AttachmentCapabilities getAttachmentCapabilities(String datasourceName){
    try {
        DataProvider provider = this.getProvider(datasourceName);
        if(provider instanceof AttachmentCapabilities){
            return (AttachmentCapabilities) provider;
        }else{
            return null;
        }
    } catch (DataException e) {
        throw new IllegalArgumentException(e);
    }
}

/**
 * Follows the same pattern as getAttachmentCapabilities, but for feature-metadata support.
 */
private FeatureMetadataCapabilities getFeatureMetadataCapabilities(String datasourceName){
    try {
        DataProvider provider = this.getProvider(datasourceName);
        if(provider instanceof FeatureMetadataCapabilities){
            return (FeatureMetadataCapabilities) provider;
        }else{
            return null;
        }
    } catch (DataException e) {
        throw new IllegalArgumentException(e);
    }
}

@Override
public void dispose() {
	for (DataProvider provider : providers) {
		if (provider == null) {
			continue;
		}
		if (!(provider instanceof Disposable)) {
			continue;
		}
		try {
			((Disposable) provider).dispose();
		} catch (Exception e) {
			logger.warn(
					DataImplResource.DISPOSE_EXCEPTION,
					e.getMessage());
		}
	}
}

@Override
protected void finalize() throws Throwable {
	super.finalize();
	this.dispose();
}

@Override
public Attachment getAttachement(String datasourceName, String datasetName, int index, int attachmentIndex) {
  AttachmentCapabilities provider = this.getAttachmentCapabilities(datasourceName);
  if(provider!=null){
      return provider.getAttachement(datasourceName, datasetName, index, attachmentIndex);
  }else{
      return null;
  }
}

@Override
public List<AttachmentInfo> getAttachmentInfos(String datasourceName, String datasetName, int index) {
  AttachmentCapabilities provider = this.getAttachmentCapabilities(datasourceName);
  if(provider!=null){
      return provider.getAttachmentInfos(datasourceName, datasetName, index);
  }else{
      // Arrays.asList() with no arguments gives an empty fixed-size list, so callers cannot add to
      // this result.
      return Arrays.asList();
  }
}

@Override
public DatasetInfo getDatasetInfo(String datasourceName, String datasetName) throws DataException {
    DataProvider provider = this.getProvider(datasourceName);
    return provider.getDatasetInfo(datasourceName, datasetName);
}

@Override
public List<DatasetInfo> getDatasetInfos(String datasourceName) throws DataException {
    DataProvider provider = this.getProvider(datasourceName);
    return provider.getDatasetInfos(datasourceName);
}

@Override
public DatasourceInfo getDatasourceInfo(String datasourceName) throws DataException {
    DataProvider provider = this.getProvider(datasourceName);
    return provider.getDatasourceInfo(datasourceName);
}

@Override
public List<DatasourceInfo> getDatasourceInfos() throws DataException {
        List<DatasourceInfo> result = new ArrayList<DatasourceInfo>();
        List<DataProvider> providers = null;
        if (this.componentContext != null) {
            providers = this.componentContext.getProviders(DataProvider.class);
        } else {
            providers = this.providers;
        }
        // A null provider list from either source yields an empty result instead of an exception.
        if (providers == null) {
            return result;
        }
        //过滤重复的数据源
        List<String> names = new ArrayList<String>();
        for (DataProvider provider : providers) {
            if (provider == null) {
                continue;
            }
            List<DatasourceInfo> datasourceInfos = provider.getDatasourceInfos();
            for (DatasourceInfo datasourceInfo : datasourceInfos) {
                if (datasourceInfo == null) {
                    continue;
                }
                // The first provider to report a name wins. If A gives ds1, ds2 and B gives ds2,
                // ds3, the result is ds1 and ds2 from A, then ds3 from B.
                if (names.contains(datasourceInfo.name)) {
                    continue;
                }
                result.add(datasourceInfo);
                names.add(datasourceInfo.name);
            }
        }
        return result;
}

@Override
public List<DomainInfo> getDomainInfos(String datasourceName, String datasetName) throws DataException {
    DataProvider provider = getProvider(datasourceName);
    return provider.getDomainInfos(datasourceName, datasetName);
}

@Override
public FeatureMetadata getFeatureMetadata(String datasourceName, String datasetName, int index) {
    // Returns null when the provider does not implement FeatureMetadataCapabilities. An unknown
    // datasource throws IllegalArgumentException.
    FeatureMetadataCapabilities capabilities = this.getFeatureMetadataCapabilities(datasourceName);
    if (capabilities == null) {
        return null;
    }
    return capabilities.getFeatureMetadata(datasourceName, datasetName, index);
}

@Override
public List<FieldInfo> getFieldInfos(String datasourceName, String datasetName) throws DataException {
    DataProvider provider = getProvider(datasourceName);
    return provider.getFieldInfos(datasourceName, datasetName);
}

@Override
public boolean renameDataset(String datasourceName, String datasetName, String newDatasetName) throws DataException {
  checkEditable();
  DataProvider provider = getProvider(datasourceName);
  return provider.renameDataset(datasourceName, datasetName, newDatasetName);
}



@Override
public void setComponentContext(ComponentContext context) {
    this.componentContext = context;
    
    DataConfig conf = context.getConfig(DataConfig.class);
    if (conf != null) {
        this.editable = conf.isEditable();
    }
}

@Override
public boolean supportAttachments(String datasourceName, String datasetName) {
    // Reports false instead of throwing when the provider has no attachment capability.
    AttachmentCapabilities provider = this.getAttachmentCapabilities(datasourceName);
    if(provider!=null){
        return provider.supportAttachments(datasourceName, datasetName);
    }else{
        return false;
    }
}

@Override
public boolean supportFeatureMetadatas(String datasourceName, String datasetName) {
    FeatureMetadataCapabilities capabilities = this.getFeatureMetadataCapabilities(datasourceName);
    if(capabilities != null){
        return capabilities.supportFeatureMetadatas(datasourceName, datasetName);
    }else{
        return false;
    }
}

@Override
public void updateDatasetInfo(String datasourceName, String datasetName, DatasetInfo datasetInfo) throws DataException {
  // This method returns nothing, so success shows only as the absence of an exception.
  checkEditable();
  DataProvider provider = getProvider(datasourceName);
  provider.updateDatasetInfo(datasourceName, datasetName, datasetInfo);
}

@Override
public void updateDatasourceInfo(String datasourceName, DatasourceInfo datasourceInfo) throws DataException {
  checkEditable();
  DataProvider provider = getProvider(datasourceName);
  provider.updateDatasourceInfo(datasourceName, datasourceInfo);
}

@Override
public EditResult updateFeatures(String datasourceName, String datasetName, List<Feature> features) throws DataException {
    checkEditable();
    DataProvider provider = getProvider(datasourceName);
    return provider.updateFeatures(datasourceName, datasetName, features);
}

@Override
public void updateFieldInfos(String datasourceName, String datasetName, List<FieldInfo> fieldInfos) throws DataException {
	checkEditable();
	DataProvider provider = getProvider(datasourceName);
	provider.updateFieldInfos(datasourceName, datasetName, fieldInfos);
}

}
