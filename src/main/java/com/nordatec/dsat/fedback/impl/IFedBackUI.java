/*
 * Display callbacks the feedback screen implements, receiving loading state, plate lists, company
 * details, the upload outcome and error codes.
 */
package com.nordatec.dsat.fedback.impl;

import com.nordatec.dsat.entity.BusCompanyInfo;

import java.util.List;

public interface IFedBackUI {

    void showLoading();

    void hideLoading();

    void showError(String code);

    void showUploadError(String code);

    void showBusCompany(BusCompanyInfo company);

    void showUploadSuccess();

    void showPlates(List plates);
}
