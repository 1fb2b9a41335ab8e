// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.theme;

/**
 * How a graph theme writes its values; the same constants as the GIS service library's
 * GraphTextFormat.
 */
public enum ThemeGraphTextFormat {
    PERCENT,
    VALUE,
    CAPTION,
    CAPTION_PERCENT,
    CAPTION_VALUE
}
