package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * Fog 雾气效果设置类，其类表示二维、三维地图的雾气渲染效果。<br>
 * <p>雾气效果的默认颜色比例为范围
 * [startDistance,endDistance]内，从0到70%，除此范围外，按照70%的浓度进行渲染，具体雾气效果可以通过设置其中属性调节。<br>
 * 若设置雾气模式为非线性雾，则颜色比例计算根据mode和density进行（即非线性时startDistance,
 * endDistance无效）。</p>
 * 
 * 
 */
public class Fog implements Serializable {

	private static final ResourceManager RESOURCE = ResourceManager
			.getCommontypesResource();

	/**
	 * <p>
	 * 雾气的颜色效果
	 * </p>
	 * 
	 */
	public Color color;

	/**
	 * <p>
	 * 雾气效果的渲染密度<br>
	 * 取值范围[0,1]，值越大，该密度越小
	 * </p>
	 * 
	 */
	public double density;

	/**
	 * <p>
	 * 雾气效果的混合因子<br>
	 * </p>
	 * 
	 */
	public FogMode mode;

	/**
	 * <p>
	 * 雾气效果的终点渲染位置<br>
	 * 该值为渲染结束点到摄影机观察点Z轴坐标的偏移距离。
	 * </p>
	 * 
	 */
	public double endDistance;

	/**
	 * <p>
	 * 雾气效果的起点渲染位置<br>
	 * 该值为渲染起始点到摄影机观察点Z轴坐标的偏移距离。
	 * </p>
	 * 
	 */
	public double startDistance;

	/**
	 * <p>
	 * 是否开启雾化效果<br>
	 * 默认为 false，即关闭雾化效果。
	 * </p>
	 * 
	 */
	public boolean enable;

	/**
	 * <p>
	 * 默认构造函数<br>
	 * </p>
	 * 
	 */
	public Fog() {
		super();
	}

	/** 
	 *  Fog 拷贝构造函数<br>
	 * 
	 * <p>
	 * 拷贝构造函数，用于根据传进来的 Fog 对象初始化新建的 Fog 对象
	 * </p>
	 * @param fog - 拷贝构造函数的源 Fog 对象
	 */
	public Fog(Fog fog) {
		super();
		if (fog == null)
			throw new IllegalArgumentException(RESOURCE.getMessage("constructor.argument.null",Fog.class.getName()));
		// The Color is duplicated, so the copy does not share it with the source. A null color
		// stays null.
		if (fog.color != null)
			this.color = new Color(fog.color);
		// Density, distances and flags are primitives and the mode is an enum, so assignment is
		// enough.
		this.density = fog.density;
		this.mode = fog.mode;
		this.endDistance = fog.endDistance;
		this.startDistance = fog.startDistance;
		this.enable = fog.enable;
	}

	/**
	 * <p>
	 * 返回拷贝的实例。<br>
	 * 
	 * @return 返回拷贝的实例。<br>
	 */
	public final Fog copy() {
		// Final, so subclasses cannot change how a copy is made.
		return new Fog(this);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// A getClass check, unlike instanceof, means a subclass instance never equals a Fog.
		if (obj.getClass() != getClass()) {
			return false;
		}
		Fog rhs = (Fog) obj;
		// Doubles are compared by Double.doubleToLongBits, so NaN equals NaN.
		return new EqualsBuilder().append(this.color, rhs.color)
				.append(this.density, rhs.density)
				.append(this.mode, rhs.mode)
				.append(this.endDistance, rhs.endDistance)
				.append(this.startDistance, rhs.startDistance)
				.append(this.enable, rhs.enable).isEquals();
	}

	@Override
	public int hashCode() {
		// Both seeds must be odd and non-zero for HashCodeBuilder.
		int initial = 1005;
		int multiplier = 1007;
		HashCodeBuilder builder = new HashCodeBuilder(initial, multiplier)
				.append(this.color).append(this.density)
				.append(this.endDistance).append(this.startDistance)
				.append(this.enable);
		
		// The mode is hashed by name, giving a value stable across JVM runs. A null mode adds
		// nothing to the hash.
		if(this.mode != null){
			builder.append(this.mode.name());
		}
		return builder.toHashCode();
	}
}
