package com.nordatec.dsat;

public final class BuildConfig {
    /** Station search by name; an empty name asks for all stations. */
    public static final String URL_STAINFO = "https://transit.example:37013/ddbus/common/station/info";
    /** Station search by keyword. */
    public static final String URL_STASEARCH = "https://transit.example:37013/ddbus/common/station/search";
}
