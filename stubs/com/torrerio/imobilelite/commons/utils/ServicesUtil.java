// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.commons.utils;

public class ServicesUtil {
    /**
     * Brings a service root URL into the form the services append paths to: surrounding blanks
     * and trailing slashes are dropped, so "http://h/rest/data/ " gives "http://h/rest/data".
     * Null stays null.
     */
    public static String getFormatUrl(String url) {
        if (url == null) {
            return null;
        }
        String formatted = url.trim();
        while (formatted.endsWith("/")) {
            formatted = formatted.substring(0, formatted.length() - 1);
        }
        return formatted;
    }
}
