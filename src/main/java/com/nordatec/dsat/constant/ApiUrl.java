/*
 * Empty interface; it declares no constants or methods.
 */
package com.nordatec.dsat.constant;

public interface ApiUrl {

}
