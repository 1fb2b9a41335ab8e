package com.torrerio.imobilelite.theme;

import com.torrerio.imobilelite.serverType.ServerTextStyle;

import java.io.Serializable;

/**
 * 统计专题图标签专题图对象。
 */
public class ThemeGraphText implements Serializable {

  /**
   * Fixed version id; changing it makes earlier serialized instances fail to deserialize.
   */
  private static final long serialVersionUID = 2000226430184513886L;

  /**
   * @member {Boolean} ThemeGraphText#graphTextDisplayed
   * @description 获取或设置是否显示图表统计值。
   * @default false
   */
  public Boolean graphTextDisplayed = false;
  /**
   * @member {ServerTextStyle} ThemeGraphText#graphTextStyle
   * @description 获取或设置图表统计值显示的风格。
   */
  public ServerTextStyle graphTextStyle;
  /**
   * @member {ThemeGraphTextFormat} ThemeGraphText#graphTextFormat
   * @description 获取或设置图表统计值显示格式。
   */
  public ThemeGraphTextFormat graphTextFormat;
}
