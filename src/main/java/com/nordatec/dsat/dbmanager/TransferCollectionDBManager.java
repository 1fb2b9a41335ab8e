/*
 * A deprecated class that declares no members of its own.
 */
package com.nordatec.dsat.dbmanager;

@Deprecated
public class TransferCollectionDBManager {
}
