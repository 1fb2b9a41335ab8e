/*
 * Declares an empty public builder class in the wheel package.
 */
package com.nordatec.dsat.wheel;

public class WheelTimePickerBuilder {
}
