/*
 * Describes a domain component for registering extension encoders and decoders: a resource ID, an
 * instance bean name, an implementing class name and two arrays of bean names. Both constructors,
 * both setters and both getters copy the arrays, so a caller never shares the stored array and
 * later edits on either side stay separate. Constructors and setters keep a null array as null,
 * while the getters turn null or empty into a new empty array. Reading the arrays back therefore
 * never yields null.
 */
package com.torrerio.services.rest.commontypes;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Domain服务（RESTMap，RESTSpatialAnalyst，RESTRoutingAnalyst等）注册扩展Encoder和Decoder需要用到的信息类。
 *
 */
public class DomainComponentInfo implements Serializable {

    private static final long serialVersionUID = -8800079664583612438L;

    /**
     * 拷贝构造函数
     */
    public DomainComponentInfo(DomainComponentInfo info) {
        // info must not be null, since its fields are read directly. The strings are shared, but
        // the arrays are copied element by element.
        this.domainResourceID = info.domainResourceID;
        this.domainInstanceBeanName = info.domainInstanceBeanName;
        this.domainImplClassName = info.domainImplClassName;
        if (info.extensionEncoderBeanName != null) {
            // Example: a two-element source array gives a new two-element array holding the same
            // names, while a null source array leaves this field null.
            int nLen = info.extensionEncoderBeanName.length;
            this.extensionEncoderBeanName = new String[nLen];
            for (int i = 0; i < nLen; i++) {
                this.extensionEncoderBeanName[i] = info.extensionEncoderBeanName[i];
            }
        }

        if (info.extensionDecoderBeanNames != null) {
            int nLen = info.extensionDecoderBeanNames.length;
            this.extensionDecoderBeanNames = new String[nLen];
            for (int i = 0; i < nLen; i++) {
                this.extensionDecoderBeanNames[i] = info.extensionDecoderBeanNames[i];
            }
        }
    }

    public DomainComponentInfo(String domainResourceID, String domainInstanceBeanName, String domainImplClassName,
                               String[] extensionEncoderBeanName, String[] extensionDecoderBeanNames) {
        this.domainResourceID = domainResourceID;
        this.domainInstanceBeanName = domainInstanceBeanName;
        this.domainImplClassName = domainImplClassName;
        // Copies the caller's array so that changing it afterwards does not alter this object.
        if (extensionEncoderBeanName != null) {
            int nLen = extensionEncoderBeanName.length;
            this.extensionEncoderBeanName = new String[nLen];
            for (int i = 0; i < nLen; i++) {
                this.extensionEncoderBeanName[i] = extensionEncoderBeanName[i];
            }
        }

        if (extensionDecoderBeanNames != null) {
            int nLen = extensionDecoderBeanNames.length;
            this.extensionDecoderBeanNames = new String[nLen];
            for (int i = 0; i < nLen; i++) {
                this.extensionDecoderBeanNames[i] = extensionDecoderBeanNames[i];
            }
        }
    }

    /**
     * Leaves every field null; the array getters still return empty arrays in that state.
     */
    public DomainComponentInfo() {
        super();
    }

    public String getDomainImplClassName() {
        return this.domainImplClassName;
    }

    public String getDomainInstanceBeanName() {
        return this.domainInstanceBeanName;
    }

    public String getDomainResourceID() {
        return this.domainResourceID;
    }

    /**
     * 获取注册到域资源的各个解码器
     *
     * @return
     */
    public String[] getExtensionDecoderBeanNames() {
        // Null and zero length both yield a fresh empty array, so callers can loop without a null
        // check.
        if (this.extensionDecoderBeanNames == null || this.extensionDecoderBeanNames.length <= 0) {
            return new String[0];
        }
        int length = this.extensionDecoderBeanNames.length;
        String[] names = new String[length];
        // Returns a copy, so callers cannot change the stored names through the result.
        System.arraycopy(extensionDecoderBeanNames, 0, names, 0, length);
        return names;
    }

    /**
     * 获取注册到域资源的对应的编码器
     *
     * @return
     */
    public String[] getExtensionEncoderBeanName() {
        // Same rule as the decoder getter: null or empty gives a new empty array, anything else a
        // copy.
        if (this.extensionEncoderBeanName == null || this.extensionEncoderBeanName.length <= 0) {
            return new String[0];
        }

        int length = this.extensionEncoderBeanName.length;
        String[] names = new String[length];
        System.arraycopy(extensionEncoderBeanName, 0, names, 0, length);
        return names;
    }

    public void setDomainImplClassName(String domainImplClassName) {
        this.domainImplClassName = domainImplClassName;
    }

    public void setDomainInstanceBeanName(String domainInstanceBeanName) {
        this.domainInstanceBeanName = domainInstanceBeanName;
    }

    public void setDomainResourceID(String domainResourceID) {
        this.domainResourceID = domainResourceID;
    }

    /**
     * 设置服务域名返回的解码器集合
     *
     * @param extensionDecoderBeanNames
     */
    public void setExtensionDecoderBeanNames(String[] extensionDecoderBeanNames) {
        // Null clears the field, and the getter then reports it as an empty array.
        if (extensionDecoderBeanNames == null) {
            this.extensionDecoderBeanNames = null;
            return;
        }
        // Copying the full length gives an independent array holding the same names.
        this.extensionDecoderBeanNames = Arrays.copyOf(extensionDecoderBeanNames, extensionDecoderBeanNames.length);
    }

    /**
     * 设置服务域名对应的编码器
     *
     * @param extensionEncoderBeanName
     */
    public void setExtensionEncoderBeanName(String[] extensionEncoderBeanName) {
        if (extensionEncoderBeanName == null) {
            this.extensionEncoderBeanName = null;
        } else {
            // Element-by-element copy, with the same effect as the Arrays.copyOf used for
            // decoders.
            this.extensionEncoderBeanName = new String[extensionEncoderBeanName.length];
            for (int i = 0; i < extensionEncoderBeanName.length; i++) {
                this.extensionEncoderBeanName[i] = extensionEncoderBeanName[i];
            }
        }
    }

    /**
     * 域资源的实际实现类
     */
    private String domainImplClassName;

    /**
     * instance bean name：
     * 区分相同路径下指定相同的mediatype和相同的url后缀（其实是不同的后缀）
     * 此信息用来找到域资源的bean，找不到的时候才会用域资源路径名再找一遍。
     */
    private String domainInstanceBeanName;

    /**
     * 注册到域资源的编码器
     */
    private String[] extensionEncoderBeanName;

    /**
     * 注册到域资源的各个解码器
     */
    private String[] extensionDecoderBeanNames;

    /**
     * 要注册到外部域资源（RESTRoutingAnalyst,RESTTrafficTransferAnalyst...）的ID
     */
    private String domainResourceID;
}
