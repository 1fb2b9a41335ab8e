/*
 * Extends Layer with the settings of a WFS source: type name, url, version, service and request.
 * copy() returns a WFSLayer through the copy constructor, so a caller holding a Layer gets a copy
 * of the right type. Equality combines Layer's own comparison with these five strings.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class WFSLayer extends Layer {

	private static final long serialVersionUID = -5208365514317794200L;
	
	public String typeName;
	public String url;
	public String version;
	public String service;
	public String request;
	
	public WFSLayer() {

	}
	
	public WFSLayer(WFSLayer source) {
		// The Layer copy constructor handles the inherited fields; the five strings are then
		// shared, which is harmless because String is immutable.
		super(source);
		this.request = source.request;
		this.service = source.service;
		this.typeName = source.typeName;
		this.url = source.url;
		this.version = source.version;
	}
	
	@Override
	public Layer copy() {
		return new WFSLayer(this);
	}
	
    /**
     * 判断是否为同一对象
     * 要满足自反性、对称性、传递性、数值相等性
     */
    public boolean equals(Object object) {
        if (object == null)
            return false;
        
        if (object == this)
            return true;
        
        if (!(object instanceof WFSLayer))
            return false;
        
        WFSLayer layer = (WFSLayer)object;
        
        EqualsBuilder builder = new EqualsBuilder();
        // super.equals is applied first, so whatever Layer.equals compares must also match.
        builder.appendSuper(super.equals(object));
        builder.append(this.url, layer.url);
        builder.append(this.version, layer.version);
        builder.append(this.service, layer.service);
        builder.append(this.request, layer.request);
        builder.append(this.typeName, layer.typeName);
        return builder.isEquals();
    }
    
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(273, 275);
        // Mixes in Layer's hash so hashCode stays consistent with equals.
        builder.append(super.hashCode());
        builder.append(this.url);
        builder.append(this.version);
        builder.append(this.service);
        builder.append(this.request);
        builder.append(this.typeName);
        return builder.toHashCode();
    }

}
