package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.Validate;

/**
 * 整型矩形类。 坐标平面为计算机图形坐标系，即左上角为原点，X 轴向右为正，Y 轴向下为正。 在该坐标系下，Rectangle 类定义由左上点 leftTop 和
 * 右下点 rightBottom 描述，即 左上角xy值 与 右下角的xy值 描述一个矩形区域。
 * <p>
 * 注意，所有与坐标有关的信息都使用整型。
 */
public class Rectangle implements Serializable {
	/**
	 * 定义类ID，用于实现Serializable接口。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Shared by all instances; only used to build exception messages.
	 */
	private static final ResourceManager resource = ResourceManager.getCommontypesResource();

	/**
	 * 左上角点。
	 */
	public Point leftTop;

	/**
	 * 右下角点。
	 */
	public Point rightBottom;

	/**
	 * 构造一个新的矩形。
	 */
	public Rectangle() {
		// Both corners start as default points, so a new rectangle never has a null corner.
		super();
		this.leftTop = new Point();
		this.rightBottom = new Point();
	}

	/**
	 * 将矩形缩放一定的比例值。
	 * 
	 * @param scaleValue
	 *            缩放的比例值。
	 */
	public void zoom(int scaleValue) {
		// Zero or negative scale throws IllegalArgumentException. Because setWidth and setHeight
		// reset leftTop to (0,0), the zoomed rectangle always ends up anchored at the origin.
		Validate.isTrue(scaleValue > 0);
		// The width is read before setWidth moves leftTop to the origin.
		int height = this.getHeight();
		setWidth(this.getWidth() * scaleValue);
		setHeight(height * scaleValue);
	}

	/**
	 * 根据已有的矩形构造一个新的矩形。
	 * 
	 * @param rect
	 *            已有的整型矩形对象，不能为 null。
	 * 
	 */
	public Rectangle(Rectangle rect) {
		super();
		if (rect == null) {
			throw new IllegalArgumentException(resource.getMessage(
					"constructor.argument.null", Rectangle.class.getName()));
		} else if (rect.leftTop == null || rect.rightBottom == null) {
			throw new IllegalArgumentException(
					resource.getMessage("Rectangle.constructor.rect.illegal"));
		}

		// New Point objects are built, so later writes to this rectangle's corners do not reach
		// rect.
		this.leftTop = new Point(rect.leftTop);
		this.rightBottom = new Point(rect.rightBottom);
	}

	/**
	 * 将矩形缩放一定的比例值
	 * 
	 * @param scaleValue
	 *            缩放的比例值
	 */
	public void zoom(double scaleValue) {
		Validate.isTrue(scaleValue > 0);
		// The cast truncates toward zero. For example, width 5 with scale 1.5 gives 7.5, which
		// becomes 7.
		int height = this.getHeight();
		setWidth((int) (this.getWidth() * scaleValue));
		setHeight((int) (height * scaleValue));
	}

	/**
	 * 根据已有的左上和右下整型点对象构造一个新的矩形。
	 * 
	 * @param lt
	 *            矩形左上角点坐标。
	 * @param rt
	 *            矩形右下角点坐标。
	 */
	public Rectangle(Point lt, Point rt) {
		super();
		if (lt == null || rt == null) {
			throw new IllegalArgumentException(resource.getMessage(
					"constructor.argument.null", Rectangle.class.getName()));
		}

		this.leftTop = new Point(lt);
		this.rightBottom = new Point(rt);

	}

	/**
	 * 根据指定的左上和右下坐标值构造一个新的矩形。
	 * 
	 * @param ltx
	 *            左上角点的 X 坐标。
	 * @param lty
	 *            左上角点的 Y 坐标。
	 * @param rbx
	 *            右下角点的 X 坐标。
	 * @param rby
	 *            右下角点的 Y 坐标。
	 */
	public Rectangle(int ltx, int lty, int rbx, int rby) {
		super();
		this.leftTop = new Point(ltx, lty);
		this.rightBottom = new Point(rbx, rby);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj == this)
			return true;
		if (!(obj instanceof Rectangle))
			return false;
		Rectangle rhs = (Rectangle) obj;
		// Equality compares the two corners by value. hashCode uses the same two fields, so equal
		// rectangles hash alike.
		return new EqualsBuilder().append(this.leftTop, rhs.leftTop)
				.append(this.rightBottom, rhs.rightBottom).isEquals();
	}

	/**
	 * 获取矩形的底边的 Y 值。
	 * 
	 * @return 矩形的底边的 Y 值。
	 */
	public int getBottom() {
		// The edge getters throw on a null corner, while getWidth and getHeight return 0 instead.
		if (this.rightBottom == null) {
			throw new IllegalStateException(
					resource.getMessage("Rectangle.getRight.rightBottom.noinitialized"));
		}
		return this.rightBottom.y;
	}

	/**
	 * 获取矩形的中心点。
	 * 
	 * @return 矩形的中心点。
	 */
	public Point getCenter() {
		// Integer division truncates. For example, x values 1 and 4 give a center x of 2. A very
		// large coordinate sum can overflow int.
		return new Point((this.leftTop.x + this.rightBottom.x) / 2,
				(this.leftTop.y + this.rightBottom.y) / 2);
	}

	/**
	 * 获取矩形的高度。
	 * 
	 * @return 矩形的高度。
	 */
	public int getHeight() {
		// Y grows downward, so the height is negative when rightBottom lies above leftTop.
		if (this.rightBottom != null && this.leftTop != null) {
			return this.rightBottom.y - this.leftTop.y;
		}
		return 0;
	}

	/**
	 * 获取矩形的左边的 X 值。
	 * 
	 * @return 矩形的左边的 X 值。
	 */
	public int getLeft() {
		if (this.leftTop == null) {
			throw new IllegalStateException(
					resource.getMessage("Rectangle.getLeft.lefttop.noinitialized"));
		}
		return this.leftTop.x;
	}

	/**
	 * 获取矩形的右边的 X 值。
	 * 
	 * @return 矩形的右边的 X 值。
	 */
	public int getRight() {
		if (this.rightBottom == null) {
			throw new IllegalStateException(
					resource.getMessage("Rectangle.getRight.rightBottom.noinitialized"));
		}
		return this.rightBottom.x;
	}

	/**
	 * 获取矩形的顶边的 Y 值。
	 * 
	 * @return 矩形的顶边的 Y 值。
	 */
	public int getTop() {
		if (this.leftTop == null) {
			throw new IllegalStateException(
					resource.getMessage("Rectangle.getLeft.lefttop.noinitialized"));
		}
		return this.leftTop.y;
	}

	/**
	 * 获取矩形的宽度。
	 * 
	 * @return 矩形的宽度。
	 */
	public int getWidth() {
		if (this.rightBottom != null && this.leftTop != null) {
			return this.rightBottom.x - this.leftTop.x;
		}
		return 0;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(95, 97).append(this.leftTop)
				.append(this.rightBottom).toHashCode();
	}

	/**
	 * 判断矩形是否有效。即矩形的宽度和高度都大于 0。
	 * 
	 * @return 判断矩形是否有效，若有效则返回 true，否则返回 false。
	 */
	public boolean isValid() {
		// A rectangle with a null corner has width or height 0, so it is never valid.
		return getWidth() > 0 && getHeight() > 0;
	}

	/**
	 * 设置矩形底边的 Y 值。
	 * 
	 * @param y
	 *            矩形底边的 Y 值。
	 */
	public void setBottom(int y) {
		if (this.rightBottom == null) {
			this.rightBottom = new Point();
		}
		this.rightBottom.y = y;
	}

	/**
	 * 设置矩形的高度。<br/>
	 * <p>
	 * 注意：该方法会重置 rectangle，置 leftTop(0, 0)，rightBottom(0, y)。
	 * </p>
	 * 
	 * @param y
	 *            矩形的高度。
	 * @return 矩形本身。
	 */
	public Rectangle setHeight(int y) {
		// leftTop is always replaced by a new object, so a reference to the old leftTop no longer
		// affects this rectangle.
		this.leftTop = new Point(0, 0);
		if (this.rightBottom == null) {
			this.rightBottom = new Point(0, 0);
		}
		this.rightBottom.y = y;
		return this;
	}

	/**
	 * 设置矩形左边的 X 值。
	 * 
	 * @param x
	 *            矩形左边的 X 值。
	 */
	public void setLeft(int x) {
		if (this.leftTop == null) {
			this.leftTop = new Point();
		}
		this.leftTop.x = x;
	}

	/**
	 * 设置矩形右边的 X 值。
	 * 
	 * @param x
	 *            矩形右边的 X 值。
	 */
	public void setRight(int x) {
		if (this.rightBottom == null) {
			this.rightBottom = new Point();
		}
		this.rightBottom.x = x;
	}

	/**
	 * 设置矩形顶边的 Y 值。
	 * 
	 * @param y
	 *            矩形顶边的 Y 值。
	 */
	public void setTop(int y) {
		if (this.leftTop == null) {
			this.leftTop = new Point();
		}
		this.leftTop.y = y;
	}

	/**
	 * 设置矩形的宽度。<br/>
	 * <p>
	 * 注意：该方法会重置 rectangle，置 leftTop(0, 0)，rightBottom(x, 0)。
	 * </p>
	 * 
	 * @param x
	 *            矩形的宽度。
	 * @return 矩形本身。
	 */
	public Rectangle setWidth(int x) {
		// setWidth reuses an existing leftTop object but zeroes both of its coordinates.
		if (this.leftTop == null) {
			this.leftTop = new Point(0, 0);
		} else {
			this.leftTop.x = 0;
			this.leftTop.y = 0;
		}
		if (this.rightBottom == null) {
			this.rightBottom = new Point(0, 0);
		}
		this.rightBottom.x = x;
		return this;
	}

	/**
	 * 以字符串形式表示矩形
	 * 
	 * @return 表示矩形的字符串
	 */
	@Override
	public String toString() {
		return "[" + this.leftTop + ", " + this.rightBottom
				+ "]";
	}

}
