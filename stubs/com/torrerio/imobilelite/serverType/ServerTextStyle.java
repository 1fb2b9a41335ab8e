// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.serverType;

import com.torrerio.services.components.commontypes.TextStyle;

/**
 * A server-side text style: the GIS service library's TextStyle, which it extends.
 */
public class ServerTextStyle extends TextStyle {
    private static final long serialVersionUID = 1L;
}
