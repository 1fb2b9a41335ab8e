package com.torrerio.imobilelite.theme;

import com.torrerio.imobilelite.serverType.ServerColor;

import java.io.Serializable;

/**
 * 栅格分段专题图的每个段对象。
 */
public class ThemeGridRangeItem implements Serializable {

  /**
   * Fixed version id; instances serialized under another id cannot be read back.
   */
  private static final long serialVersionUID = 7801043541224594466L;

  /**
   * @member {String} ThemeGridRangeItem#caption
   * @description 获取或设置分段的标题。
   */
  public String caption;
  /**
   * @member {Number} ThemeGridRangeItem#start
   * @description 获取或设置分段的起始值。
   */
  public double start;
  /**
   * @member {Number} ThemeGridRangeItem#end
   * @description 获取或设置分段的终止值。
   */
  public double end;
  /**
   * @member {Boolean} ThemeGridRangeItem#visible
   * @description 获取或设置分段的可见性。
   * @default true
   */
  public Boolean visible = true;
  /**
   * @member {ServerColor} ThemeGridRangeItem#color
   * @description 获取或设置分段的颜色。
   */
  public ServerColor color;
}
