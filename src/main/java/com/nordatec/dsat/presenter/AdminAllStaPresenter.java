/*
 * Presenter for the all-stations screen; loadStations only asks the view to refresh and loads no
 * data itself.
 */
package com.nordatec.dsat.presenter;

import com.nordatec.dsat.activity.impl.IAdminAllStaUI;
import com.nordatec.dsat.presenter.impl.IAdminAllStaPresenter;

public class AdminAllStaPresenter implements IAdminAllStaPresenter {
    private IAdminAllStaUI view;

    public AdminAllStaPresenter(IAdminAllStaUI view) {
        this.view = view;
    }

    @Override
    public void loadStations() {
        view.refresh();
    }
}
