/*
 * Implements the boarding-code hint listener by holding a final reference to the MainBlindActivity
 * passed in, declaring no callback bodies of its own.
 */
package com.nordatec.dsat.activity;

import com.nordatec.dsat.boarding.BoardingCodeHintDialog;

public final class MainBlindHintListener implements BoardingCodeHintDialog.OnBoardingCodeHintListener {
    
    public final MainBlindActivity activity;
    
    public MainBlindHintListener(MainBlindActivity activity) {
        this.activity = activity;
    }
}
