/*
 * Empty class with no fields or methods of its own.
 */
package com.nordatec.dsat.control.action;

public class ServiceAction {

}
