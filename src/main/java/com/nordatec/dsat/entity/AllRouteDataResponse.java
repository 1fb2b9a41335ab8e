/*
 * Groups a list of CompanyInfo and a list of MacauRouteInfo. Both start as empty ArrayLists, and
 * the getters return those same list objects, so callers that add to them change this response.
 */
package com.nordatec.dsat.entity;

import java.util.ArrayList;
import java.util.List;

public class AllRouteDataResponse {

	private List<CompanyInfo> companyList = new ArrayList<CompanyInfo>();
	private List<MacauRouteInfo> routeList = new ArrayList<MacauRouteInfo>();

	public List<CompanyInfo> getCompanyList() {
		return companyList;
	}

	public List<MacauRouteInfo> getRouteList() {
		return routeList;
	}

	public void setCompanyList(List<CompanyInfo> companyList) {
		this.companyList = companyList;
	}

	public void setRouteList(List<MacauRouteInfo> routeList) {
		this.routeList = routeList;
	}

}
