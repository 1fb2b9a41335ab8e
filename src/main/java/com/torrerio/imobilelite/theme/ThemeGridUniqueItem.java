package com.torrerio.imobilelite.theme;

import com.torrerio.imobilelite.serverType.ServerColor;

import java.io.Serializable;

/**
 * 栅格独一值专题图的每个段对象。
 */
public class ThemeGridUniqueItem implements Serializable {

  /**
   * Fixed version id; keep it while earlier serialized instances must still be readable.
   */
  private static final long serialVersionUID = -607372529801810695L;

  /**
   * @member {String} ThemeGridUniqueItem#caption
   * @description 获取或设置栅格独一值的标题。
   */
  public String caption;
  /**
   * @member {Number} ThemeGridUniqueItem#unique
   * @description 获取或设置栅格独一值的值。
   */
  public double unique;
  /**
   * @member {Boolean} ThemeGridUniqueItem#visible
   * @description 获取或设置栅格独一值是否可见。
   * @default true
   */
  public Boolean visible = true;
  /**
   * @member {ServerColor} ThemeGridUniqueItem#color
   * @description 获取或设置栅格独一值的颜色。
   */
  public ServerColor color;
}
