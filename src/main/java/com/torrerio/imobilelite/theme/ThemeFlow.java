package com.torrerio.imobilelite.theme;

import com.torrerio.imobilelite.serverType.ServerStyle;

import java.io.Serializable;

/**
 * 流动专题图对象。
 */
public class ThemeFlow implements Serializable {

  /**
   * Fixed version id; keep it unchanged while serialized instances written with it must still
   * deserialize.
   */
  private static final long serialVersionUID = -78452136813936261L;

  /**
   * @member {Boolean} ThemeFlow#flowEnabled
   * @description 获取或设置流动专题图是否设置动态效果<br/>
   *              分为流动专题图设置动态流动效果和设置非动态效果<br/>
   *              设置动态效果时将效果参数设置为true，<br/>
   *              设置非动态流动效果时将效果参数设置为false
   * @default false
   */
  public Boolean flowEnabled = false;
  /**
   * @member {ServerStyle} ThemeFlow#leaderLineStyle
   * @description 获取或设置引导线风格。<br/>
   *              通过 leaderLineStyle 属性设置引导线的风格。ThemeRange 只有在 leaderLineDisplayed
   *              为 true 的时候能够显示引导线。
   */
  public ServerStyle leaderLineStyle;
  /**
   * @member {Boolean} ThemeFlow#leaderLineDisplayed
   * @description 获取或设置是否显示引导线
   * @default false
   */
  public Boolean leaderLineDisplayed = false;
}
