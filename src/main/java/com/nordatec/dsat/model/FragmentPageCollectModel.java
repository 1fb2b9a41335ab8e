/*
 * Implements IFragmentPageCollectModel; its reset method has an empty body.
 */
package com.nordatec.dsat.model;

import com.nordatec.dsat.model.impl.IFragmentPageCollectModel;

public class FragmentPageCollectModel implements IFragmentPageCollectModel {

    public void reset() {
    }
}
