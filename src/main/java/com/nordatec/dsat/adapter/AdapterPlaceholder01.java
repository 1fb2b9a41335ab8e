/*
 * Abstract class declaring no members, so it adds no behaviour.
 */
package com.nordatec.dsat.adapter;

public abstract class AdapterPlaceholder01 {
}
