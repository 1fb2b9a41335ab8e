/*
 * Listens for the boarding code hint dialog and holds the transfer detail fragment it was built
 * with, but declares no methods of its own.
 */
package com.nordatec.dsat.transfer.fragment.detail;

import com.nordatec.dsat.boarding.BoardingCodeHintDialog;

public final class BoardingCodeHintHandler implements BoardingCodeHintDialog.OnBoardingCodeHintListener{

    public final TransferDetailFragment fragment;

    public BoardingCodeHintHandler(TransferDetailFragment fragment) {
        this.fragment = fragment;
    }

}
