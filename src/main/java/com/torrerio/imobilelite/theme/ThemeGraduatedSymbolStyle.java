package com.torrerio.imobilelite.theme;

import com.torrerio.imobilelite.serverType.ServerStyle;

import java.io.Serializable;

/**
 * 获取或设置等级符号样式对象类，包括正负零值的注记风格，默认情况下负值风格为透明且不显示。
 */
public class ThemeGraduatedSymbolStyle implements Serializable {
  /**
   * Fixed version id; zeroDisplayed has no default and stays null until set, unlike
   * negativeDisplayed.
   */
  private static final long serialVersionUID = 1107410476425218655L;

  /**
   * @member {Boolean} ThemeGraduatedSymbolStyle#zeroDisplayed
   * @description 获取或设置是否显示零值，TRUE表示显示零值，FALSE表示不显示零值。
   */
  public Boolean zeroDisplayed;
  /**
   * @member {boolean} ThemeGraduatedSymbolStyle#negativeDisplayed
   * @description 获取或设置是否显示负值，即指示负值对应的注记风格是否为透明。
   * @default false
   */
  public Boolean negativeDisplayed = false;
  /**
   * @member {ServerStyle} ThemeGraduatedSymbolStyle#zeroStyle
   * @description 获取或设置零值样式。
   */
  public ServerStyle zeroStyle;
  /**
   * @member {ServerStyle} ThemeGraduatedSymbolStyle#positiveStyle
   * @description 获取或设置正值样式。
   */
  public ServerStyle positiveStyle;
  /**
   * @member {ServerStyle} ThemeGraduatedSymbolStyle#negativeStyle
   * @description 获取或设置负值样式。
   */
  public ServerStyle negativeStyle;
}
