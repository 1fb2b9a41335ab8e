/*
 * Holds a 3D camera viewpoint as public mutable fields (position, altitude mode, heading, tilt and
 * an empty flag) and gives it value semantics. The copy constructor and copy() copy all seven
 * fields one by one, and equals and hashCode use that same set of fields, so a copy equals its
 * source until one of them is changed.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 用于控制三维浏览器中地图旋转、视角方向改变的相机类。
 */
public class Camera implements Serializable {
	private static final ResourceManager RESOURCE = ResourceManager.getCommontypesResource();

	/**
	 * @brief 是否是空的view，默认为非空。
	 */
	public boolean empty;
	/**
	 * @brief 摄像机观察点的经度。默认为0。
	 */
	public double longitude;
	/**
	 * @brief 摄像机观察点的纬度。默认为0。
	 */
	public double latitude;
	/**
	 * @brief 摄像机观察点的高程。默认为0。
	 */
	public double altitude;
	/**
	 * @brief {@link AltitudeMode}。
	 */
	public AltitudeMode altitudeMode;
	/**
	 * @brief 偏航角。默认为0。
	 */
	public double heading;
	/**
	 * @brief 倾斜角。默认为0。
	 */
	public double tilt;

	public Camera() {
	}

	/**
	 * @param camera 视角
	 */
	public Camera(Camera camera) {
		if (camera == null) {
			// A null source is rejected at once, with a localized message looked up under the key
			// constructor.argument.null, instead of failing later on a field read.
			throw new IllegalArgumentException(RESOURCE.getMessage("constructor.argument.null", Camera.class.getName()));
		}
		this.altitude = camera.altitude;
		this.altitudeMode = camera.altitudeMode;
		this.heading = camera.heading;
		this.empty = camera.empty;
		this.latitude = camera.latitude;
		this.longitude = camera.longitude;
		this.tilt = camera.tilt;
	}

	/**
	 * 复制当前对象。
	 * 
	 * @return 当前相机参数的副本
	 */
	public final Camera copy() {
		return new Camera(this);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// This checks for the exact class, not instanceof, so an instance of a Camera subclass
		// never equals a plain Camera, even when every field is identical.
		if (obj.getClass() != this.getClass()) {
			return false;
		}
		Camera other = (Camera) obj;
		// EqualsBuilder compares doubles by their bit patterns, so two NaN latitudes count as
		// equal while 0.0 and -0.0 do not.
		EqualsBuilder eb = new EqualsBuilder().append(this.altitude, other.altitude).append(this.empty, other.empty)
				.append(this.heading, other.heading).append(this.latitude, other.latitude)
				.append(this.longitude, other.longitude).append(this.tilt, other.tilt)
				.append(this.altitudeMode, other.altitudeMode);
		return eb.isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder hcb = new HashCodeBuilder(1003, 1005).append(this.altitude).append(this.empty)
				.append(this.heading).append(this.latitude).append(this.longitude).append(this.tilt);
		// altitudeMode is hashed through name(), so the hash does not rest on enum identity hash
		// codes. A null mode is skipped here, while equals still treats null as different from any
		// set mode.
		if (this.altitudeMode != null) {
			hcb.append(this.altitudeMode.name());
		}
		return hcb.toHashCode();
	}
}
