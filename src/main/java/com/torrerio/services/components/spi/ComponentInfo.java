/*
 * Plain bean holding six string attributes of a component description. ComponentInfoResolver fills
 * it by property name through BeanUtils, so each attribute needs a matching public setter.
 * getSupportedInterfaceTypes derives an array from serviceTypes.
 */
package com.torrerio.services.components.spi;

public class ComponentInfo {
    private String alias;
    private String builder;
    private String implementation;
    private String paramType;
    private String serviceTypes;
    private String type;

    // apache beanutils 内部使用反射，确保生成设置者和获取者方法。
    public String getAlias() {
        return alias;
    }

    public String getBuilder() {
        return builder;
    }

    public String getImplementation() {
        return implementation;
    }

    public String getParamType() {
        return paramType;
    }

    public String getServiceTypes() {
        return serviceTypes;
    }

    /**
     * Splits serviceTypes on semicolons, so "a;b" gives [a, b]. Pieces are not trimmed,
     * String.split drops trailing empty pieces, and an unset value gives null rather than an empty
     * array.
     */
    public String[] getSupportedInterfaceTypes() {
        if (serviceTypes != null) {
            return serviceTypes.split(";");
        }
        return null;
    }

    public String getType() {
        return type;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBuilder(String builder) {
        this.builder = builder;
    }

    public void setImplementation(String impl) {
        this.implementation = impl;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    public void setServiceTypes(String serviceTypes) {
        this.serviceTypes = serviceTypes;
    }

    public void setType(String type) {
        this.type = type;
    }
}
