/*
 * Holds the five string properties read from one provider description file; ProviderInfoResolver
 * fills them through their setters by matching each key to a property name, and nothing here
 * validates them, so any of them may stay null.
 */
package com.torrerio.services.components.spi;

/**
 * 每个 Provider 的定义信息
 */
public class ProviderInfo {
    private String type;
    private String componentType;
    private String implementation;
    private String paramType;
    /**
     * Together with type, a null alias marks input that the resolver drops as not being a provider
     * description.
     */
    private String alias;

    // 别名
    public String getAlias() {
        return alias;
    }

    // 所属组件类型
    public String getComponentType() {
        return componentType;
    }

    // provider 实现类型
    public String getImplementation() {
        return implementation;
    }

    // 参数类型
    public String getParamType() {
        return paramType;
    }

    // provider 类型
    public String getType() {
        return type;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public void setImplementation(String implementation) {
        this.implementation = implementation;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
