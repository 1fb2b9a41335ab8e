/*
 * Empty interface for the record screen; it declares no members.
 */
package com.nordatec.dsat.transfer.fragment.record;

public interface PoiRecordConstract {
}
