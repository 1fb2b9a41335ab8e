/*
 * Plain bean with four string attributes. InterfaceInfoResolver sets them by property name through
 * BeanUtils, so each needs a public setter; unlike ComponentInfo, it has no builder or
 * serviceTypes.
 */
package com.torrerio.services.components.spi;

public class InterfaceInfo {
    private String paramType;
    private String implementation;
    private String type;
    private String alias;

    public String getAlias() {
        return alias;
    }

    public String getImplementation() {
        return implementation;
    }

    public String getParamType() {
        return paramType;
    }

    public String getType() {
        return type;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setImplementation(String impl) {
        this.implementation = impl;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    public void setType(String type) {
        this.type = type;
    }

}
