/*
 * Holds a 3D tracking layer: geometries stored by string key, plus settings for visibility, symbol
 * scaling and antialiasing. The copy constructor, reached through copy(), builds a new map with
 * its own Geometry for each entry. equals and hashCode cover the map and the four settings, and
 * toString lists all fields by reflection.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class TrackingLayer3D implements Serializable {

	private static final long serialVersionUID = -3145592741160919658L;
	private static final ResourceManager resource = ResourceManager.getCommontypesResource();
	
	/**
	 * Starts as an empty map, but the copy constructor sets it to null when the source's map is
	 * null, so code that reads it must allow for null.
	 */
	public Map<String, Geometry> geometrys = new HashMap<String, Geometry>();
	public boolean visible;
	public boolean symbolScalable;
	public boolean antialias;
	public double symbolScale;
	
	public TrackingLayer3D() {
	}
	
	public TrackingLayer3D(TrackingLayer3D other) {
		if (other == null) {
			throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
					TrackingLayer3D.class.getName()));
		}
		
		this.visible = other.visible;
		this.symbolScalable = other.symbolScalable;
		this.antialias = other.antialias;
		this.symbolScale = other.symbolScale;
		// Entries whose geometry is null are left out of the copy, so a map with such entries
		// copies to one with fewer keys that is not equal to the source.
		if(other.geometrys != null) {
			this.geometrys = new HashMap<String, Geometry>();
			for(Map.Entry<String, Geometry> entry : other.geometrys.entrySet()) {
				String key = entry.getKey();
				Geometry geometry = entry.getValue();
				if(geometry != null) {
					Geometry value = new Geometry(geometry);
					this.geometrys.put(key, value);
				}
			}
		} else {
			this.geometrys = null;
		}
	}
	
	public TrackingLayer3D copy() {
		return new TrackingLayer3D(this);
	}
	
	@Override
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}
		if (other == this) {
			return true;
		}
		// Requires exactly the same class, so a subclass instance is never equal to a plain
		// TrackingLayer3D.
		if (other.getClass() != this.getClass()) {
			return false;
		}
		TrackingLayer3D rhs= (TrackingLayer3D) other;
		return new EqualsBuilder().append(this.geometrys, rhs.geometrys)
				.append(this.symbolScalable, rhs.symbolScalable)
				.append(this.symbolScale, rhs.symbolScale)
				.append(this.antialias, rhs.antialias)
				.append(this.visible, rhs.visible)
				.isEquals();
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.geometrys)
				.append(this.symbolScalable)
				.append(this.symbolScale)
				.append(this.antialias)
				.append(this.visible).toHashCode();
	}
	
	@Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

}
