/*
 * Declares an empty presenter class for transfer detail, with no fields or methods.
 */
package com.nordatec.dsat.transfer.fragment.detail;

public class TransferDetailPresenter{
}
