/*
 * Holds one id string, huid, which reads "0" until its setter replaces it.
 */
package com.nordatec.dsat.entity;

/**
 * @description : 统计的全局唯一ID类
 */
public class HUDID {

    private String huid = "0";

    public String getHuid() {
        return huid;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }
}
