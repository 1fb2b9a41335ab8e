package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 浮点类型矩形类。由左下角点 leftBottom 和右上角点 rightTop 描述一个矩形区域。
 * <p>
 * 注意，所有与坐标有关的信息都使用浮点型。
 * </p>
 */
public class Rectangle2D implements Serializable {
	/**
	 * 定义类 ID，用于实现 Serializable 接口。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Shared by all instances; only used to build exception messages.
	 */
	private static final ResourceManager resource = ResourceManager
			.getCommontypesResource();

	/**
	 * 表示左下角的点。
	 */
	public Point2D leftBottom;

	/**
	 * 表示右上角的点。
	 */
	public Point2D rightTop;

	/**
	 * 构造一个新的矩形。
	 */
	public Rectangle2D() {
		super();
		this.leftBottom = new Point2D();
		this.rightTop = new Point2D();
	}

	/**
	 * 判断两个已有的矩形是否相交（不包括仅边界接触）。
	 * 
	 * @param rectangle1
	 *            一个已有的矩形，不能为 null。
	 * @param rectangle2
	 *            一个已有的矩形，不能为 null。
	 * @return 如果两个矩形相交，则返回 true，否则返回 false。
	 */
	public static boolean isIntersected(Rectangle2D rectangle1,
			Rectangle2D rectangle2) {
		if (rectangle1 == null || rectangle2 == null) {
			throw new IllegalArgumentException(
					resource.getMessage("Rectangle2D.isIntersected.argument.null"));
		}

		// The tolerance is 1 / 1e10 = 1e-10, rounded to 16 decimal places.
		double errorVale_Java = new BigDecimal(Double.toString(1)).divide(
				new BigDecimal(Double.toString(1e10)), 16,
				BigDecimal.ROUND_HALF_UP).doubleValue();

		// Each test is strict. Rectangles (0,0)-(2,2) and (2,0)-(4,2) only touch: rect1.rightTop.x
		// - rect2.leftBottom.x = 0, which is not above 1e-10, so the result is false.
		return sub(rectangle2.rightTop.x, rectangle1.leftBottom.x) > errorVale_Java
				&& sub(rectangle1.rightTop.x, rectangle2.leftBottom.x) > errorVale_Java
				&& sub(rectangle1.rightTop.y, rectangle2.leftBottom.y) > errorVale_Java
				&& sub(rectangle2.rightTop.y, rectangle1.leftBottom.y) > errorVale_Java;
	}

	/**
	 * 判断一个点是否在一个矩形内部(包含位于边界上的点)。
	 * 
	 * @param point
	 *            点对象，不能为 null。
	 * @return 如果点 point 在矩形内或边界上，则返回 true，否则返回 false。
	 */
	public boolean contains(Point2D point) {
		if (point == null) {
			throw new IllegalArgumentException(
					resource.getMessage("Rectangle2D.contains.argument.point2D.null"));
		}

		return this.contains(point.x, point.y);
	}

	/**
	 * 将矩形的中心移动到指定点
	 * 
	 * @param point
	 *            移动的目标点
	 * @return 移动后的矩形
	 */
	public Rectangle2D moveToCenter(Point2D point) {
		// A null point throws NullPointerException. The rectangle is moved in place and keeps its
		// size.
		Point2D centerPoint = this.center();
		this.offset(point.x - centerPoint.x, point.y - centerPoint.y);
		return this;
	}

	/**
	 * 判断一个矩形是否在此矩形内部（包含边界上）。
	 * 
	 * @param rect
	 *            矩形对象，不能为 null。
	 * @return 如果矩形 rect 在此矩形内或边界上，则返回 true，否则返回 false。
	 */
	public boolean contains(Rectangle2D rect) {
		if (rect == null) {
			throw new IllegalArgumentException(resource.getMessage(
					"Rectangle2D.containsByRect.argument.rect2D.null"));
		}

		// Containment is inclusive on every side, so two equal rectangles contain each other.
		if (this.leftBottom.x <= rect.leftBottom.x
				&& this.leftBottom.y <= rect.leftBottom.y
				&& this.rightTop.x >= rect.rightTop.x
				&& this.rightTop.y >= rect.rightTop.y) {
			return true;
		}
		return false;
	}

	/**
	 * 根据已有的矩形构造一个新的矩形。
	 * 
	 * @param rect
	 *            已有的浮点型矩形对象参数。
	 */
	public Rectangle2D(Rectangle2D rect) {
		super();
		if (rect == null) {
			throw new IllegalArgumentException(resource.getMessage(
					"constructor.argument.null", Rectangle2D.class.getName()));
		} else if (rect.leftBottom == null || rect.rightTop == null) {
			throw new IllegalArgumentException(
					resource.getMessage("Rectangle2D.constructor.rect2D.illegal"));
		}

		// New Point2D objects are built, so later writes to this rectangle's corners do not reach
		// rect.
		this.leftBottom = new Point2D(rect.leftBottom);
		this.rightTop = new Point2D(rect.rightTop);
	}

	/**
	 * 判断一个点的 X 值和 Y 值是否在一个矩形内部(包含位于边界上的点)。
	 * 
	 * @param x
	 *            点的 X 值。
	 * @param y
	 *            点的 Y 值。
	 * @return 如果点在矩形内或边界上，则返回 true，否则返回 false。
	 */
	public boolean contains(double x, double y) {
		if (this.leftBottom.x <= x && this.leftBottom.y <= y
				&& this.rightTop.x >= x && this.rightTop.y >= y) {
			return true;
		}
		return false;
	}

	/**
	 * 将矩形的中心移动到 X Y 坐标位置
	 * 
	 * @param x
	 *            移动的目标x
	 * @param y
	 *            移动的目标y
	 * @return 移动后的矩形
	 */
	public Rectangle2D moveToCenter(double x, double y) {
		Point2D centerPoint = this.center();
		this.offset(x - centerPoint.x, y - centerPoint.y);
		return this;
	}

	/**
	 * 判断两个矩形是否相交(包括重合)，如果 leftBottom 和 rightTop 坐标之差都在精度 precision
	 * 下，也返回相交。<br>
	 * 精度由用户指定，误差范围为 10^-precision。<br>
	 * 
	 * @param rect1
	 *            矩形对象，不能为 null。
	 * @param rect2
	 *            矩形对象，不能为 null。
	 * @param precision
	 *            判断两个矩形是否相交的精度。
	 * @return 如果两个矩形相交，则返回 true，否则返回 false。
	 */
	public static boolean isIntersected(Rectangle2D rect1, Rectangle2D rect2,
			int precision) {
		if (rect1 == null) {
			throw new IllegalArgumentException(
					resource.getMessage("Rectangle2D.isIntersectedByPrecision.argument.oneRect2D.null"));
		}
		if (rect2 == null) {
			throw new IllegalArgumentException(
					resource.getMessage("Rectangle2D.isIntersectedByPrecision.argument.oneRect2D.null"));
		}

		// This test is inclusive, so rectangles that only share an edge or a corner count as
		// intersecting.
		if (rect1.leftBottom.x <= rect2.rightTop.x
				&& rect1.leftBottom.y <= rect2.rightTop.y
				&& rect1.rightTop.x >= rect2.leftBottom.x
				&& rect1.rightTop.y >= rect2.leftBottom.y) {
			return true;
		}
		// Reached only when the inclusive test fails. For example, precision 3 gives 0.001, and a
		// negative precision widens the tolerance (for example, -2 gives 100). All four corner
		// differences must be below it.
		double errorVale = Math.pow(10, -precision);
		return Math.abs(rect1.leftBottom.x - rect2.rightTop.x) < errorVale
				&& Math.abs(rect1.leftBottom.y - rect2.rightTop.y) < errorVale
				&& Math.abs(rect1.rightTop.x - rect2.leftBottom.x) < errorVale
				&& Math.abs(rect1.rightTop.y - rect2.leftBottom.y) < errorVale;
	}

	/**
	 * 根据已有的左下和右上浮点点对象构造一个新的矩形。
	 * 
	 * @param lb
	 *            矩形左下角的点对象参数，不能为 null。
	 * @param rt
	 *            矩形右上角的点对象参数，不能为 null。
	 */
	public Rectangle2D(Point2D lb, Point2D rt) {
		super();
		if (lb == null || rt == null) {
			throw new IllegalArgumentException(resource.getMessage(
					"constructor.argument.null", Rectangle2D.class.getName()));
		}
		this.leftBottom = new Point2D(lb);
		this.rightTop = new Point2D(rt);
	}

	/**
	 * 根据指定的左边、下边、右边和顶边坐标值构造一个新的矩形。
	 * 
	 * @param lbx
	 *            左下角点的 X 坐标。
	 * @param lby
	 *            左下角点的 Y 坐标。
	 * @param rtx
	 *            右上角点的 X 坐标。
	 * @param rty
	 *            右上角点的 Y 坐标。
	 */
	public Rectangle2D(double lbx, double lby, double rtx,
			double rty) {
		super();
		this.leftBottom = new Point2D(lbx, lby);
		this.rightTop = new Point2D(rtx, rty);
	}

	/**
	 * 精确减法，用 Double.toString 的结果构造 BigDecimal 进行减法，以避免计算时损失精度。
	 */
	private static double sub(double d1, double d2) {
		// Double.toString yields the shortest decimal that round-trips. So 0.3 - 0.1 gives 0.2
		// here instead of 0.19999999999999998. NaN or an infinite value makes the BigDecimal
		// constructor throw NumberFormatException.
		BigDecimal d1Temp = new BigDecimal(Double.toString(d1));
		BigDecimal d2Temp = new BigDecimal(Double.toString(d2));
		return d1Temp.subtract(d2Temp).doubleValue();
	}

	/**
	 * 获取若干个矩形的最小外接矩形。
	 * 
	 * @param rects
	 *            多个已有矩形。
	 * @return 返回若干个矩形的最小外接矩形，没有有效矩形时返回 null。
	 */
	public static Rectangle2D union(Rectangle2D[] rects) {
		Rectangle2D unionRect = null;
		// Returns null for a null or empty array, and also when every entry is null.
		if (rects == null || rects.length == 0) {
			return unionRect;
		} else if (rects.length == 1) {
			if (rects[0] != null) {
				// A single rectangle is copied, never returned itself.
				unionRect = new Rectangle2D(rects[0]);
			}
			return unionRect;
		}

		for (int i = 0; i < rects.length; i++) {
			Rectangle2D currentRect = rects[i];
			if (currentRect != null) {
				if (unionRect == null) {
					// The first non-null rectangle is copied, so extending the union never changes
					// any input rectangle.
					unionRect = new Rectangle2D(currentRect);
				}
				// 动态扩展边框
				if (unionRect.leftBottom.x > currentRect.leftBottom.x) {
					unionRect.leftBottom.x = currentRect.leftBottom.x;
				}
				if (unionRect.leftBottom.y > currentRect.leftBottom.y) {
					unionRect.leftBottom.y = currentRect.leftBottom.y;
				}
				if (unionRect.rightTop.x < currentRect.rightTop.x) {
					unionRect.rightTop.x = currentRect.rightTop.x;
				}
				if (unionRect.rightTop.y < currentRect.rightTop.y) {
					unionRect.rightTop.y = currentRect.rightTop.y;
				}
			}
		}

		return unionRect;
	}

	/**
	 * 获取矩形的中心点。
	 * 
	 * @return 矩形的中心点。
	 */
	public Point2D center() {
		// Division by 2.0 keeps the fraction, unlike the integer Rectangle.
		return new Point2D(
				(this.leftBottom.x + this.rightTop.x) / 2.0,
				(this.leftBottom.y + this.rightTop.y) / 2.0);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj == this)
			return true;
		if (!(obj instanceof Rectangle2D))
			return false;

		Rectangle2D rhs = (Rectangle2D) obj;
		return new EqualsBuilder().append(this.leftBottom, rhs.leftBottom)
				.append(this.rightTop, rhs.rightTop).isEquals();
	}

	/**
	 * 获取矩形的底边的 Y 坐标。
	 * 
	 * @return 矩形的底边的 Y 坐标。
	 */
	public double getBottom() {
		if (this.leftBottom == null) {
			throw new IllegalStateException(resource.getMessage("Rectangle2D.getLeft.leftBottom.noinitialized"));
		}
		return this.leftBottom.y;
	}

	/**
	 * 获取矩形的中心点。
	 * 
	 * @return 矩形的中心点。
	 * @deprecated 不再推荐使用这个方法，建议使用 center()。
	 */
	@Deprecated
	public Point2D getCenter() {
		return this.center();
	}

	/**
	 * 获取矩形的高度。
	 * 
	 * @return 矩形的高度。
	 * @deprecated 不再推荐使用这个方法，建议使用 height()。
	 */
	@Deprecated
	public double getHeight() {
		return this.height();
	}

	/**
	 * 获取矩形的左边的 X 坐标。
	 * 
	 * @return 矩形的左边的 X 坐标。
	 */
	public double getLeft() {
		if (this.leftBottom == null) {
			throw new IllegalStateException(resource.getMessage("Rectangle2D.getLeft.leftBottom.noinitialized"));
		}
		return this.leftBottom.x;
	}

	/**
	 * 获取矩形的右边的 X 坐标。
	 * 
	 * @return 矩形的右边的 X 坐标。
	 */
	public double getRight() {
		if (this.rightTop == null) {
			throw new IllegalStateException(resource.getMessage("Rectangle2D.getRight.rightTop.noinitialized"));
		}
		return this.rightTop.x;
	}

	/**
	 * 获取矩形的顶边的 Y 坐标。
	 * 
	 * @return 矩形的顶边的 Y 坐标。
	 */
	public double getTop() {
		if (this.rightTop == null) {
			throw new IllegalStateException(resource.getMessage("Rectangle2D.getRight.rightTop.noinitialized"));
		}
		return this.rightTop.y;
	}

	/**
	 * 获取矩形的宽度。<br/>
	 * 
	 * @return 矩形的宽度。
	 * @deprecated 不再推荐使用这个方法，建议使用 width()。
	 */
	@Deprecated
	public double getWidth() {
		return this.width();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(99, 101).append(this.leftBottom)
				.append(this.rightTop).toHashCode();
	}

	/**
	 * 获取矩形的高度。<br/>
	 * 
	 * @return 返回矩形的高。<br/>
	 */
	public double height() {
		// Returns 0 when a corner is null. The value can be negative. The subtraction is exact
		// like sub, and it throws on NaN or infinite coordinates.
		return (this.rightTop == null || this.leftBottom == null ? 0
				: new BigDecimal(Double.toString(this.rightTop.y))
						.subtract(new BigDecimal(Double
								.toString(this.leftBottom.y)))
						.doubleValue());
	}

	/**
	 * 判断矩形是否有效。即矩形的高度和宽度都大于 0。
	 * 
	 * @return 判断矩形是否有效，若有效则返回 true，否则返回 false。
	 */
	public boolean isValid() {
		return !(this.width() <= 0 || this.height() <= 0);
	}

	/**
	 * 位移本身
	 * 
	 * @param moveX
	 *            向x轴的偏移量
	 * @param moveY
	 *            向y轴的偏移量
	 * @return 位移之后的矩形
	 */
	public Rectangle2D offset(double moveX, double moveY) {
		// Both corners move by the same amount, so width and height are kept. A null corner throws
		// NullPointerException.
		this.leftBottom.offset(moveX, moveY);
		this.rightTop.offset(moveX, moveY);
		return this;
	}

	/**
	 * 设置矩形底边的 Y 值。
	 * 
	 * @param y
	 *            矩形底边的 Y 值。
	 */
	public Rectangle2D setBottom(double y) {
		if (this.leftBottom == null) {
			this.leftBottom = new Point2D();
		}
		this.leftBottom.y = y;
		return this;
	}

	/**
	 * 设置矩形左边的 X 值。
	 * 
	 * @param x
	 *            矩形左边的 X 值。
	 */
	public Rectangle2D setLeft(double x) {
		if (this.leftBottom == null) {
			this.leftBottom = new Point2D();
		}
		this.leftBottom.x = x;
		return this;
	}

	/**
	 * 设置矩形右边的 X 值。
	 * 
	 * @param x
	 *            矩形右边的 X 值。
	 */
	public Rectangle2D setRight(double x) {
		if (this.rightTop == null) {
			this.rightTop = new Point2D();
		}
		this.rightTop.x = x;
		return this;
	}

	/**
	 * 设置矩形顶边的 Y 值。
	 * 
	 * @param y
	 *            矩形顶边的 Y 值。
	 */
	public Rectangle2D setTop(double y) {
		if (this.rightTop == null) {
			this.rightTop = new Point2D();
		}
		this.rightTop.y = y;
		return this;
	}

	/**
	 * 以字符串形式表示矩形
	 * 
	 * @return 表示 Rectangle2D对象的字符串。
	 */
	@Override
	public String toString() {
		return "[" + this.leftBottom + ", " + this.rightTop + "]";
	}

	/**
	 * 获取矩形的宽度。<br/>
	 * 
	 * @return 返回矩形的宽。<br/>
	 * 
	 */
	public double width() {
		return (this.rightTop == null || this.leftBottom == null ? 0
				: new BigDecimal(Double.toString(this.rightTop.x))
						.subtract(new BigDecimal(Double
								.toString(this.leftBottom.x)))
						.doubleValue());
	}

	/**
	 * 矩形进行缩放一定的比例值，缩放的中心是矩形的中心点。
	 * 
	 * @param scaleValue
	 *            缩放的比例，必须大于零，否则不缩放。
	 * @return 缩放之后的矩形
	 */
	public Rectangle2D zoom(double scaleValue) {
		if (scaleValue <= 0) {
			return this;
		}
		// For (0,0)-(4,2) with scale 2: dx = 4 and dy = 2. rightTop moves to (8,4), then the shift
		// by (-2,-1) gives (-2,-1)-(6,3). The center stays at (2,1).
		double dx = (scaleValue - 1) * this.width();
		double dy = (scaleValue - 1) * this.height();
		this.rightTop.offset(dx, dy);
		// The whole-rectangle shift must come after the rightTop move, so that the growth is split
		// evenly on both sides.
		this.offset(-dx / 2, -dy / 2);
		return this;
	}
}
