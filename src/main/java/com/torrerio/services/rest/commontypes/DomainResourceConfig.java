package com.torrerio.services.rest.commontypes;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 域资源配置类
 */
public class DomainResourceConfig extends ResourceConfig {

    /**
     * Resource configuration that also records which domain bean and reflective Method a request
     * maps to.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 域资源实例的bean名称
     */
    private String domainInstanceBeanName;
    /**
     * 域资源路径
     */
    private String domianPath;
    /**
     * 域资源调用的具体方法
     */
    private Method domainMethod;
    /**
     * 域资源方法是否为简单方法
     */
    private boolean simapleMethod;
    /**
     * 要注册到外部域资源（KMeans,MeanCenter...）的ID
     */
    private String domainResourceID;
    /**
     * 是否为多态方法，即存在多个同名的域方法
     */
    private boolean isPolymorphiomMethod;

    /**
     * Domain fields stay null or false.
     */
    public DomainResourceConfig() {
        ;
    }

    /**
     * 构造函数
     *
     * @param resourceAlias     该REST资源的别名。例如对于对SDBDatasourceResource而言，就是data。
     * @param resourceType      资源类型
     * @param componentClassNames 对应的组件
     * @param dataUrlPattern    对应的REST服务资源路径
     * @param extensionEncoderBeanNames
     *                          附加的Encoder的bean name，有多个的话，用xml指定。
     * @param extensionDecoderBeanNames
     *                          附加的Decoder的bean name，有多个的话，用xml指定。
     * @param templetPath       对应的模板文件
     * @param domainInstanceBeanName
     *                          资源的BeanName
     * @param domianPath        资源的域名
     * @param domainMethod      资源的方法名
     * @param simapleMethod     是否为简单方法
     * @param domainResourceID  对应的资源ID
     * @param isPolymorphiomMethod
     *                          是否含有重载的同名方法，如果含有，即如果当前域资源下含有多个相同的方法，需要根据参数解析确定具体的调用.
     */
    public DomainResourceConfig(String resourceAlias,ResourceType resourceType, List<String> componentClassNames,
                                String dataUrlPattern, String[] extensionEncoderBeanNames, String[] extensionDecoderBeanNames, String templetPath,
                                String domainInstanceBeanName, String domianPath, Method domainMethod, boolean simapleMethod,String domainResourceID,
                                boolean isPolymorphiomMethod) {
        // Shared resource settings go to ResourceConfig first. Then the domain-specific fields are
        // set.
        super(resourceAlias,resourceType,componentClassNames,dataUrlPattern,extensionEncoderBeanNames,extensionDecoderBeanNames,templetPath);
        this.domainInstanceBeanName = domainInstanceBeanName;
        this.domianPath = domianPath;
        this.domainMethod = domainMethod;
        this.simapleMethod = simapleMethod;
        this.domainResourceID = domainResourceID;
        this.isPolymorphiomMethod = isPolymorphiomMethod;
    }

    /**
     * 拷贝构造函数
     *
     * @param other
     */
    public DomainResourceConfig(DomainResourceConfig other) {
        // super(other) receives other before the null check below. With a null other, the domain
        // fields keep their defaults.
        super(other);
        if (other != null) {
            this.domainInstanceBeanName = other.domainInstanceBeanName;
            this.domianPath = other.domianPath;
            // The Method reference is shared with other, not duplicated.
            this.domainMethod = other.domainMethod;
            this.simapleMethod = other.simapleMethod;
            this.domainResourceID = other.domainResourceID;
            this.isPolymorphiomMethod = other.isPolymorphiomMethod;
        }
    }

    /**
     * Checks if this object is equivalent to the object passed in. This object
     * is equivalent to another object if it's class and all of its properties
     * are the same.
     *
     * @param obj
     *            to be compared object.
     * @return <code>true</code> if this object is equivalent to the one passed
     *         in ; <code>false</code> otherwise.
     */
    public boolean equals(Object obj) {
        // A null obj fails instanceof and returns false. Equality also requires super.equals to
        // hold.
        if (!(obj instanceof DomainResourceConfig)) {
            return false;
        }
        DomainResourceConfig rhs = (DomainResourceConfig) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.appendSuper(super.equals(obj));
        equalsBuilder.append(this.isPolymorphiomMethod, rhs.isPolymorphiomMethod);
        equalsBuilder.append(this.simapleMethod, rhs.simapleMethod);
        equalsBuilder.append(this.domainInstanceBeanName, rhs.domainInstanceBeanName);
        // Method.equals compares declaring class, name, parameter types and return type, not
        // identity.
        equalsBuilder.append(this.domainMethod, rhs.domainMethod);
        equalsBuilder.append(this.domainResourceID, rhs.domainResourceID);
        equalsBuilder.append(this.domianPath, rhs.domianPath);
        return equalsBuilder.isEquals();
    }

    public String getDomainInstanceBeanName() {
        return domainInstanceBeanName;
    }

    public Method getDomainMethod() {
        return domainMethod;
    }

    public String getDomainResourceID() {
        return domainResourceID;
    }

    public String getDomianPath() {
        return domianPath;
    }

    /**
     * Produces a hash code for this object.
     *
     * @return a hash code for this object.
     */
    public int hashCode() {
        // Uses the default lang3 seeds 17 and 37. Hashes the same six fields plus the superclass
        // hash as equals. Keep both lists in step.
        HashCodeBuilder hcb = new HashCodeBuilder();
        hcb.appendSuper(super.hashCode());
        hcb.append(this.domainInstanceBeanName);
        hcb.append(this.domianPath);
        hcb.append(this.domainMethod);
        hcb.append(this.simapleMethod);
        hcb.append(this.domainResourceID);
        hcb.append(this.isPolymorphiomMethod);
        return hcb.toHashCode();
    }

    public boolean isPolymorphiomMethod() {
        return isPolymorphiomMethod;
    }

    public boolean isSimapleMethod() {
        return simapleMethod;
    }

    public void setDomainInstanceBeanName(String domainInstanceBeanName) {
        this.domainInstanceBeanName = domainInstanceBeanName;
    }

    public void setDomainMethod(Method domainMethod) {
        this.domainMethod = domainMethod;
    }

    public void setDomainResourceID(String domainResourceID) {
        this.domainResourceID = domainResourceID;
    }

    public void setDomianPath(String domianPath) {
        this.domianPath = domianPath;
    }

    /**
     * When true, several domain methods share this name, and the call is chosen from the parsed
     * parameters.
     */
    public void setPolymorphiomMethod(boolean isPolymorphiomMethod) {
        this.isPolymorphiomMethod = isPolymorphiomMethod;
    }

    public void setSimapleMethod(boolean simapleMethod) {
        this.simapleMethod = simapleMethod;
    }
}
