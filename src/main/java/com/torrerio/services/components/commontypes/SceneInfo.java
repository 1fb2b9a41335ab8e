/*
 * Describes one server-side scene: its name, camera and view distances, atmosphere, fog, lat/lon
 * grid, 3D layers, screen layer, tracking layer and an XML string. The copy constructor, also
 * reached through copy(), builds an independent snapshot by calling copy() on every nested object
 * and on each layer, while strings and primitives are assigned directly. equals and hashCode walk
 * the same set of fields, so a copy compares equal to its source as long as every nested copy()
 * keeps equality.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 表示服务端的一个场景信息。场景内对象包括图层集合、轨迹图层、大气、雾等。
 */
public class SceneInfo implements Serializable {
	/**
	 * Used only to build the exception message when the copy constructor gets null.
	 */
	private static final ResourceManager resource = ResourceManager.getCommontypesResource();

	/**
	 * 场景名称。
	 */
	public String name;

	/**
	 * 大气。
	 */
	public Atmosphere atmosphere;

	/**
	 * 场景中的相机。
	 */
	public Camera camera;

	/**
	 * 视角的大小。
	 */
	public double cameraFOV;

	/**
	 * 雾可见的高度。
	 */
	public double fogVisibleAltitude;

	/**
	 * 是否显示控件比例尺。
	 */
	public boolean scaleLegendVisible;

	/**
	 * 经纬网对象。
	 */
	public LatLonGrid latLonGrid;

	/**
	 * 拉远场景的最大距离。
	 */
	public double maxCameraDistance;

	/**
	 * 推进场景的最小距离。
	 */
	public double minCameraDistance;

	/**
	 * 地形夸张比例。
	 */
	public double terrainExaggeration;

	/**
	 * 场景的雾对象。
	 */
	public Fog fog;

	/**
	 * 场景的图层集合。
	 */
	public List<Layer3D> layers;

	/**
	 * 屏幕图层。
	 */
	public ScreenLayer screenLayer;

	/**
	 * 轨迹图层。
	 */
	public TrackingLayer3D trackingLayer;

	/**
	 * 标识场景的 XML 字符串。
	 */
	public String xml;

	/**
	 * 构造函数。
	 */
	public SceneInfo() {
		super();
	}

	/**
	 * 拷贝构造函数。
	 * 
	 * @param info
	 *            场景信息。
	 */
	public SceneInfo(SceneInfo info) {
		// A null source is rejected with an IllegalArgumentException instead of leaving an empty
		// object.
		if (info == null) {
			throw new IllegalArgumentException(
					resource.getMessage("constructor.argument.null", SceneInfo.class.getName()));
		}

		// Name and xml are immutable strings, so sharing them between copies is harmless.
		this.name = info.name;
		if (info.atmosphere != null) {
			// Every nested object is duplicated with its own copy() so the two scenes can be
			// changed apart; a null in the source leaves the field null.
			this.atmosphere = info.atmosphere.copy();
		}

		if (info.camera != null) {
			this.camera = info.camera.copy();
		}
		this.cameraFOV = info.cameraFOV;
		this.fogVisibleAltitude = info.fogVisibleAltitude;
		this.scaleLegendVisible = info.scaleLegendVisible;
		if (info.latLonGrid != null) {
			this.latLonGrid = info.latLonGrid.copy();
		}
		this.maxCameraDistance = info.maxCameraDistance;
		this.minCameraDistance = info.minCameraDistance;
		this.terrainExaggeration = info.terrainExaggeration;
		if (info.fog != null) {
			this.fog = info.fog.copy();
		}
		// A new list is always built, and null entries are skipped while order is kept, so a
		// source list of [a, null, b] yields [copy of a, copy of b] with size 2; a null list stays
		// null.
		if (info.layers != null) {
			List<Layer3D> layersCopy = new ArrayList<>();
			for (int i = 0; i < info.layers.size(); i++) {
				Layer3D layer3d = info.layers.get(i);
				if (layer3d != null) {
					layersCopy.add(layer3d.copy());
				}
			}
			this.layers = layersCopy;
		}
		if (info.screenLayer != null) {
			this.screenLayer = info.screenLayer.copy();
		}

		if (info.trackingLayer != null) {
			this.trackingLayer = info.trackingLayer.copy();
		}

		// When xml is null the field keeps its default null, so the check leaves the result
		// unchanged.
		if (info.xml != null) {
			this.xml = info.xml;
		}

	}

	/**
	 * 生成当前场景信息的拷贝
	 * 
	 * @return 当前场景信息的拷贝
	 */
	public final SceneInfo copy() {
		// Declared final, so subclasses cannot change it, and it goes through the copy
		// constructor, so the same deep copy rules apply.
		return new SceneInfo(this);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// Exact class comparison instead of instanceof, so an instance of a subclass is never
		// equal to a plain SceneInfo, and the reverse holds too.
		if (obj.getClass() != getClass()) {
			return false;
		}
		SceneInfo sceneInfo = (SceneInfo) obj;

		EqualsBuilder builder = new EqualsBuilder();
		// Doubles are compared through EqualsBuilder's bit-pattern check, and layers through
		// List.equals, so layer order matters.
		builder.append(cameraFOV, sceneInfo.cameraFOV);
		builder.append(camera, sceneInfo.camera);
		builder.append(cameraFOV, sceneInfo.cameraFOV);
		builder.append(fog, sceneInfo.fog);
		builder.append(fogVisibleAltitude, sceneInfo.fogVisibleAltitude);
		builder.append(latLonGrid, sceneInfo.latLonGrid);
		builder.append(layers, sceneInfo.layers);
		builder.append(maxCameraDistance, sceneInfo.maxCameraDistance);
		builder.append(minCameraDistance, sceneInfo.minCameraDistance);
		builder.append(name, sceneInfo.name);
		builder.append(scaleLegendVisible, sceneInfo.scaleLegendVisible);
		builder.append(screenLayer, sceneInfo.screenLayer);
		builder.append(terrainExaggeration, sceneInfo.terrainExaggeration);
		builder.append(trackingLayer, sceneInfo.trackingLayer);
		builder.append(xml, sceneInfo.xml);
		builder.append(atmosphere, sceneInfo.atmosphere);
		return builder.isEquals();

	}

	@Override
	public int hashCode() {

		// The seeds are odd, as HashCodeBuilder requires, and the fields follow those compared in
		// equals, so equal scenes give equal hashes.
		HashCodeBuilder builder = new HashCodeBuilder(1029, 1031);
		builder.append(cameraFOV);
		builder.append(camera);
		builder.append(cameraFOV);
		builder.append(fog);
		builder.append(fogVisibleAltitude);
		builder.append(latLonGrid);
		builder.append(layers);
		builder.append(maxCameraDistance);
		builder.append(minCameraDistance);
		builder.append(name);
		builder.append(scaleLegendVisible);
		builder.append(terrainExaggeration);
		builder.append(atmosphere);
		builder.append(layers);
		builder.append(screenLayer);
		builder.append(trackingLayer);
		builder.append(xml);
		return builder.toHashCode();
	}

}
