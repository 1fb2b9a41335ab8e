/*
 * Declares an empty class with no fields or methods.
 */
package com.nordatec.dsat.mvp.boardingcode;

public class BoardingCodePresenter {
}
