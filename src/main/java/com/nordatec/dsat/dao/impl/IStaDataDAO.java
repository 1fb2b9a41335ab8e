/*
 * Declares an interface with no members; implementing it requires no code.
 */
package com.nordatec.dsat.dao.impl;

public interface IStaDataDAO {
}
