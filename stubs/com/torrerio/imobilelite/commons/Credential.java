// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.commons;

/**
 * A query-string credential. When {@link #CREDENTIAL} is set, the services append
 * name=value to every request URL; it is null until the app sets one.
 */
public class Credential {
    public static Credential CREDENTIAL;

    /** Query parameter name. */
    public String name;
    /** Query parameter value. */
    public String value;
}
