package com.nordatec.dsat.other;

/**
 * Public mutable statics shared by the whole app; the extras start empty.
 */
public class Globaldata {
	public static String testTag="ExampleTesting0307";

	public static String extraOne="";

	public static String extraTwo="";

	public static String extraThree="";

}
