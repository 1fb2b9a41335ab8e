/*
 * Plain record for one bus company: code, full name, short name, a color value and a telephone
 * number, all strings. Each starts as "", so a getter returns an empty string rather than null for
 * any field that was never set.
 */
package com.nordatec.dsat.entity;

public class BusCompanyInfo {
    private String companyCode = "";
    private String companyName = "";
    private String companySimpleName = "";
    private String color = "";
    private String telephone = "";

    public String getColor() {
        return color;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanySimpleName() {
        return companySimpleName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanySimpleName(String companySimpleName) {
        this.companySimpleName = companySimpleName;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
