package com.nordatec.dsat.presenter;

import com.nordatec.dsat.callback.BaiduLocationCall;

class LocationResultCallback implements BaiduLocationCall {
    FragmentPageTakePresenter presenter;

    @Override
    public void onLocationResult(String aox, String aoy) {
        // A query is sent only while the presenter is both fetching and listening, and both
        // coordinates are non-empty. The model receives aoy before aox.
        if (FragmentPageTakePresenter.isFetching(presenter) && FragmentPageTakePresenter.isListening(presenter)) {
            if (aoy != null && aox != null && !aoy.equals("") && !aox.equals("")) {
                FragmentPageTakePresenter.getModel(presenter).queryNearbyBusBox(aoy, aox);
                new StringBuilder().append("lata").append(aoy).append(aox);
            }
        }
    }
}
