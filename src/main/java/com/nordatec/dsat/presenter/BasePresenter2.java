/*
 * Empty abstract base type that declares no fields or methods.
 */
package com.nordatec.dsat.presenter;

public abstract class BasePresenter2 {
}
