/*
 * Pairs a view interface and a presenter interface for boarding codes, neither adding anything to
 * its base type.
 */
package com.nordatec.dsat.mvp.boardingcode;

import com.nordatec.dsat.base.IBasePresenter;
import com.nordatec.dsat.base.IBaseView;

public interface BoardingCodeContract {

    interface BoardingCodeBaseView extends IBaseView {

    }

    interface BoardingCodeBasePresenter extends IBasePresenter<BoardingCodeBaseView> {

    }
}
