package com.nordatec.dsat.other;

/**
 * Public mutable statics shared by the whole app; the extras start empty.
 */
public class Globaldata {
	public static String testTag="ExampleTesting0307";

	public static String extraOne="";

	public static String extraTwo="";

	public static String extraThree="";

	/** Sent as the BypassToken form value of the server requests. */
	public static String bypassToken="";

	/** What the last share was about, from which page (type) and to which app; read by the share report. */
	public static String shareContent="";

	public static String shareType="";

	public static String shareDesApp="";

}
