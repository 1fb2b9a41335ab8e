// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.serverType;

import java.io.Serializable;

/**
 * A server-side colour, used only as a field type by the theme items.
 */
public class ServerColor implements Serializable {
    private static final long serialVersionUID = 1L;
}
