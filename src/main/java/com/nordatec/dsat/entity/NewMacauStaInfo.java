/*
 * Declares an empty class whose instances carry no fields or data.
 */
package com.nordatec.dsat.entity;

public class NewMacauStaInfo {
}
