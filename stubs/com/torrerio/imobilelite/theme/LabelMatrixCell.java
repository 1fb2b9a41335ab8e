// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.theme;

import java.io.Serializable;

/**
 * Base type of the cells of a matrix label theme (e.g. LabelImageCell).
 */
public class LabelMatrixCell implements Serializable {
    private static final long serialVersionUID = 1L;
}
