/*
 * Pairs the hotspot route screen's presenter, which requests origin lists, destination lists for
 * an origin and routes and cancels them on destroy, with view callbacks for loading, point lists,
 * results and errors.
 */
package com.nordatec.dsat.hotfix;

import com.nordatec.dsat.entity.HotFixPointInfo;
import com.nordatec.dsat.entity.HotFixResult;

import java.util.List;

public interface HotFixConstract {

    public interface HotFixBasePresenter {

        public void requestOrigins();

        public void searchRoute(String originId, String destinationId);

        public void requestDestinations(String originId);

        public void destroy();
    }

    public interface HotFixBaseView {

        public void showError(int type, String error);

        public void showResult(HotFixResult pointInfo);

        public void showEmptyError();

        public void showLoading();

        public void hideLoading();

        public void showPoints(int type, List<HotFixPointInfo> list);

        public void showMessage(String message);
    }
}
