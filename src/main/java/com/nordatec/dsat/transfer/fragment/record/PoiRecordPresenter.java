/*
 * Empty class for the record screen, with no state or methods.
 */
package com.nordatec.dsat.transfer.fragment.record;

public class PoiRecordPresenter {
}
