/*
 * Groups two empty interfaces, one for the input search view and one for its presenter, neither
 * declaring any methods.
 */
package com.nordatec.dsat.transfer.fragment.input;

public interface InputSearchConstract {

    interface InputSearchBaseView{

    }

    interface InputSearchBasePresenter{


    }

}
