package com.nordatec.dsat.presenter;

import com.nordatec.dsat.callback.BaiduLocationCall;

class LocationResultCallback implements BaiduLocationCall {
    FragmentPageTakePresenter presenter;

    @Override
    public void onLocationResult(String latitude, String longitude) {
        // A query is sent only while the presenter is both fetching and listening, and both
        // coordinates are non-empty. The model receives the longitude before the latitude.
        if (FragmentPageTakePresenter.isFetching(presenter) && FragmentPageTakePresenter.isListening(presenter)) {
            if (longitude != null && latitude != null && !longitude.equals("") && !latitude.equals("")) {
                FragmentPageTakePresenter.getModel(presenter).queryNearbyBusBox(longitude, latitude);
                new StringBuilder().append("lata").append(longitude).append(latitude);
            }
        }
    }
}
