package com.torrerio.imobilelite.theme;

import com.torrerio.imobilelite.serverType.ServerTextStyle;

import java.io.Serializable;

/**
 * 标签专题图风格哈希对象。
 */
public class ThemeLabelItem implements Serializable {

  /**
   * Fixed version id; changing it makes earlier serialized instances unreadable on
   * deserialization.
   */
  private static final long serialVersionUID = -8052917331540748506L;

  /**
   * @member {Number} ThemeLabelItem#start
   * @description 获取或设置分段的起始值。
   */
  public double start;
  /**
   * @member {Number} ThemeLabelItem#end
   * @description 获取或设置分段的终止值。
   */
  public double end;
  /**
   * @member {String} ThemeLabelItem#caption
   * @description 获取或设置分段的标题。
   */
  public String caption;
  /**
   * @member {Boolean} ThemeLabelItem#visible
   * @description 获取或设置分段的可见性。
   * @default true
   */
  public Boolean visible = true;
  /**
   * @member {ServerTextStyle} ThemeLabelItem#style
   * @description 获取或设置分段的标签风格。
   */
  public ServerTextStyle style;
}
