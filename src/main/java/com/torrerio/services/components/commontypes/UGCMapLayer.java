/*
 * Holds the display settings shared by every UGC map layer on top of Layer: scale range, minimum
 * visible size, opacity and symbol scaling. Both constructors set type to LayerType.UGC. copy,
 * equals and hashCode follow the pattern that the UGC subclasses repeat. copy delegates to the
 * copy constructor, and equals and hashCode chain to Layer and then take in the same seven fields.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class UGCMapLayer extends Layer {
	private static final long serialVersionUID = -7175933747808037238L;
/**
   * 线对象风格是否进行完整显示。
   * 完整显示是指在线条末端和转角处也绘制风格效果。
   */
  public boolean completeLineSymbolDisplayed;
  /** 图层最小比例尺倒数。 */
  public double maxScale;
  /**
   * 图层最大比例尺倒数 （取值范围0 ≤ minScale ≤ 1）。
   * 当前比例尺倒数大于最大比例尺倒数时（缩小程度太大了），就不显示该层。
   */
  public double minScale;
  /**
   * 图层最小可见对象的大小。
   * 当空间对象在视窗上的大小小于最小可见大小时（像素为单位），就不显示该空间对象。
   * 实际上包含两个参数：最小可见空间对象的长或宽值。
   */
  public double minVisibleGeometrySize;
  /** 图层的不透明率。范围为0-100，如rate为50，为半透明，0为全透明，100为不透明。 */
  public int opaqueRate=100;
  /**
   * 符号是否随图形大小而变化。
   * 使用带方向的点对象表示地图图层中的矢量要素时，决定风格是否随地图显示的缩放而缩放。
   * 如果为 true 则风格随地图显示的缩放而缩放；如果为 false 则风格不随地图显示的缩放而缩放，也即风格大小不变。
   */
  public boolean symbolScalable;
  /**
   * 全幅风格比例尺，即地图显示为该比例尺时对象原大小。
   * 当 symbolScalable  为 true时，表示风格随地图显示的缩放而缩放时的基准比例尺。
   */
  public double symbolScale;


  public UGCMapLayer() {
    type=LayerType.UGC;
  };

  /**
   * Every field declared here is a primitive, so plain assignment already makes the copy
   * independent for these fields.
   */
  public UGCMapLayer(UGCMapLayer copyFrom) {
    super(copyFrom);
    this.completeLineSymbolDisplayed = copyFrom.completeLineSymbolDisplayed;
    this.maxScale = copyFrom.maxScale;
    this.minScale = copyFrom.minScale;
    this.minVisibleGeometrySize = copyFrom.minVisibleGeometrySize;
    this.opaqueRate = copyFrom.opaqueRate;
    this.symbolScalable = copyFrom.symbolScalable;
    this.symbolScale = copyFrom.symbolScale;
    // This is set after super(copyFrom), so the copy is tagged UGC whatever Layer's copy
    // constructor assigned to type.
    type = LayerType.UGC;
  }

  /**
   * The UGC subclasses override this method, so calling copy() through a UGCMapLayer reference
   * still yields the runtime subtype.
   */
  @Override
  public Layer copy() {
    return new UGCMapLayer(this);
  }
  @Override
  public boolean equals(Object other) {
    if (other == null) {
      return false;
    }
    if (other == this) {
      return true;
    }
    if (!(other instanceof UGCMapLayer)) {
      return false;
    }
    UGCMapLayer that = (UGCMapLayer) other;
    // Doubles are compared by their bit patterns, so two NaN scales match each other while 0.0 and
    // -0.0 do not.
    return new EqualsBuilder().appendSuper(super.equals(other)).append(minScale, that.minScale).append(maxScale, that.maxScale)
        .append(minVisibleGeometrySize, that.minVisibleGeometrySize).append(completeLineSymbolDisplayed, that.completeLineSymbolDisplayed)
        .append(opaqueRate, that.opaqueRate).append(symbolScalable, that.symbolScalable).append(symbolScale, that.symbolScale).isEquals();

  }
  @Override
  public int hashCode() {
    // Start 251, multiplier 253: appending Layer's hash first gives 63503 + super.hashCode().
    // After the multiply, each boolean adds 0 for true or 1 for false.
    final int offset1 = 251;
    final int offset2 = 253;
    HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(offset1, offset2);
    hashCodeBuilder = hashCodeBuilder.append(super.hashCode());
    hashCodeBuilder = hashCodeBuilder.append(this.minScale);
    hashCodeBuilder = hashCodeBuilder.append(this.maxScale);
    hashCodeBuilder = hashCodeBuilder.append(this.minVisibleGeometrySize);
    hashCodeBuilder = hashCodeBuilder.append(this.completeLineSymbolDisplayed);
    hashCodeBuilder = hashCodeBuilder.append(this.opaqueRate);
    hashCodeBuilder = hashCodeBuilder.append(this.symbolScalable);
    hashCodeBuilder = hashCodeBuilder.append(this.symbolScale);
    final int hashCode = hashCodeBuilder.toHashCode();
    return hashCode;
  }






}
