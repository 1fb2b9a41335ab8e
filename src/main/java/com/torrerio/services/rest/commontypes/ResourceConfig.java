/*
 * A mutable bean describing how one REST resource is set up: its alias, type, component class
 * names, URL pattern, extension encoder and decoder bean names, and template path. The
 * all-argument constructor and the setters store the caller's list and arrays as they are. The
 * copy constructor duplicates the list and arrays so that the copy stands alone. equals and
 * hashCode cover all seven properties using commons-lang3 builders, comparing arrays by content.
 */
package com.torrerio.services.rest.commontypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * REST 资源的配置：别名、类型、所用组件、地址模式、扩展编解码器与表述模板。
 */
public class ResourceConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 资源别名
     */
    private String resourceAlias;

    /**
     * 资源类型
     */
    private ResourceType resourceType;

    /**
     * 资源所用组件的类名
     */
    private List<String> componentClassNames;

    /**
     * 资源的地址模式
     */
    private String dataUrlPattern;

    /**
     * 扩展编码器的 Bean 名称
     */
    private String[] extensionEncoderBeanNames;

    /**
     * 扩展解码器的 Bean 名称
     */
    private String[] extensionDecoderBeanNames;

    /**
     * 资源表述模板的路径
     */
    private String templetPath;

    public ResourceConfig() {
        // Leaves every property null, to be filled through the setters.
        ;
    }

    /**
     * Keeps the given list and arrays by reference. Changing them afterwards through the caller's
     * reference also changes this config.
     */
    public ResourceConfig(String resourceAlias, ResourceType resourceType, List<String> componentClassNames, String dataUrlPattern, String[] extensionEncoderBeanNames, String[] extensionDecoderBeanNames, String templetPath) {
        this.resourceAlias = resourceAlias;
        this.resourceType = resourceType;
        this.componentClassNames = componentClassNames;
        this.dataUrlPattern = dataUrlPattern;
        this.extensionEncoderBeanNames = extensionEncoderBeanNames;
        this.extensionDecoderBeanNames = extensionDecoderBeanNames;
        this.templetPath = templetPath;
    }

    /**
     * 拷贝构造函数；other 为 null 时各属性保持默认值。
     */
    public ResourceConfig(ResourceConfig other) {
        // A null argument yields a config whose properties are all null, the same as the
        // no-argument constructor, instead of throwing.
        if (other != null) {
            this.resourceAlias = other.resourceAlias;
            this.resourceType = other.resourceType;
            // A fresh list keeps the copy independent: adding a class name to the source
            // afterwards does not show up in the copy.
            this.componentClassNames = other.componentClassNames == null ? null : new ArrayList<String>(other.componentClassNames);
            this.dataUrlPattern = other.dataUrlPattern;
            // clone gives a new array of the same strings. Replacing an element in the source
            // array later leaves the copy unchanged.
            this.extensionEncoderBeanNames = other.extensionEncoderBeanNames == null ? null : other.extensionEncoderBeanNames.clone();
            this.extensionDecoderBeanNames = other.extensionDecoderBeanNames == null ? null : other.extensionDecoderBeanNames.clone();
            this.templetPath = other.templetPath;
        }
    }

    public String getResourceAlias() {
        return resourceAlias;
    }

    public void setResourceAlias(String resourceAlias) {
        this.resourceAlias = resourceAlias;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    public void setResourceType(ResourceType resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this config and its
     * equality and hash.
     */
    public List<String> getComponentClassNames() {
        return componentClassNames;
    }

    public void setComponentClassNames(List<String> componentClassNames) {
        this.componentClassNames = componentClassNames;
    }

    public String getDataUrlPattern() {
        return dataUrlPattern;
    }

    public void setDataUrlPattern(String dataUrlPattern) {
        this.dataUrlPattern = dataUrlPattern;
    }

    /**
     * Returns the stored array without copying; writing an element into it changes this config.
     */
    public String[] getExtensionEncoderBeanNames() {
        return extensionEncoderBeanNames;
    }

    public void setExtensionEncoderBeanNames(String[] extensionEncoderBeanNames) {
        this.extensionEncoderBeanNames = extensionEncoderBeanNames;
    }

    public String[] getExtensionDecoderBeanNames() {
        return extensionDecoderBeanNames;
    }

    public void setExtensionDecoderBeanNames(String[] extensionDecoderBeanNames) {
        this.extensionDecoderBeanNames = extensionDecoderBeanNames;
    }

    public String getTempletPath() {
        return templetPath;
    }

    public void setTempletPath(String templetPath) {
        this.templetPath = templetPath;
    }

    /**
     * instanceof also rejects null, but it lets a subclass instance compare equal to a base
     * instance.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof ResourceConfig)) {
            return false;
        }
        ResourceConfig rhs = (ResourceConfig) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.resourceAlias, rhs.resourceAlias);
        equalsBuilder.append(this.resourceType, rhs.resourceType);
        // The lists are compared with List.equals, so element order matters.
        equalsBuilder.append(this.componentClassNames, rhs.componentClassNames);
        equalsBuilder.append(this.dataUrlPattern, rhs.dataUrlPattern);
        // EqualsBuilder compares arrays element by element: two separately built arrays {"a", "b"}
        // count as equal, but {"a", "b"} and {"b", "a"} do not.
        equalsBuilder.append(this.extensionEncoderBeanNames, rhs.extensionEncoderBeanNames);
        equalsBuilder.append(this.extensionDecoderBeanNames, rhs.extensionDecoderBeanNames);
        equalsBuilder.append(this.templetPath, rhs.templetPath);
        return equalsBuilder.isEquals();
    }

    public int hashCode() {
        // The default seeds are used. Arrays are hashed by their elements, which matches the
        // content-based equality above, so equal configs give equal hashes.
        HashCodeBuilder hcb = new HashCodeBuilder();
        hcb.append(this.resourceAlias);
        hcb.append(this.resourceType);
        hcb.append(this.componentClassNames);
        hcb.append(this.dataUrlPattern);
        hcb.append(this.extensionEncoderBeanNames);
        hcb.append(this.extensionDecoderBeanNames);
        hcb.append(this.templetPath);
        return hcb.toHashCode();
    }
}
