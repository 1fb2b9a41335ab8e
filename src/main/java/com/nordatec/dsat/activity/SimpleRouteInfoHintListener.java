/*
 * Holds the SimpleRouteInfoActivity that created it and implements the boarding code hint listener
 * interface without adding methods.
 */
package com.nordatec.dsat.activity;

import com.nordatec.dsat.boarding.BoardingCodeHintDialog;

public final class SimpleRouteInfoHintListener implements BoardingCodeHintDialog.OnBoardingCodeHintListener {
    public final SimpleRouteInfoActivity activity;

    public SimpleRouteInfoHintListener(SimpleRouteInfoActivity activity) {
        this.activity = activity;
    }
}
