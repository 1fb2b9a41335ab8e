/*
 * Pairs a company name with a route type string; the no-argument constructor sets both to "", so
 * neither getter returns null before being set.
 */
package com.nordatec.dsat.entity;

public class CompanyInfo {

	private String companyName;

	private String routetype;

	public CompanyInfo() {
		companyName = "";
		routetype = "";
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getRoutetype() {
		return routetype;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setRoutetype(String routeType) {
		this.routetype = routeType;
	}

}
