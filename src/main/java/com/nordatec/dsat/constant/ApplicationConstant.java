/*
 * Empty class with no fields or methods beyond the default constructor.
 */
package com.nordatec.dsat.constant;

public class ApplicationConstant {

}
