/*
 * Declares an empty interface for transfer detail that has no members.
 */
package com.nordatec.dsat.transfer.fragment.detail;

public interface TransferDetailConstract {
}
