/*
 * Declares an empty abstract base type for transfer detail, with no members.
 */
package com.nordatec.dsat.transfer.fragment.detail;

public abstract class TransferDetailBase {
}
