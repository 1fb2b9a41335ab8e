// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.serverType;

import com.torrerio.services.components.commontypes.Style;

/**
 * A server-side drawing style: the GIS service library's Style, which it extends.
 */
public class ServerStyle extends Style {
    private static final long serialVersionUID = 1L;
}
