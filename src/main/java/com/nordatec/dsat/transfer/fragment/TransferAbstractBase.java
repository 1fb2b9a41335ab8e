/*
 * Declares an empty abstract type with no members or behavior.
 */
package com.nordatec.dsat.transfer.fragment;

public abstract class TransferAbstractBase {
}
