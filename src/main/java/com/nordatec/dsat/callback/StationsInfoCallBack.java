package com.nordatec.dsat.callback;

/**
 *  
 * {@link Deprecated}
 */
@Deprecated
public interface StationsInfoCallBack {

}
