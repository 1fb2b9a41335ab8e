/*
 * Forms the base of the UGC layer types, adding dataset, filter, join and representation settings
 * to UGCMapLayer. ugcLayerType records which subtype a layer is. The default constructor marks the
 * layer as LayerType.UGC and gives it a new DatasetVectorInfo. The copy constructor duplicates the
 * dataset info through its copy() and builds a new JoinItem and FieldValuesDisplayFilter for the
 * copy. equals and hashCode chain to UGCMapLayer and cover the same seven fields, which the
 * subclasses then extend.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class UGCLayer extends UGCMapLayer {
	private static final long serialVersionUID = -1022823973368618935L;
/** 数据集信息，包含数据集所属数据源名和数据集名称。 */
public DatasetInfo datasetInfo;
public String displayFilter;
public String displayOrderBy;//查询时用于决定图形的先后顺序，也会影响图例的显示顺序。
/** 连接项。 */
public JoinItem[] joinItems;
/** WMS 专题图风格时，使用的要素字段名称，用于给要素打风格标签。 */
public String representationField;
/**
 * Set by the GRID, IMAGE, THEME and VECTOR subtype constructors; the plain UGCLayer() constructor
 * leaves it null.
 */
public UGCLayerType ugcLayerType;
public FieldValuesDisplayFilter fieldValuesDisplayFilter;


  public UGCLayer() {
    type=LayerType.UGC;
    // A new layer therefore starts with a non-null datasetInfo; it is null only if a caller sets
    // it so or it is copied from a layer where it is null.
    datasetInfo=new DatasetVectorInfo();
  };

  public UGCLayer(UGCLayer copyFrom){
    super(copyFrom);
    if(copyFrom.datasetInfo == null){
      datasetInfo = null;
    } else{
      // The dataset info is duplicated through its own copy() rather than shared with the source.
      datasetInfo = copyFrom.datasetInfo.copy();
    }
    displayFilter = copyFrom.displayFilter;
    displayOrderBy = copyFrom.displayOrderBy;
    if(copyFrom.joinItems != null){
      joinItems = new JoinItem[copyFrom.joinItems.length];
      // Null entries stay null; every other JoinItem is rebuilt through its copy constructor.
      for(int i = 0; i< joinItems.length; i++){
        if(copyFrom.joinItems[i]!= null){
          joinItems[i] = new JoinItem(copyFrom.joinItems[i]);
        }
      }
    }else{
      joinItems = null;
    }
    representationField = copyFrom.representationField;
    ugcLayerType = copyFrom.ugcLayerType;
    // When the source has no filter, the field keeps its default null.
    if(copyFrom.fieldValuesDisplayFilter != null){
      fieldValuesDisplayFilter = new FieldValuesDisplayFilter(copyFrom.fieldValuesDisplayFilter);
    }
  }


  @Override
  public Layer copy() {
    return new UGCLayer(this);
  }

  @Override
  public boolean equals(Object other) {
    if (other == null) {
      return false;
    }
    if (other == this) {
      return true;
    }
    if (!(other instanceof UGCLayer)) {
      return false;
    }
    UGCLayer that = (UGCLayer) other;
    // appendSuper folds in UGCMapLayer.equals, so the scale, opacity and symbol settings must
    // match too. joinItems is compared element by element.
    return new EqualsBuilder().appendSuper(super.equals(other)).append(ugcLayerType, that.ugcLayerType).append(displayFilter, that.displayFilter)
        .append(displayOrderBy, that.displayOrderBy).append(representationField, that.representationField).append(datasetInfo, that.datasetInfo)
        .append(joinItems, that.joinItems).append(fieldValuesDisplayFilter,that.fieldValuesDisplayFilter).isEquals();

  }

  @Override
  public int hashCode() {
    // Start 245, multiplier 247: the first step gives 60515 + super.hashCode(). ugcLayerType goes
    // in last, by name, and only when it is non-null.
    final int offset1 = 245;
    final int offset2 = 247;
    HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(offset1, offset2);
    hashCodeBuilder = hashCodeBuilder.append(super.hashCode());
    hashCodeBuilder = hashCodeBuilder.append(this.displayFilter);
    hashCodeBuilder = hashCodeBuilder.append(this.displayOrderBy);
    hashCodeBuilder = hashCodeBuilder.append(this.representationField);
    hashCodeBuilder = hashCodeBuilder.append(this.datasetInfo);
    hashCodeBuilder = hashCodeBuilder.append(this.joinItems);
    hashCodeBuilder = hashCodeBuilder.append(this.fieldValuesDisplayFilter);
    if (this.ugcLayerType != null) {
      hashCodeBuilder = hashCodeBuilder.append(this.ugcLayerType.name());
    }
    final int hashCode = hashCodeBuilder.toHashCode();
    return hashCode;
  }




}
