/*
 * Implements the boarding code hint listener and keeps the given detail activity in a public final
 * field.
 */
package com.nordatec.dsat.hotspotdetail;

import com.nordatec.dsat.boarding.BoardingCodeHintDialog;

public final class HotSpotDetailBoardingListener implements BoardingCodeHintDialog.OnBoardingCodeHintListener {

    public final HotSpotDetailActivity activity;

    public HotSpotDetailBoardingListener(HotSpotDetailActivity activity) {
        this.activity = activity;
    }
}
