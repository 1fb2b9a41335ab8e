/*
 * Declares the view and presenter contract for the hot-spot detail screen: the presenter takes a
 * HotFixResult through loadResult, and the view supplies a context and shows an image, route text
 * and route details.
 */
package com.nordatec.dsat.hotspotdetail;

import android.content.Context;
import android.text.SpannableString;

import com.nordatec.dsat.entity.HotFixResult;
import com.nordatec.dsat.entity.HotSpotRouteInfo;

public interface HotSpotDetailConstract {

    interface HotSpotDetailBaseView {

        Context getHostContext();

        void loadImage(String imgUrl);

        void showDriveInfo(SpannableString route);

        void openRouteInfo(HotSpotRouteInfo routeInfo);
    }

    interface HotSpotDetailBasePresenter{
        void loadResult(HotFixResult result);
    }
}
