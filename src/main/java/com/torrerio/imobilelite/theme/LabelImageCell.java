package com.torrerio.imobilelite.theme;

/**
 * 图像标签专题图对象。
 */
public class LabelImageCell extends LabelMatrixCell {

  /**
   * Fixed version id for the serialized form; changing it stops instances serialized under the old
   * id from being read back.
   */
  private static final long serialVersionUID = -2628878671125853606L;

  /**
   * @member {String} LabelImageCell#pathField
   * @description 获取或设置标签图片路径字段。
   */
  public String pathField;
  /**
   * @member {Number} LabelImageCell#height
   * @description 获取或设置标签图片的高度值。<br/>
   *              单位为 mm。
   * @default 10
   */
  public double height = 10;
  /**
   * @member {Boolean} LabelImageCell#sizeFixed
   * @description 获取或设置标签图片的大小是否由固定宽高值控制。
   * @default false
   */
  public Boolean sizeFixed = false;
  /**
   * @member {Number} LabelImageCell#width
   * @description 获取或设置标签图片的宽度值。<br/>
   *              单位为 mm。
   * @default 10
   */
  public double width = 10.0;
  /**
   * @member {Number} LabelImageCell#rotation
   * @description 获取或设置标签图片的旋转角度。<br/>
   *              以逆时针方向为正。<br/>
   *              当 sizeFixed 属性值为 false 时，该属性无效。
   */
  public double rotation;
}
